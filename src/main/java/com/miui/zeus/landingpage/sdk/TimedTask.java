/*
 * Named task with a due date; the scheduler keys tasks by name, so each name holds one task.
 */
package com.miui.zeus.landingpage.sdk;

import java.util.Date;

/**
 * 有名字的定时任务: 到时间后执行
 */
public abstract class TimedTask {
    final String name;
    final Date date;

    public TimedTask(String name, Date date) {
        this.name = name;
        this.date = date;
    }

    public abstract void run();
}
