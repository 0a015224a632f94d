/*
 * Reads and writes SharedPreferences files by name, through a lazily created singleton. Every call
 * opens the file in MODE_PRIVATE, so callers pass a context and file name each time. Writes go
 * through apply, which updates the in-memory values at once and writes to disk in the background.
 */
package cn.norrovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 按文件名读写SharedPreferences
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    private SharedPreferences getPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String fileName, String key, String defValue) {
        return getPreferences(context, fileName).getString(key, defValue);
    }

    public void putString(Context context, String fileName, String key, String value) {
        // apply reports no failure, and a read right after this call already sees the new value.
        getPreferences(context, fileName).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return getPreferences(context, fileName).getBoolean(key, defValue);
    }

    public void putBoolean(Context context, String fileName, String key, boolean value) {
        getPreferences(context, fileName).edit().putBoolean(key, value).apply();
    }

    public Map<String, ?> getAll(Context context, String fileName) {
        return getPreferences(context, fileName).getAll();
    }

    public void remove(Context context, String fileName, String key) {
        // Removing a key that is not present changes nothing.
        getPreferences(context, fileName).edit().remove(key).apply();
    }
}
