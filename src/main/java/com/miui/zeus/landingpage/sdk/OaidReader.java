package com.miui.zeus.landingpage.sdk;

import java.lang.reflect.Method;

/**
 * 获取oaid
 */
public class OaidReader {

    public static String getOaid() {
        String oaid = "";
        try {
            Class<?> clazz = Class.forName("cn.norrovia.utils.ULOAID");
            Method method = clazz.getMethod("getOAID");
            oaid = (String) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oaid;
    }
}
