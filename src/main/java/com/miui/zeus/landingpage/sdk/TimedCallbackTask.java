/*
 * Timed task whose run passes itself to the callback, so the callback can tell which task fired.
 * callback must not be null.
 */
package com.miui.zeus.landingpage.sdk;

import java.util.Date;

/**
 * 到时间后回调TimedTaskCallback的定时任务
 */
public class TimedCallbackTask extends TimedTask {
    private final TimedTaskCallback callback;

    public TimedCallbackTask(String name, Date date, TimedTaskCallback callback) {
        super(name, date);
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onTime(this);
    }
}
