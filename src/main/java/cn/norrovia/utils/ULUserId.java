/*
 * Returns a random UUID stored under userId in the ul_user_id preferences. The first call creates
 * and saves it, and later calls read the same id back.
 */
package cn.norrovia.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 本机的用户id: 第一次使用时生成并保存
 */
public class ULUserId {
    private static final String PREFS = "ul_user_id";
    private static final String KEY = "userId";

    public static String get(Context context) {
        String userId = PreferenceHelper.getInstance().getString(context, PREFS, KEY, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            PreferenceHelper.getInstance().putString(context, PREFS, KEY, userId);
        }
        return userId;
    }
}
