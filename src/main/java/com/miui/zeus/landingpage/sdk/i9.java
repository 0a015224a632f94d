package com.miui.zeus.landingpage.sdk;

/**
 * 定时任务的回调
 */
public interface i9 {
    void a(o9 task);
}
