package com.miui.zeus.landingpage.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 定时任务调度: k 在任务的时间执行它, e 按名字取消
 */
public class l9 {
    private static l9 instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> scheduled = new HashMap<>();

    public static l9 g() {
        if (instance == null) {
            instance = new l9();
        }
        return instance;
    }

    public void k(final o9 task) {
        e(task.name);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                scheduled.remove(task.name);
                task.run();
            }
        };
        scheduled.put(task.name, runnable);
        handler.postDelayed(runnable, Math.max(0, task.date.getTime() - System.currentTimeMillis()));
    }

    public void e(String name) {
        Runnable runnable = scheduled.remove(name);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
