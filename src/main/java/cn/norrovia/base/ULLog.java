/*
 * Thin wrapper over android.util.Log. Every method returns without logging while the static
 * enabled flag is false, and each one prefixes its tag with TAG_PREFIX, either alone or joined to
 * the caller's tag.
 */
package cn.norrovia.base;

import android.util.Log;

public class ULLog {
    private static boolean enabled = true;
    public final static String TAG_PREFIX = "NORROVIA:";

    public static void setEnabled(boolean enabled) {
        ULLog.enabled = enabled;
    }

    public static void logInfo(String str) {
        if (!enabled) return;
        Log.i(TAG_PREFIX, str);
    }

    public static void logError(String str) {
        if (!enabled) return;
        Log.e(TAG_PREFIX, str);
    }

    public static void info(String tag, String str) {
        if (!enabled) return;
        // The tag is plain concatenation with no separator, so the tag "Ad" becomes "NORROVIA:Ad".
        Log.i(TAG_PREFIX + tag, str);
    }

    public static void error(String tag, String str) {
        if (!enabled) return;
        Log.e(TAG_PREFIX + tag, str);
    }

    public static void debug(String tag, String str) {
        if (!enabled) return;
        Log.d(TAG_PREFIX + tag, str);
    }
}
