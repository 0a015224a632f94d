package com.miui.zeus.landingpage.sdk;

import java.util.Date;

/**
 * 到时间后回调i9的定时任务
 */
public class n9 extends o9 {
    private final i9 callback;

    public n9(String name, Date date, i9 callback) {
        super(name, date);
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.a(this);
    }
}
