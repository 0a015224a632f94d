/*
 * Same loading and showing flow as ULAdvXiaomiInter, but the placement is registered as type
 * interVideo with legacy type fullscreen. onModuleInitResult records SDK readiness and triggers
 * initAdv, which creates the loader, a 1080x1920 config and both listeners before the first load.
 * Loaded ads pass through adList and loadedAd; showAdv shows loadedAd with the interaction
 * listener, and close or render failure clears it and loads again. onDispose destroys the ads
 * still kept in adList.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.AdvLogRecorder;
import cn.norrovia.base.ULLog;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ULAdvXiaomiInterVideo extends ULAdvObjectBase {
    private static final String TAG = "ULAdvXiaomiInterVideo";

    public ULAdvXiaomiInterVideo(String advId) {
        // The base receives a key made of class name and ad id, for example
        // ULAdvXiaomiInterVideo_123 for id 123, keeping placements of this type apart.
        super(advId, ULAdvManager.typeExp.interVideo.name(), String.format("%s_%s", ULAdvXiaomiInterVideo.class.getSimpleName(), advId));
        setModuleName(ULAdvXiaomi.ADV_NAME);
        setOldAdvType(ULAdvManager.oldTypeExp.fullscreen.name());
    }

    private MMAdConfig adConfig;
    private MMAdFullScreenInterstitial interstitial;
    /**
     * After any load callback this list has at most one entry, since a new ad destroys and
     * replaces the previous one.
     */
    private List<MMFullScreenInterstitialAd> adList = new ArrayList<>();

    @Override
    protected void initAdv() {
        final Activity activity = NorroViaManager.getGameActivity();
        // The guards make initAdv idempotent: setup runs once, after the SDK succeeded and only
        // while an activity exists; initialized is set before the setup so later calls stop here.
        if (null == activity) return;
        if (!this.sdkInitialized) return;
        if (this.initialized) return;
        this.initialized = true;

        // 初始化广告
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", getAdvId()));
        // Built once; every later loadAdv call reuses this loader with the same adConfig.
        interstitial = new MMAdFullScreenInterstitial(activity, getAdvId());
        interstitial.onCreate();
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // The orientation is fixed from the activity at init time; later reloads keep it even if
        // the screen rotates.
        adConfig.interstitialOrientation = ULTool.isLandscape(NorroViaManager.getGameActivity()) ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL : MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        adConfig.setInsertActivity(activity);

        // 设置监听回调
        loadListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                String msg = mmAdError.toString();
                ULLog.error(TAG, "onFullScreenInterstitialAdLoadError:" + msg);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onFullScreenInterstitialAdLoadError", getAdvId(), msg));

                // Stored so showAdv can report this reason when it refuses a show.
                errorMessage = msg;
                ULAdvManager.markLoadFailed(getAdvKey());
                ULAdvManager.reportLoadFailed(getAdvKey(), msg);
                sendAdvEvent("eventShowXiaomiAdvCallBack", msg);
                // State 3 makes the next showAdv fail at once and request another load.
                setLoadState(3);
                retryLoadAdv();
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                ULLog.info(TAG, "onFullScreenInterstitialAdLoaded");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onFullScreenInterstitialAdLoaded", getAdvId()));
                // If the callback repeats an ad already held nothing changes; otherwise earlier
                // ads are destroyed, so loading A then B leaves [B] and A destroyed.
                if (!adList.contains(mmFullScreenInterstitialAd)) {
                    for (MMFullScreenInterstitialAd ad : adList) ad.onDestroy();
                    adList.clear();
                    adList.add(mmFullScreenInterstitialAd);
                }
                loadedAd = mmFullScreenInterstitialAd;
                setLoadState(1);
                ULAdvManager.reportLoadSuccess(getAdvKey());
            }
        };

        interactionListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                ULLog.info(TAG, "onAdClicked");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdClicked", getAdvId()));
                // Reset to false in showAdv, so repeated clicks in one showing are reported once.
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvClicked(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                ULLog.info(TAG, "onAdClosed");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdClosed", getAdvId()));

                setShowing(false);
                ULAdvManager.onFullScreenClosed();
                ULAdvManager.onAdvClosed(getAdvKey(), getShowData());

                // The closed ad is never shown again; showAdv fails until the reload delivers a
                // new one.
                loadedAd = null;
                requestLoad();
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                // Code and SDK text become one message, used for the event and for
                // callbackShowFail on the current show data.
                msg = "渲染失败:code=" + code + ";msg=" + msg;
                ULLog.error(TAG, "onAdRenderFail:" + msg);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onVideoAdFailed", getAdvId(), msg));

                errorMessage = msg;
                setShowing(false);
                sendAdvEvent("eventShowXiaomiAdvCallBack", msg);
                callbackShowFail(getShowData(), msg);

                // The broken ad is discarded and a retry replaces it.
                loadedAd = null;
                retryLoadAdv();
            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                ULLog.info(TAG, "onAdShown:");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdShown", getAdvId()));

                ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowData());
                ULAdvManager.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowData());
                setShowing(true);
                ULAdvManager.onFullScreenShown();
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // Only logged; no state or manager call follows completion or skip.
                ULLog.info(TAG, "onAdVideoComplete");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdVideoComplete", getAdvId()));
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                ULLog.info(TAG, "onAdVideoSkipped");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdVideoSkipped", getAdvId()));
            }
        };

        requestLoad();
    }

    private MMFullScreenInterstitialAd loadedAd;
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener loadListener;

    @Override
    protected void loadAdv() {
        // Relies on initAdv having created interstitial; before that it is null.
        interstitial.load(adConfig, loadListener);
    }

    @Override
    protected void reInitAdv() {
        // After the first successful initAdv this is a no-op.
        initAdv();
    }

    private boolean clicked = false;
    private MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener interactionListener;

    @Override
    public void showAdv(JsonObject data) {
        if (!this.initialized) {
            ULLog.error(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            sendAdvEvent("eventShowXiaomiAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            callbackShowFail(data, "广告对象还未创建，初始化还未完成,无法展示广告");
            return;
        }
        // In load state 2 the show is refused and no new load is started.
        if (this.loadState == 2) {
            ULLog.error(TAG, "广告加载中,跳过展示");
            sendAdvEvent("eventShowXiaomiAdvCallBack", "广告加载中,跳过展示");
            callbackShowFail(data, "广告加载中,跳过展示");
            return;
        }
        // Load state 3 returns the stored load error and requests a fresh load.
        if (this.loadState == 3) {
            ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
            callbackShowFail(data, errorMessage);
            requestLoad();
            return;
        }
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", getAdvId()));

        // The click flag, show data used by every callback, and showing flag are all set before
        // the SDK call.
        clicked = false;
        setShowData(data);
        setShowing(true);

        if (null != loadedAd) {
            // Attached per show because each successful load replaces loadedAd.
            loadedAd.setInteractionListener(interactionListener);
            loadedAd.showAd(NorroViaManager.getGameActivity());
        } else {
            // Covers no ad held outside states 2 and 3, such as just after a close; showing is
            // undone before failing.
            ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
            setShowing(false);

            sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
            callbackShowFail(data, errorMessage);
            requestLoad();
        }
    }

    @Override
    public void onModuleInitResult(boolean initiated) {
        sdkInitialized = initiated;
        if (initiated) initAdv();
    }

    @Override
    public JsonObject processData(JsonObject data) {
        return null;
    }

    @Override
    public String getInfo(String name) {
        return null;
    }

    // 销毁广告，多次调用不要重复销毁
    @Override
    public void onDispose() {
        // The list is cleared after destroying, so a repeated call has nothing left to destroy.
        for (MMFullScreenInterstitialAd ad : adList) ad.onDestroy();
        adList.clear();
    }

    @Override
    public String getSdkClassName() {
        return ULAdvXiaomi.class.getSimpleName();
    }

    @Override
    protected void onAdvReset() {

    }

    @Override
    public String getValue(String name) {
        return null;
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public void closeAdv(JsonValue data) {

    }
}
