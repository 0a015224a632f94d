/*
 * Runs each timed task on the main thread's handler at its due date and keeps at most one pending
 * task per name. Scheduling a name again cancels the earlier task first.
 */
package com.miui.zeus.landingpage.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 定时任务调度: schedule 在任务的时间执行它, cancel 按名字取消
 */
public class TimedTaskScheduler {
    private static TimedTaskScheduler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> scheduled = new HashMap<>();

    public static TimedTaskScheduler getInstance() {
        if (instance == null) {
            instance = new TimedTaskScheduler();
        }
        return instance;
    }

    public void schedule(final TimedTask task) {
        cancel(task.name);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Drops its entry before running, so the map holds only pending tasks and a later
                // cancel of that name does nothing.
                scheduled.remove(task.name);
                task.run();
            }
        };
        scheduled.put(task.name, runnable);
        // The delay is the time left until the due date, clamped at 0 so a past date runs on the
        // next loop pass; e.g. a date 1500 ms ahead gives a delay of 1500.
        handler.postDelayed(runnable, Math.max(0, task.date.getTime() - System.currentTimeMillis()));
    }

    public void cancel(String name) {
        Runnable runnable = scheduled.remove(name);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
