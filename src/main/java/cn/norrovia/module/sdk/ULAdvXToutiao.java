/*
 * Starts the Toutiao ad SDK with the configured app id and sends the outcome to every ad object
 * listed under this module's TAG in ULAdvManager.advObjectMap. On success it logs the result,
 * registers a listener for eventULAdvXToutiaoInitiated and then posts eventInitULAdvXiaomi, so the
 * Xiaomi ad module starts only after Toutiao is ready. On failure it logs the code and message and
 * goes no further. The other ULAdvBase overrides do nothing, and those with a return value return
 * null.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.adv.AdvLogRecorder;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.ULTool;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.eclipsesource.json.JsonObject;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.miui.zeus.landingpage.sdk.SdkEvent;

import java.util.ArrayList;

/**
 * 头条广告模块: 初始化头条sdk, 之后通知小米广告模块初始化
 */
public class ULAdvXToutiao extends ULAdvBase {
    private static final String TAG = "ULAdvXToutiao";

    @Override
    public void onInitModule() {
        ULLog.info(TAG, "onInitModule");
        // If s_sdk_adv_toutiao_appid is not configured, the SDK receives an empty app id.
        TTAdSdk.init(ULApplication.getContext(), ULTool.getConfigString("s_sdk_adv_toutiao_appid", ""), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onInitModule", "success"));
                dispatchInitResult(true);
                registerEvents();
                // This event is posted after registerEvents, so the eventULAdvXToutiaoInitiated
                // listener already exists when the Xiaomi module starts.
                EventManager.getInstance().postEvent("eventInitULAdvXiaomi", null);
            }

            @Override
            public void fail(int code, String msg) {
                ULLog.error(TAG, "init fail:code=" + code + ";msg=" + msg);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onInitModule", "fail", code + ":" + msg));
                dispatchInitResult(false);
            }
        });
    }

    /**
     * 已初始化: 之后初始化的小米广告模块问起时, 回答已初始化
     */
    @Override
    public void registerEvents() {
        EventManager.getInstance().addListener("eventULAdvXToutiaoInitiated", -1, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                ULLog.info(TAG, "eventULAdvXToutiaoInitiated");
            }
        });
    }

    @Override
    public void dispatchInitResult(boolean initiated) {
        // Ad objects are grouped by module TAG; if none are registered under this one, the result
        // is dropped.
        ArrayList<ULAdvObjectBase> advObjects = ULAdvManager.advObjectMap.get(TAG);
        if (advObjects == null) {
            return;
        }
        for (ULAdvObjectBase advObject : advObjects) {
            advObject.onModuleInitResult(initiated);
        }
    }

    @Override
    public void onDispose() {
    }

    @Override
    public String getInfo(String name) {
        return null;
    }

    @Override
    public JsonObject processData(JsonObject data) {
        return null;
    }

    @Override
    public String getValue(String name) {
        return null;
    }
}
