/*
 * Central registry and event hub for ad placements. init creates the ad objects listed in the
 * config, groups them by SDK, and registers listeners that route the game's show, close, native
 * click and native close events to matching objects. The objects report back through the static
 * report and on methods here. These methods write one colon-joined statistics line each, and most
 * also answer the game over JsonRpcCall or post an SDK event. callback gives game replies a common
 * code, msg and userData shape.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.miui.zeus.landingpage.sdk.SdkEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建配置中的广告对象, 分发游戏的广告事件, 把广告结果回调给游戏并统计
 */
public class ULAdvManager {
    private static final String TAG = "ULAdvManager";
    private static final String MODULE_PACKAGE = "cn.norrovia.module.sdk.";
    public static final String MSG_ADV_SKIPPED = "广告未播放完成,无法获得奖励";

    public enum typeExp {
        splash, inter, interVideo, video, banner, embed, template
    }

    public enum oldTypeExp {
        interstitial, fullscreen, embedded
    }

    // 按广告模块(getSdkClassName)分组的广告对象, 保持配置中的顺序
    public static Map<String, ArrayList<ULAdvObjectBase>> advObjectMap = new LinkedHashMap<>();

    public static void init() {
        // Reset on each init, so objects from an earlier run are dropped.
        advObjectMap = new LinkedHashMap<>();
        JsonObject advObjects = ULTool.getJsonObject(ULConfig.getConfig(), "o_sdk_adv_objects", new JsonObject());
        // Each member name is a class in cn.norrovia.module.sdk and its value is an array of
        // advIds; for example {"XVideo": ["a", "b"]} creates two XVideo objects.
        for (JsonObject.Member member : advObjects) {
            for (JsonValue advId : member.getValue().asArray()) {
                try {
                    // A failure is logged and affects only that one advId.
                    addAdvObject((ULAdvObjectBase) Class.forName(MODULE_PACKAGE + member.getName())
                            .getConstructor(String.class).newInstance(advId.asString()));
                } catch (Exception e) {
                    ULLog.error(TAG, "create " + member.getName() + " failed:" + e);
                }
            }
        }
        // Listeners are registered after creation, so the first events already see every
        // configured object.
        registerEvents();
    }

    static void addAdvObject(ULAdvObjectBase advObject) {
        // Grouped by getSdkClassName rather than the config member name; the LinkedHashMap keeps
        // the order in which groups first appear, and each list keeps the order of insertion.
        ArrayList<ULAdvObjectBase> list = advObjectMap.get(advObject.getSdkClassName());
        if (list == null) {
            list = new ArrayList<>();
            advObjectMap.put(advObject.getSdkClassName(), list);
        }
        list.add(advObject);
    }

    private static List<ULAdvObjectBase> getAdvObjects() {
        // Builds a new flat list on each call, in group then insertion order, so callers can't
        // change the map through it.
        List<ULAdvObjectBase> all = new ArrayList<>();
        for (ArrayList<ULAdvObjectBase> list : advObjectMap.values()) {
            all.addAll(list);
        }
        return all;
    }

    /**
     * advType类型的广告对象, 按配置顺序
     */
    public static List<ULAdvObjectBase> getAdvObjectsOfType(String advType) {
        List<ULAdvObjectBase> found = new ArrayList<>();
        for (ULAdvObjectBase advObject : getAdvObjects()) {
            // Exact string match against names such as "splash" or "video"; an unknown type
            // returns an empty list.
            if (advObject.getAdvType().equals(advType)) {
                found.add(advObject);
            }
        }
        return found;
    }

    static ULAdvObjectBase findAdvObject(String advKey) {
        // Linear search that returns the first object with this advKey, or null.
        for (ULAdvObjectBase advObject : getAdvObjects()) {
            if (advObject.getAdvKey().equals(advKey)) {
                return advObject;
            }
        }
        return null;
    }

