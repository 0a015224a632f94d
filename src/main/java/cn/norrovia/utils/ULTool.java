/*
 * Static helpers: lenient JSON readers that return a caller-given default instead of throwing on
 * missing, null or wrongly typed values, config shortcuts that read ULConfig.getConfig() the same
 * way at call time, and small Android helpers for screen size, orientation, toasts, alerts and
 * network state.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULTool {

    public static JsonObject toJsonObject(JsonValue value, JsonObject defValue) {
        if (value == null || !value.isObject()) {
            return defValue;
        }
        return value.asObject();
    }

    public static JsonObject getJsonObject(JsonObject json, String key, JsonObject defValue) {
        if (json == null) {
            return defValue;
        }
        return toJsonObject(json.get(key), defValue);
    }

    /**
     * 非字符串的值按其json文本返回
     */
    public static String getString(JsonObject json, String key, String defValue) {
        // Treats JSON null like a missing key, so {"k":null} gives defValue; numbers and booleans
        // come back as text, e.g. 3 gives "3".
        if (json == null || json.get(key) == null || json.get(key).isNull()) {
            return defValue;
        }
        JsonValue value = json.get(key);
        return value.isString() ? value.asString() : value.toString();
    }

    public static boolean getBoolean(JsonObject json, String key, boolean defValue) {
        // Only a real JSON boolean counts; the string "true" gives defValue.
        if (json == null || json.get(key) == null || !json.get(key).isBoolean()) {
            return defValue;
        }
        return json.get(key).asBoolean();
    }

    /**
     * 把from合并进to的副本, cover为false时不覆盖to已有的键
     */
    public static JsonObject mergeJsonObject(JsonObject to, JsonObject from, boolean cover) {
        // The result is a new object, so adding members to it leaves to unchanged.
        JsonObject result = new JsonObject().merge(to);
        if (from == null) {
            return result;
        }
        for (JsonObject.Member member : from) {
            // Example: to {"a":1} and from {"a":2,"b":3} give {"a":1,"b":3} with cover false and
            // {"a":2,"b":3} with cover true.
            if (cover || result.get(member.getName()) == null) {
                result.set(member.getName(), member.getValue());
            }
        }
        return result;
    }

    /**
     * 数字或数字字符串转int
     */
    public static int toInt(JsonValue value, int defValue) {
        if (value != null && value.isNumber()) {
            // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2; the string "7.5" also
            // gives 7, and "abc" gives defValue.
            return (int) value.asDouble();
        }
        if (value != null && value.isString()) {
            try {
                return (int) Double.parseDouble(value.asString());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static int getInt(JsonObject json, String key, int defValue) {
        // Unlike toInt, a numeric string is rejected here; the catch covers numbers that asInt
        // cannot parse as an int, such as 1.5, which return defValue.
        if (json == null || json.get(key) == null || !json.get(key).isNumber()) {
            return defValue;
        }
        try {
            return json.get(key).asInt();
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double getDouble(JsonObject json, String key, double defValue) {
        if (json == null || json.get(key) == null || !json.get(key).isNumber()) {
            return defValue;
        }
        return json.get(key).asDouble();
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    public static JsonObject getConfigJsonObject(String key, JsonObject defValue) {
        return getJsonObject(ULConfig.getConfig(), key, defValue);
    }

    public static String getConfigString(String key, String defValue) {
        return getString(ULConfig.getConfig(), key, defValue);
    }

    public static int getConfigInt(String key, int defValue) {
        try {
            // Reading as text first lets both 5 and "5" parse to 5; a missing key parses the
            // default text back to defValue, and "5.0" fails to parse and returns defValue.
            return Integer.parseInt(getConfigString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 横屏时banner的宽度: 与竖屏的屏幕宽度相同
     */
    public static int getBannerWidth(Context context) {
        // The shorter screen side is the portrait width in either orientation; e.g. 1920x1080
        // gives 1080.
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showAlert(Activity activity, String title, String msg) {
        // The null listener leaves the positive button to just dismiss the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * eventULAccountTask的打点数据
     */
    public static JsonObject buildAccountTaskData(String type, String tag, String name, String value, String result) {
        // All five values are stored as strings, so amounts such as "30" are passed as text.
        JsonObject data = new JsonObject();
        data.set("type", type);
        data.set("tag", tag);
        data.set("name", name);
        data.set("value", value);
        data.set("result", result);
        return data;
    }
}
