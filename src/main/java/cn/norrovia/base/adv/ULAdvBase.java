/*
 * Base class for an ad SDK module, with abstract init, event, dispose and data hooks for each SDK.
 * registerShowEvents creates the module's per-type ad objects on demand. When a show event arrives
 * for a type, the matching object is looked up in ULAdvManager or created by reflection,
 * registered, told the SDK is ready, and asked to show.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULLog;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.miui.zeus.landingpage.sdk.SdkEvent;

/**
 * 广告模块: 初始化广告sdk, 把结果告知它的广告对象
 */
public abstract class ULAdvBase {
    private static final String TAG = "ULAdvBase";
    private static final String MODULE_PACKAGE = "cn.norrovia.module.sdk.";

    public abstract void onInitModule();

    public abstract void registerEvents();

    public abstract void dispatchInitResult(boolean initiated);

    public abstract void onDispose();

    public abstract String getInfo(String name);

    public abstract JsonObject processData(JsonObject data);

    public abstract String getValue(String name);

    /**
     * 监听 prefix+type: 展示事件中advId的该类型广告对象, 没有时创建(模块检测)
     */
    public void registerShowEvents(String prefix, String... types) {
        // The runtime subclass name, so one shared method builds class names and keys for each
        // module.
        final String moduleClass = getClass().getSimpleName();
        for (final String type : types) {
            EventManager.getInstance().addListener(prefix + type, -1, new SdkEvent.EventListener() {
                @Override
                public void onEvent(SdkEvent event) {
                    JsonObject data = ULTool.toJsonObject((JsonValue) event.data, new JsonObject());
                    // Missing advId becomes "", which still builds a key and a constructor
                    // argument.
                    String advId = ULTool.getString(data, "advId", "");
                    try {
                        // For example, module class XSdk with type "Video" and advId "123" looks
                        // up the key "XSdkVideo_123"; an object created earlier is reused only if
                        // its getAdvKey returns exactly that string.
                        ULAdvObjectBase advObject = ULAdvManager.findAdvObject(moduleClass + type + "_" + advId);
                        if (advObject == null) {
                            // Same example: loads cn.norrovia.module.sdk.XSdkVideo through its
                            // String constructor with "123".
                            advObject = (ULAdvObjectBase) Class.forName(MODULE_PACKAGE + moduleClass + type)
                                    .getConstructor(String.class).newInstance(advId);
                            ULAdvManager.addAdvObject(advObject);
                            // Objects created here skip waiting for an init result and are marked
                            // ready at once.
                            advObject.onModuleInitResult(true);
                        }
                        advObject.showAdv(data);
                    } catch (Exception e) {
                        ULLog.error(TAG, "create " + moduleClass + type + " failed:" + e);
                    }
                }
            });
        }
    }
}
