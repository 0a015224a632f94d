/*
 * Starts the Xiaomi game center with the app id and key from a module config; attachContext must
 * come first, because applyConfig's Init call uses the stored context.
 */
package cn.norrovia.module.sdk;

import android.content.Context;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * 小米游戏中心初始化
 */
public class XiaomiSdkInit {
    private static Context context;
    private static JsonObject config;

    public static void attachContext(Context moduleContext) {
        context = moduleContext;
    }

    public static void applyConfig(JsonObject moduleConfig) {
        config = moduleConfig;
        MiAppInfo appInfo = new MiAppInfo();
        // A missing key passes an empty string.
        appInfo.setAppId(ULTool.getString(config, "s_sdk_xiaomi_appid", ""));
        appInfo.setAppKey(ULTool.getString(config, "s_sdk_xiaomi_appkey", ""));
        MiCommplatform.Init(context, appInfo);
    }
}
