package com.miui.zeus.landingpage.sdk;

import android.util.Log;

public class SdkLog {
    private static boolean enabled = true;
    public final static String TAG_PREFIX = "NORROVIA:";

    public static void setEnabled(boolean enabled) {
        SdkLog.enabled = enabled;
    }

    public static void logInfo(String str) {
        if (!enabled) return;
        Log.i(TAG_PREFIX, str);
    }

    public static void logError(String str) {
        if (!enabled) return;
        Log.e(TAG_PREFIX, str);
    }

    public static void logInfoTagged(String format, String str) {
        if (!enabled) return;
        Log.i(TAG_PREFIX + format, str);
    }

    public static void logErrorTagged(String format, String str) {
        if (!enabled) return;
        Log.e(TAG_PREFIX + format, str);
    }
}
