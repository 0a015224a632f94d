/*
 * Runs one bottom-aligned banner slot through the SDK's banner API. onModuleInitResult records SDK
 * readiness and calls initAdv, which builds the shared container, this slot's layout and both
 * listeners, then requests a load. Load callbacks set loadState (1 ready, 3 failed) and keep the
 * first returned ad. showAdv checks that state and either shows the fresh ad or re-shows one
 * hidden by closeAdv. Dismissal and render failure clear the views and request a reload, and
 * results are reported through ULAdvManager and eventShowXiaomiAdvCallBack.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.AdvLogRecorder;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class ULAdvXiaomiBanner extends ULAdvObjectBase {

    private static final String TAG = "ULAdvXiaomiBanner";
    /**
     * This field is static, so every banner instance adds its own FrameLayout to one full-screen
     * RelativeLayout, which is attached to the activity content only once.
     */
    private static RelativeLayout bannerContainer;
    private MMAdBanner adBanner;
    private MMAdConfig adConfig;
    private MMBannerAd loadedAd;
    private MMAdBanner.BannerAdListener loadListener;
    private MMBannerAd.AdBannerActionListener actionListener;
    private FrameLayout bannerLayout;
    /**
     * Reset on each show, so onAdvClicked is reported at most once per showing.
     */
    private boolean clicked = false;
    /**
     * True between a successful load and the next show. It decides whether showAdv asks the SDK to
     * show the ad or simply makes the existing view visible again.
     */
    private boolean loaded = false;

    public ULAdvXiaomiBanner(String advId) {
        // The third argument joins the class name, "_" and the ad id; for example, id 123 gives
        // ULAdvXiaomiBanner_123.
        super(advId, ULAdvManager.typeExp.banner.name(), String.format("%s%s%s", ULAdvXiaomiBanner.class.getSimpleName(), "_", advId));
        setModuleName(ULAdvXiaomi.ADV_NAME);
    }

    private void attachBannerLayout(final Activity activity) {
        bannerLayout = new FrameLayout(activity);
        bannerLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams bannerParams;
        // In landscape the banner uses ULTool's banner width, and in portrait it spans the parent.
        // In both cases it has wrap-content height and sits bottom-centered in the shared
        // container.
        if (ULTool.isLandscape(activity)) {
            int width = ULTool.getBannerWidth(activity);
            bannerParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerLayout.setVisibility(View.VISIBLE);
        bannerContainer.addView(bannerLayout, bannerParams);
    }

    @Override
    protected void initAdv() {
        Activity activity = NorroViaManager.getGameActivity();
        // The guards return silently, in order, when there is no activity, when the SDK is not
        // ready, or when the slot is already built. initialized is set before any setup, so a
        // repeated call does nothing.
        if (activity == null) {
            return;
        }
        if (!sdkInitialized) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", getAdvId()));
        // Built by the first instance that gets this far; it covers the whole content area so each
        // slot's layout can align to its bottom.
        if (bannerContainer == null) {
            bannerContainer = new RelativeLayout(activity);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            activity.addContentView(bannerContainer, containerParams);
        }
        adBanner = new MMAdBanner(activity, getAdvId());
        adBanner.onCreate();

        loadListener = new MMAdBanner.BannerAdListener() {
            // 失败回调
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                String msg = mmAdError.toString();
                ULLog.error(TAG, "onBannerAdLoadError:" + msg);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onBannerAdLoadError", getAdvId(), msg));
                // Kept so that a later showAdv in state 3 can report this reason to the caller.
                errorMessage = msg;
                ULAdvManager.reportLoadFailed(getAdvKey(), msg);
                setLoadState(3);
                removeBannerViews();
                retryLoadAdv();
            }

            // 成功回调
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                ULLog.info(TAG, "onBannerAdLoaded");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onBannerAdLoaded", getAdvId()));
                // Only the first ad in the list is kept.
                if (ads != null && ads.size() > 0) {
                    loadedAd = ads.get(0);
                    setLoadState(1);
                    ULAdvManager.reportLoadSuccess(getAdvKey());
                    loaded = true;
                } else {
                    // 加载成功但广告列表为空
                    errorMessage = "ad list is empty";
                    sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
                    setLoadState(3);
                    ULAdvManager.reportLoadFailed(getAdvKey(), errorMessage);
                }
            }
        };

        actionListener = new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                ULLog.info(TAG, "onAdShow");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdShow", getAdvId()));
                ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowData());
                ULAdvManager.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowData());
            }

            @Override
            public void onAdClicked() {
                ULLog.info(TAG, "onAdClicked");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdClicked", getAdvId()));
                // The clicked flag turns repeated SDK click callbacks into a single click report
                // per show.
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvClicked(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onAdDismissed() {
                ULLog.info(TAG, "onAdDismissed");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdDismissed", getAdvId()));
                // After dismissal the views are cleared and a new load is requested, so the next
                // showAdv has a fresh ad.
                removeBannerViews();
                setShowing(false);
                requestLoad();
                ULAdvManager.onAdvClosed(getAdvKey(), getShowData());
            }

            @Override
            public void onAdRenderFail(int code, String message) {
                // 广告渲染失败，code是错误码，message是错误信息
                String msg = String.format("onAdRenderFail:code=%s;msg=%s", code, message);
                ULLog.error(TAG, msg);
                // Render failure reports the show as failed to both the event and the stored show
                // data, then clears the views and reloads.
                sendAdvEvent("eventShowXiaomiAdvCallBack", msg);
                callbackShowFail(getShowData(), msg);
                removeBannerViews();
                setShowing(false);
                requestLoad();
            }
        };
        attachBannerLayout(activity);
        requestLoad();
    }

    @Override
    protected void loadAdv() {
        // Each load builds a new config that binds this slot's layout and the current game
        // activity; the numbers are the requested image and view sizes.
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true; // 是否支持deeplink
        adConfig.imageWidth = 640;    // 广告图片宽度
        adConfig.imageHeight = 320;   // 广告图片高度
        adConfig.viewWidth = 360;     // 期望广告View宽度
        adConfig.viewHeight = 54;     // 期望广告View高度
        adConfig.setBannerContainer(bannerLayout); // 广告容器
        adConfig.setBannerActivity(NorroViaManager.getGameActivity()); // Activity实例

        adBanner.load(adConfig, loadListener);
    }

    @Override
    protected void onAdvReset() {

    }

    @Override
    protected void reInitAdv() {
        // Delegates to initAdv, which returns at once after the first successful build because
        // initialized is already set.
        initAdv();
    }

    @Override
    public void showAdv(JsonObject data) {
        if (!initialized) {
            ULLog.error(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            sendAdvEvent("eventShowXiaomiAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            callbackShowFail(data, "广告对象还未创建，初始化还未完成,无法展示广告");
            return;
        }
        // State 2 means a load is still in progress.
        if (loadState == 2) {//加载中，跳过此次展示
            ULLog.error(TAG, "广告加载中,跳过展示");
            sendAdvEvent("eventShowXiaomiAdvCallBack", "广告加载中,跳过展示");
            callbackShowFail(data, "广告加载中,跳过展示");
            return;
        }
        if (loadState == 3) {//未加载就绪,直接跳过当前广告
            ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
            callbackShowFail(data, errorMessage);
            // If the SDK objects were never built, the slot goes back through initAdv; otherwise
            // only a reload is requested.
            if (adBanner == null || bannerLayout == null) {
                initAdv();
            } else {
                requestLoad();
            }
            return;
        }
        setShowData(data);
        clicked = false;
        setShowing(true);
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", getAdvId()));
        // Raises the shared container above other activity content before the banner appears.
        bannerContainer.bringToFront();
        if (loadedAd != null) {
            // After a fresh load the SDK shows the ad. If loaded was cleared by an earlier show
            // but the ad is still held, the existing view is made visible again. Example: load,
            // then show (SDK show), then closeAdv (view gone), then show again, which goes to
            // showLoadedBanner.
            if (loaded) {
                loadedAd.show(actionListener);
            } else {
                showLoadedBanner();
            }
            loaded = false;
        } else {
            // loadedAd is null once removeBannerViews has run, so this path reports failure and
            // requests a reload.
            ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
            setShowing(false);
            callbackShowFail(getShowData(), errorMessage);
            sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
            requestLoad();
        }
    }

    @Override
    public void onModuleInitResult(boolean initiated) {
        // Readiness is stored first because initAdv returns early while it is false; a failed SDK
        // init leaves the slot unbuilt.
        sdkInitialized = initiated;
        if (initiated) {
            initAdv();
        }
    }

    @Override
    public void onDispose() {
        // Clears the views, then destroys the held ad and drops the SDK references when an ad is
        // still held.
        removeBannerViews();
        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
            adBanner = null;
            loadListener = null;
            actionListener = null;
        }
    }

    @Override
    public void closeAdv(JsonValue data) {
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "closeAdv", getAdvId()));
        // Closing only hides the layout and keeps loadedAd, so a later showAdv can re-show the
        // same view; the caller is answered with code 1.
        hideBannerLayout();
        setShowing(false);
        ULAdvManager.onAdvClosed(getAdvKey(), getShowData());
        ULAdvManager.sendResponse(data, 1, "关闭广告");
    }

    @Override
    public String getSdkClassName() {
        return ULAdvXiaomi.class.getSimpleName();
    }

    @Override
    public String getInfo(String name) {
        return null;
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public JsonObject processData(JsonObject data) {
        return null;
    }

    @Override
    public String getValue(String name) {
        return null;
    }

    private void hideBannerLayout() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    private void showLoadedBanner() {
        // 展示广告创建的View
        bannerContainer.bringToFront();
        bannerLayout.setVisibility(View.VISIBLE);
        setShowing(true);
        ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowData());
        ULAdvManager.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowData());
    }

    private void removeBannerViews() {
        // Work is posted with runOnUiThread. Clearing loadedAd sends the next showAdv into its
        // not-ready branch until a new load succeeds.
        NorroViaManager.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerLayout != null) {
                    bannerLayout.removeAllViews();
                    bannerLayout.removeAllViewsInLayout();
                }
                if (loadedAd != null) {
                    loadedAd = null;
                }
            }
        });


    }
}
