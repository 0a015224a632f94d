package cn.norrovia.module.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.AdvTracker;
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
    private static RelativeLayout bannerContainer;
    private MMAdBanner adBanner;
    private MMAdConfig adConfig;
    private MMBannerAd loadedAd;
    private MMAdBanner.BannerAdListener loadListener;
    private MMBannerAd.AdBannerActionListener actionListener;
    private FrameLayout bannerLayout;
    private boolean clicked = false;
    private boolean loaded = false;

    public ULAdvXiaomiBanner(String text) {
        super(text, ULAdvManager.typeExp.banner.name(), String.format("%s%s%s", ULAdvXiaomiBanner.class.getSimpleName(), "_", text));
        setAdvName(ULAdvXiaomi.ADV_NAME);
    }

    private void attachBannerLayout(final Activity activity) {
        bannerLayout = new FrameLayout(activity);
        bannerLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams bannerParams;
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
        Activity activity = NorroViaManager.getActivity();
        if (activity == null) {
            return;
        }
        if (!sdkReady) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        AdvTracker.getInstance().track(AdvTracker.getInstance().buildRecord(TAG, "initAdv", getPlacementId()));
        if (bannerContainer == null) {
            bannerContainer = new RelativeLayout(activity);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            activity.addContentView(bannerContainer, layoutParams1);
        }
        adBanner = new MMAdBanner(activity, getPlacementId());
        adBanner.onCreate();

        loadListener = new MMAdBanner.BannerAdListener() {
            // 失败回调
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                String msg = mmAdError.toString();
                ULLog.error(TAG, "onBannerAdLoadError:" + msg);
                AdvTracker.getInstance().track(AdvTracker.getInstance().buildRecord(TAG, "initAdv", "onBannerAdLoadError", getPlacementId(), msg));
                errorMessage = msg;
                ULAdvManager.reportLoadFailed(getAdvKey(), msg);
                setStatus(3);
                removeBannerViews();
                retryLoadAdv();
            }

            // 成功回调
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                ULLog.info(TAG, "onBannerAdLoaded");
                AdvTracker.getInstance().track(AdvTracker.getInstance().buildRecord(TAG, "initAdv", "onBannerAdLoaded", getPlacementId()));
                if (ads != null && ads.size() > 0) {
                    loadedAd = ads.get(0);
                    setStatus(1);
                    ULAdvManager.reportLoadSuccess(getAdvKey());
                    loaded = true;
                } else {
                    // 加载成功但广告列表为空
                    errorMessage = "ad list is empty";
                    postCallback("eventShowXiaomiAdvCallBack", errorMessage);
                    setStatus(3);
                    ULAdvManager.reportLoadFailed(getAdvKey(), errorMessage);
                }
            }
        };

        actionListener = new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                ULLog.info(TAG, "onAdShow");
                AdvTracker.getInstance().track(AdvTracker.getInstance().buildRecord(TAG, "initAdv", "onAdShow", getPlacementId()));
            }

            @Override
            public void onAdClicked() {
                ULLog.info(TAG, "onAdClicked");
                AdvTracker.getInstance().track(AdvTracker.getInstance().buildRecord(TAG, "initAdv", "onAdClicked", getPlacementId()));
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.reportClick(getAdvKey(), "点击广告", null, getShowInfo());
                }
            }

            @Override
            public void onAdDismissed() {
                ULLog.info(TAG, "onAdDismissed");
                AdvTracker.getInstance().track(AdvTracker.getInstance().buildRecord(TAG, "initAdv", "onAdDismissed", getPlacementId()));
                removeBannerViews();
                setShowing(false);
                reloadAdv();
                ULAdvManager.reportClose(getAdvKey(), getShowInfo());
            }

            @Override
            public void onAdRenderFail(int code, String message) {
                // 广告渲染失败，code是错误码，message是错误信息
                String msg = String.format("onAdRenderFail:code=%s;msg=%s", code, message);
                ULLog.error(TAG, msg);
                postCallback("eventShowXiaomiAdvCallBack", msg);
                reportShowFailed(getShowInfo(), msg);
                removeBannerViews();
                setShowing(false);
                reloadAdv();
            }
        };
        attachBannerLayout(activity);
        reloadAdv();
    }

    @Override
    protected void loadAdv() {
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true; // 是否支持deeplink
        adConfig.imageWidth = 640;    // 广告图片宽度
        adConfig.imageHeight = 320;   // 广告图片高度
        adConfig.viewWidth = 360;     // 期望广告View宽度
        adConfig.viewHeight = 54;     // 期望广告View高度
        adConfig.setBannerContainer(bannerLayout); // 广告容器
        adConfig.setBannerActivity(NorroViaManager.getActivity()); // Activity实例

        adBanner.load(adConfig, loadListener);
    }

    @Override
    protected void onAdvReset() {

    }

    @Override
    protected void reinitAdv() {
        initAdv();
    }

    @Override
    public void showAdv(JsonObject event_info) {
        if (!initialized) {
            ULLog.error(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            postCallback("eventShowXiaomiAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            reportShowFailed(event_info, "广告对象还未创建，初始化还未完成,无法展示广告");
            return;
        }
        int status = advStatus;
        if (status == 2) {//加载中，跳过此次展示
            ULLog.error(TAG, "广告加载中,跳过展示");
            postCallback("eventShowXiaomiAdvCallBack", "广告加载中,跳过展示");
            reportShowFailed(event_info, "广告加载中,跳过展示");
            return;
        }
        if (status == 3) {//未加载就绪,直接跳过当前广告
            ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
            postCallback("eventShowXiaomiAdvCallBack", errorMessage);
            reportShowFailed(event_info, errorMessage);
            if (adBanner == null || bannerLayout == null) {
                initAdv();
            } else {
                reloadAdv();
            }
            return;
        }
        setShowInfo(event_info);
        clicked = false;
        setShowing(true);
        AdvTracker.getInstance().track(AdvTracker.getInstance().buildRecord(TAG, "showAdv", getPlacementId()));
        bannerContainer.bringToFront();
        if (loadedAd != null) {
            if (loaded) {
                ULAdvManager.reportShow(getAdvKey(), "展示广告成功", getShowInfo());
                ULAdvManager.sendShowResult(getAdvKey(), "展示广告成功", null, getShowInfo());
                loadedAd.show(actionListener);
            } else {
                showLoadedBanner();
            }
            loaded = false;
        } else {
            ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
            setShowing(false);
            reportShowFailed(getShowInfo(), errorMessage);
            postCallback("eventShowXiaomiAdvCallBack", errorMessage);
            reloadAdv();
        }
    }

    @Override
    public void setSdkReady(boolean enable) {
        sdkReady = enable;
        if (enable) {
            initAdv();
        }
    }

    @Override
    public void onDispose() {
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
    public void closeAdv(JsonValue jsonValue) {
        AdvTracker.getInstance().track(AdvTracker.getInstance().buildRecord(TAG, "closeAdv", getPlacementId()));
        hideBannerLayout();
        setShowing(false);
        ULAdvManager.reportClose(getAdvKey(), getShowInfo());
        ULAdvManager.sendResponse(jsonValue, 1, "关闭广告");
    }

    @Override
    public String getModuleName() {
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
    public JsonObject processData(JsonObject jsonObject) {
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
        ULAdvManager.reportShow(getAdvKey(), "展示广告成功", getShowInfo());
        ULAdvManager.sendShowResult(getAdvKey(), "展示广告成功", null, getShowInfo());
    }

    private void removeBannerViews() {
        NorroViaManager.getActivity().runOnUiThread(new Runnable() {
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