    private static void registerEvents() {
        EventManager.getInstance().addListener(SdkEvent.EVENT_SET_VERSION, -1, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                // Every object re-initialises when the version event fires.
                for (ULAdvObjectBase advObject : getAdvObjects()) {
                    advObject.reInitAdv();
                }
            }
        });
        EventManager.getInstance().addListener(SdkEvent.EVENT_SHOW_ADV, -1, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                JsonObject data = ULTool.toJsonObject((JsonValue) event.data, new JsonObject());
                // A missing advType becomes "", which normally matches nothing and leads to the
                // failure reply.
                List<ULAdvObjectBase> advObjects = getAdvObjectsOfType(ULTool.getString(data, "advType", ""));
                if (advObjects.isEmpty()) {
                    // The game gets code 0 with a message naming the requested type, such as
                    // "没有video类型的广告".
                    callback("/c/showAdvResult", 0, "没有" + ULTool.getString(data, "advType", "") + "类型的广告", data, null);
                } else {
                    // Only the first object of the type in config order is asked to show; any
                    // later ones are not used here.
                    advObjects.get(0).showAdv(data);
                }
            }
        });
        EventManager.getInstance().addListener(SdkEvent.EVENT_CLOSE_ADV, -1, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                JsonObject data = ULTool.toJsonObject((JsonValue) event.data, new JsonObject());
                // Unlike show, close goes to every object of the type.
                for (ULAdvObjectBase advObject : getAdvObjectsOfType(ULTool.getString(data, "advType", ""))) {
                    advObject.closeAdv(data);
                }
            }
        });
        registerNativeEvents();
    }

    private static void registerNativeEvents() {
        EventManager.getInstance().addListener(SdkEvent.EVENT_CLICK_NATIVE_ADV, -1, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                // Native events are matched by advId, so every native object sharing that advId
                // receives the click.
                for (ULAdvNativeObjectBase advObject : getNativeAdvObjects((JsonValue) event.data)) {
                    advObject.clickNativeAdv((JsonValue) event.data);
                }
            }
        });
        EventManager.getInstance().addListener(SdkEvent.EVENT_CLOSE_NATIVE_ADV, -1, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                for (ULAdvNativeObjectBase advObject : getNativeAdvObjects((JsonValue) event.data)) {
                    advObject.closeNativeAdv((JsonValue) event.data);
                }
            }
        });
    }

    /**
     * 事件中advId对应的原生广告对象
     */
    private static List<ULAdvNativeObjectBase> getNativeAdvObjects(JsonValue data) {
        // A missing advId becomes "" and then matches only objects whose advId is "".
        String advId = ULTool.getString(ULTool.toJsonObject(data, null), "advId", "");
        List<ULAdvNativeObjectBase> found = new ArrayList<>();
        for (ULAdvObjectBase advObject : getAdvObjects()) {
            // Non-native objects with the same advId are ignored.
            if (advObject instanceof ULAdvNativeObjectBase && advObject.getAdvId().equals(advId)) {
                found.add((ULAdvNativeObjectBase) advObject);
            }
        }
        return found;
    }

    public static void onDispose() {
        for (ULAdvObjectBase advObject : getAdvObjects()) {
            advObject.onDispose();
        }
    }

    private static void callback(String path, int code, String msg, JsonObject showData, JsonValue data) {
        // Every reply has code and msg; the callers here use 1 for success and 0 for failure.
        JsonObject result = new JsonObject();
        result.add("code", code);
        result.add("msg", msg);
        // Echoes the userData of the request that started the show, so the game can match replies
        // to its calls.
        result.add("userData", ULTool.getString(showData, "userData", ""));
        // The data field is present only when the caller supplies one.
        if (data != null) {
            result.add("data", data);
        }
        NorroViaManager.JsonRpcCall(path, result);
    }

    private static void record(String... parts) {
        // For example reportLoadFailed("k", "timeout") logs "k:loadFailed:timeout".
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(parts));
    }

    public static void reportRequest(String advKey) {
        record(advKey, "request");
    }

    public static void reportLoadSuccess(String advKey) {
        record(advKey, "loadSuccess");
    }

    public static void reportLoadFailed(String advKey, String msg) {
        record(advKey, "loadFailed", msg);
    }

    public static void markLoadFailed(String advKey) {
        record(advKey, "markLoadFailed");
    }

    public static void onShowSuccess(String advKey, String msg, JsonObject showData) {
        // Only replies to the game; the statistics line and the show event come from
        // reportShowSuccess.
        callback("/c/showAdvResult", 1, msg, showData, null);
    }

    public static void reportShowSuccess(String advKey, String msg, JsonValue data, JsonObject showData) {
        // Logs and posts EVENT_ON_ADV_SHOW with the advKey, but sends no reply to the game.
        record(advKey, "showSuccess", msg);
        EventManager.getInstance().postEvent(SdkEvent.EVENT_ON_ADV_SHOW, advKey);
    }

    public static void onShowFailed(String advKey, String msg, JsonObject showData) {
        // Failure is logged and reported as code 0 before the splash check below.
        record(advKey, "showFailed", msg);
        callback("/c/showAdvResult", 0, msg, showData, null);
        ULAdvObjectBase advObject = findAdvObject(advKey);
        // A failed splash ad sends the user on to the game instead of leaving them on the launch
        // screen, but only while the splash activity is alive and not finishing.
        if (advObject != null && typeExp.splash.name().equals(advObject.getAdvType()) && ULSplashActivity.isActive()) {
            ULSplashActivity.jumpToGame(true);
        }
    }

    public static void onAdvClicked(String advKey, String msg, JsonValue data, JsonObject showData) {
        record(advKey, "click");
        EventManager.getInstance().postEvent(SdkEvent.EVENT_ON_ADV_CLICK, advKey);
        // The click reply carries code 1 and any SDK data.
        callback("/c/advClickResult", 1, msg, showData, data);
    }

    public static void onAdvClosed(String advKey, JsonObject showData) {
        // Passes null data, so the close reply has no data field.
        onAdvClosed(advKey, null, showData);
    }

    public static void onAdvClosed(String advKey, JsonValue data, JsonObject showData) {
        record(advKey, "close");
        callback("/c/advCloseResult", 1, "关闭广告", showData, data);
    }

    public static void onAdvRewarded(String advKey, String msg, JsonValue data, JsonObject showData) {
        record(advKey, "reward");
        EventManager.getInstance().postEvent(SdkEvent.EVENT_ON_ADV_REWARD, advKey);
        // Rewards post an SDK event and reply on /c/advRewardResult with code 1.
        callback("/c/advRewardResult", 1, msg, showData, data);
    }

    public static void onAdvSkipped(String advKey, String msg, JsonObject showData) {
        record(advKey, "skip");
        // A skip uses the same path as a reward, but with code 0 and no SDK event, so the game can
        // tell them apart by code.
        callback("/c/advRewardResult", 0, msg, showData, null);
    }

    public static void onFullScreenShown() {
        // Logs under the manager's own tag as the key, giving "ULAdvManager:fullScreenShown".
        record(TAG, "fullScreenShown");
    }

    public static void onFullScreenClosed() {
        record(TAG, "fullScreenClosed");
    }

    public static void sendResponse(JsonValue request, int code, String msg) {
        // The request is turned into an object only so that its userData can be echoed; the three
        // response methods all reply on /c/advResponse.
        callback("/c/advResponse", code, msg, ULTool.toJsonObject(request, null), null);
    }

    public static void sendShowResponse(JsonObject request, String advType, int code, String msg, JsonValue data) {
        callback("/c/advResponse", code, msg, request, data);
    }

    public static void sendClickResponse(JsonObject request, int code, String msg) {
        callback("/c/advResponse", code, msg, request, null);
    }
}
