/*
 * Loads the configured SDK modules at application start and relays game exit events, lifecycle
 * teardown and channel information to them. init builds the ad objects through ULAdvManager first,
 * then instantiates each module class by reflection, injects the application and config, and calls
 * onInitModule on every instance it created. Calls from the SDK side back to the game go through
 * JsonRpcCall as an EVENT_ON_JSON_RPC_CALL event. The game activity and channel user id are static
 * state that other classes read through getGameActivity and getOpenId.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.app.Application;

import cn.norrovia.base.adv.ULAdvManager;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.miui.zeus.landingpage.sdk.SdkEvent;

import java.util.ArrayList;
import java.util.List;

public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    private static final String MODULE_PACKAGE = "cn.norrovia.module.sdk.";

    /**
     * Only instances that extend ULModuleBaseSdk land here; the exit listener, onDestroy and
     * getChannelInfo all walk this list in config order.
     */
    private static List<ULModuleBaseSdk> modules = new ArrayList<>();
    private static Activity gameActivity;
    /**
     * Starts as "" so getOpenId never returns null before a channel login calls setChannelUserId.
     */
    private static String channelUserId = "";

    /**
     * 先创建配置中的广告对象, 再创建配置中的模块并初始化
     */
    public static void init(Application app) {
        // ULConfig reads from ULApplication's context, so init must run after
        // ULApplication.onCreate has stored it.
        JsonObject config = ULConfig.getConfig();
        ULAdvManager.init();
        // Reassigned on each call, so a repeated init drops the previously loaded modules instead
        // of appending duplicates.
        modules = new ArrayList<>();
        List<Object> created = new ArrayList<>();
        // The config must hold an array "a_sdk_modules" of class names relative to
        // cn.norrovia.module.sdk; for example "XPay" loads cn.norrovia.module.sdk.XPay.
        for (JsonValue name : config.get("a_sdk_modules").asArray()) {
            try {
                // Needs a public no-argument constructor; any failure here is logged and that one
                // module is skipped.
                Object module = Class.forName(MODULE_PACKAGE + name.asString()).newInstance();
                // An object that is not a ULModuleBaseSdk gets neither the context nor the config,
                // and takes no part in exit, dispose or channel info.
                if (module instanceof ULModuleBaseSdk) {
                    ((ULModuleBaseSdk) module).moduleContext = app;
                    ((ULModuleBaseSdk) module).moduleConfig = config;
                    modules.add((ULModuleBaseSdk) module);
                }
                // Every created object, of either kind, is initialised in the next loop, so all of
                // them are constructed before any onInitModule runs.
                created.add(module);
            } catch (Exception e) {
                ULLog.error(TAG, "create module " + name + " failed:" + e);
            }
        }
        // 每个模块都有onInitModule
        for (Object module : created) {
            try {
                // getMethod finds only a public onInitModule; an object without one makes init
                // fail.
                module.getClass().getMethod("onInitModule").invoke(module);
            } catch (ReflectiveOperationException e) {
                // Unlike a creation failure, a failed onInitModule aborts init, so the exit
                // listener below is never registered.
                throw new IllegalStateException("init module " + module.getClass().getSimpleName() + " failed", e);
            }
        }
        // The event data is cast to JsonValue before it reaches exit, so the exit event must carry
        // a JsonValue.
        EventManager.getInstance().addListener(SdkEvent.EVENT_EXIT_GAME, -1, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                for (ULModuleBaseSdk module : modules) {
                    module.exit((JsonValue) event.data);
                }
            }
        });
    }

    public static void onCreate(Activity activity) {
        // Set by the game activity; onExitResult finishes this activity and ULSplashActivity is
        // separate.
        gameActivity = activity;
    }

    public static void onDestroy() {
        // Modules are disposed before the ad objects.
        for (ULModuleBaseSdk module : modules) {
            module.onDisposeModule();
        }
        ULAdvManager.onDispose();
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * sdk回调游戏
     */
    public static void JsonRpcCall(String path, JsonObject data) {
        // The game receives {"path": ..., "data": ...}; for example a successful pay posts path
        // "/c/payResult" with data {"code":1, "msg":..., "payId":..., "userData":...}.
        JsonObject call = new JsonObject();
        call.set("path", path);
        call.set("data", data);
        EventManager.getInstance().postEvent(SdkEvent.EVENT_ON_JSON_RPC_CALL, call);
    }

    public static void setChannelUserId(String userId) {
        channelUserId = userId;
    }

    public static String getOpenId() {
        return channelUserId;
    }

    public static JsonObject getChannelInfo() {
        JsonObject info = new JsonObject();
        // Every module writes into the same object in config order, so the game gets one merged
        // set of channel fields.
        for (ULModuleBaseSdk module : modules) {
            module.fillModuleInfo(info);
        }
        return info;
    }
}
