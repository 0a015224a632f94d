/*
 * Called when a callback task's due time arrives, with that task.
 */
package com.miui.zeus.landingpage.sdk;

/**
 * 定时任务的回调
 */
public interface TimedTaskCallback {
    void onTime(TimedTask task);
}
