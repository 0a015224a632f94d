package com.miui.zeus.landingpage.sdk;

import java.util.Date;

/**
 * 有名字的定时任务: 到时间后执行
 */
public abstract class o9 {
    final String name;
    final Date date;

    public o9(String name, Date date) {
        this.name = name;
        this.date = date;
    }

    public abstract void run();
}
