/*
 * Module entry point for the ad SDK. onInitModule registers the show events and an init listener,
 * creates the shared helper, and then starts SDK init, either at once or in step with the
 * ULAdvXToutiao module. The SDK's init callbacks feed dispatchInitResult, which forwards the
 * outcome to every ad object registered under this class's simple name. Banner objects, for
 * example, stay unbuilt until that result reports success.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.adv.AdvLogRecorder;
import cn.norrovia.base.adv.AdvSdkHelper;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.miui.zeus.landingpage.sdk.SdkEvent;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.ArrayList;

public class ULAdvXiaomi extends ULAdvBase {
    public final static String ADV_NAME = "ULXiaomiAdv";
    public final static String NATIVE_ADV_NAME = "ULXiaomiNativeAdv";

    private final static String TAG = "ULAdvXiaomi";
    /**
     * This field is static, so the helper created by the latest onInitModule is the one
     * getSdkHelper returns; it is null before onInitModule runs.
     */
    private static AdvSdkHelper sdkHelper;

    public static AdvSdkHelper getSdkHelper() {
        return sdkHelper;
    }

    private void initSdk() {
        // The app id and app name come from the shared config, with "0" and "" passed as the
        // defaults.
        String appid = ULTool.getString(ULConfig.getConfig(), "s_sdk_adv_xiaomi_appid", "0");
        String appName = ULTool.getString(ULConfig.getConfig(), "app_name", "");

        MiMoNewSdk.init(ULApplication.getContext(), appid, appName, new MIMOAdSdkConfig.Builder().build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                //SDK初始化成功
                ULLog.info(TAG, "onSuccess:sdk init success");
                dispatchInitResult(true);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onInitModule", "onSucceed:sdk init success"));
            }

            @Override
            public void onFailed(int errCode) {
                //SDK初始化失败
                ULLog.error(TAG, "onFailed:code=" + errCode);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onInitModule", "onFailed:sdk init failed because: code=" + errCode));
                dispatchInitResult(false);
            }
        });
    }

    private void createSdkHelper() {
        sdkHelper = new AdvSdkHelper();
    }

    public static String describeError(MMAdError error) {
        // When the SDK supplies no error object, this returns a fixed Chinese label instead of
        // calling toString.
        return (null != error) ? error.toString() : "未知错误";
    }

    @Override
    public void onInitModule() {
        ULLog.info(TAG, "onInitModule!");
        registerEvents();
        createSdkHelper();

        // If no ULAdvXToutiao entry is registered, init starts immediately. If one is registered,
        // the event is posted and init runs here only when postEvent returns true. Otherwise the
        // eventInitULAdvXiaomi listener starts init once it is notified.
        if (!ULAdvManager.advObjectMap.keySet().contains("ULAdvXToutiao")//没有头条模块时直接初始化
        ) {
            ULLog.info(TAG, TAG + "先初始化");
            initSdk();
        } else {
            boolean toutiaoInitiated = EventManager.getInstance().postEvent("eventULAdvXToutiaoInitiated", null);
            if (toutiaoInitiated) {
                ULLog.info(TAG, TAG + "后初始化");
                initSdk();
            }
        }

    }

    @Override
    public void registerEvents() {
        // One show event is registered per ad-type suffix under the eventShowXiaomi prefix. The
        // suffixes match the keys in the type map of MCULAdvXiaomi.
        registerShowEvents("eventShowXiaomi", "Inter", "InterVideo", "Video", "Banner", "Template", "TemplateInter", "TemplateBanner", "NativeInter", "NativeBanner", "NativeEmbed");
        //监听初始化事件
        EventManager.getInstance().addListener("eventInitULAdvXiaomi", -1, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                event.abort();
                ULLog.info(TAG, TAG + "被通知初始化");
                initSdk();
            }
        });
    }

    //告知所有广告初始化是否成功
    @Override
    public void dispatchInitResult(boolean initiated) {
        // Ad objects are grouped by the simple name of their SDK class. If none are registered
        // under this one, the init result is dropped.
        ArrayList<ULAdvObjectBase> advObjectBases = ULAdvManager.advObjectMap.get(ULAdvXiaomi.class.getSimpleName());
        if (advObjectBases == null) {
            return;
        }
        for (ULAdvObjectBase advObjectBase : advObjectBases) {
            advObjectBase.onModuleInitResult(initiated);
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
