package cn.norrovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本机的用户id: 第一次使用时生成并保存
 */
public class ULUserId {
    private static final String PREFS = "ul_user_id";
    private static final String KEY = "userId";

    public static String get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, userId).apply();
        }
        return userId;
    }
}
