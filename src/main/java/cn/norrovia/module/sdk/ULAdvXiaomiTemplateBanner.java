/*
 * Shows a Xiaomi mediation template banner in a container view that sits inside one full-screen
 * overlay layout, which all banner instances share. When module init reports success, initAdv
 * reads the screen size and an optional style entry from config, then places the container. It
 * also builds the ad template, its config and two listeners, and starts the first load. The load
 * listener keeps the first returned ad and renders it at once if a show is already pending.
 * showAdv renders the stored ad through the interaction listener. That listener's show, dismiss
 * and error callbacks update the showing flag, may schedule a timed refresh, and trigger new
 * loads, so loadedAd, the showing flag, clicked and timerTask are state shared across all of these
 * callbacks.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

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
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ULAdvXiaomiTemplateBanner extends ULAdvObjectBase {
    private static final String TAG = "ULAdvXiaomiTemplateBanner";
    /**
     * Static, so it is shared by every banner instance; the first initAdv creates it and adds it
     * to the activity, and each instance then adds its own FrameLayout child to it.
     */
    private static RelativeLayout bannerRoot;

    private int screenWidth;
    private int screenHeight;
    private int adWidth;
    private int adHeight;
    private FrameLayout adLayout;

    /**
     * Ads currently held for later destruction; the load callback clears it before its only add,
     * so it never holds more than one ad.
     */
    private List<MMTemplateAd> loadedAds = new ArrayList<>();
    private MMAdTemplate adTemplate;
    private MMTemplateAd loadedAd;

    private MMAdConfig adConfig;
    private MMAdTemplate.TemplateAdListener templateListener;
    private MMTemplateAd.TemplateAdInteractionListener interactionListener;
    private boolean clicked = false;
    /**
     * Alignment codes: 1 is left or top, 2 is centered, 3 is right or bottom; any other value adds
     * no rule, so the container falls back to the top-left corner.
     */
    private int horizontalAlign = 2;
    private int verticalAlign = 2;
    /**
     * Pixel offsets added to the aligned position, derived in initAdv from fractions of the screen
     * size.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    private Timer refreshTimer;
    private TimerTask timerTask;
    /**
     * Refresh period in seconds; onAdShow only schedules a reload when this is at least 15.
     */
    private int refreshInterval = 0;

    public ULAdvXiaomiTemplateBanner(String advId) {
        // The object key joins the simple class name, an underscore and the id, e.g. advId "123"
        // gives "ULAdvXiaomiTemplateBanner_123".
        super(advId, ULAdvManager.typeExp.banner.name(), String.format("%s%s%s",
                ULAdvXiaomiTemplateBanner.class.getSimpleName(), "_", advId));
        setModuleName(ULAdvXiaomi.ADV_NAME);
    }

    /**
     * Requires bannerRoot to exist, which initAdv ensures before calling this; the container is
     * sized adWidth by adHeight and positioned by RelativeLayout rules.
     */
    private void addAdLayout(Activity activity) {
        adLayout = new FrameLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adWidth, adHeight);
        switch (horizontalAlign) {
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 2:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }

        switch (verticalAlign) {
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        adLayout.setVisibility(View.VISIBLE);
        // Offsets are applied in a posted runnable so getX and getY already hold the position
        // RelativeLayout gave the container; the offset is then added to that aligned position
        // rather than to zero.
        adLayout.post(new Runnable() {
            @Override
            public void run() {
                float originX = adLayout.getX();
                float originY = adLayout.getY();
                adLayout.setX(originX + offsetX);
                adLayout.setY(originY + offsetY);
            }
        });
        bannerRoot.addView(adLayout, params);
    }


    private void hideAd() {
        setShowing(false);
    }

    /**
     * Removes the rendered ad views but leaves the container in bannerRoot, so a later render can
     * reuse it.
     */
    private void clearAdViews() {
        adLayout.removeAllViews();
    }

    @Override
    protected void initAdv() {
        final Activity activity = NorroViaManager.getGameActivity();
        if (null == activity) {
            return;
        }
        if (!sdkInitialized) {
            return;// 没有设置激活
        }
        if (initialized) {
            return;// 已经初始化执行过
        }
        initialized = true;

        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", getAdvId()));

        refreshTimer = new Timer();


        if (ULTool.isLandscape(activity)) {
            screenWidth = ULTool.getScreenHeight(activity);
        } else {
            screenWidth = ULTool.getScreenWidth(activity);
        }
        screenHeight = ULTool.getScreenHeight(activity);

        // Default size is four fifths of screenWidth, e.g. 1080 gives 864, with height left to
        // wrap its content.
        adWidth = screenWidth * 4 / 5;
        adHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;


        //读取配置
        JsonObject styleGroup = ULTool.getConfigJsonObject("o_sdk_adv_xiaomi_template_style_setting", null);
        if (null != styleGroup) {
            // An entry keyed by this ad id wins; otherwise the shared "b*" entry is used; with
            // neither, the defaults above stand.
            JsonObject style = ULTool.getJsonObject(styleGroup, getAdvId(), null);
            if (null == style) {
                style = ULTool.getJsonObject(styleGroup, "b*", null);
            }
            if (null != style) {
                ULLog.info(TAG, "style:" + style);
                double width = ULTool.getDouble(style, "width", 1d);
                double height = ULTool.getDouble(style, "height", -1d);
                int gx = ULTool.getInt(style, "gx", 2);
                // A style entry without gy bottom-aligns the banner, while having no style entry
                // at all keeps the field default of vertical centering.
                int gy = ULTool.getInt(style, "gy", 3);
                double x = ULTool.getDouble(style, "x", 0d);
                double y = ULTool.getDouble(style, "y", 0d);
                refreshInterval = ULTool.getInt(style, "refresh", 0);

                // Fractions are honoured only in (0, 1]; e.g. width 0.5 on a 1080 screen gives
                // 540, while the height default of -1 keeps WRAP_CONTENT.
                if (width > 0 && width <= 1) {
                    adWidth = (int) (screenWidth * width);
                }
                if (height > 0 && height <= 1) {
                    adHeight = (int) (screenHeight * height);
                }
                // Codes outside 1 to 3 are ignored, so the alignment keeps its field default.
                if (gx == 1 || gx == 2 || gx == 3) {
                    horizontalAlign = gx;
                }
                if (gy == 1 || gy == 2 || gy == 3) {
                    verticalAlign = gy;
                }
                // Offsets are not range-checked; e.g. x 0.1 on a 1080-wide screen moves the banner
                // 108 px right, and a negative value moves it left or up.
                offsetX = (int) (screenWidth * x);
                offsetY = (int) (screenHeight * y);
            }
        }
        ULLog.info(TAG, getAdvId() + ":initAdv:width:" + adWidth);
        ULLog.info(TAG, getAdvId() + ":initAdv:height:" + adHeight);
        ULLog.info(TAG, getAdvId() + ":initAdv:x:" + offsetX);
        ULLog.info(TAG, getAdvId() + ":initAdv:y:" + offsetY);

        //所有横幅共用的根布局
        if (null == bannerRoot) {
            bannerRoot = new RelativeLayout(activity);
            final ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The root fills the content area and stays attached for later instances to reuse.
            activity.addContentView(bannerRoot, rootParams);
        }
        // The container must exist before the template config below, because setTemplateContainer
        // points the rendered ad at it.
        addAdLayout(activity);

        adTemplate = new MMAdTemplate(activity, getAdvId());
        adTemplate.onCreate();
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;

        adConfig.setTemplateContainer(adLayout);

        templateListener = new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                ULLog.info(TAG, "onTemplateAdLoaded:" + "arg=" + getAdvId());

                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onTemplateAdLoaded", getAdvId()));


                // A null or empty list takes the same failure path as onTemplateAdLoadError: the
                // failure is marked and reported, the state is set to 3 and a retry is requested.
                if (null == ads || ads.isEmpty()) {
                    String msg = "size=0";
                    ULLog.error(TAG, "onTemplateAdLoaded:" + msg);
                    AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onTemplateAdLoaded", getAdvId(), msg));
                    errorMessage = msg;
                    ULAdvManager.markLoadFailed(getAdvKey());
                    ULAdvManager.reportLoadFailed(getAdvKey(), msg);
                    sendAdvEvent("eventShowXiaomiAdvCallBack", msg);

                    setLoadState(3);
                    retryLoadAdv();
                    return;
                }

                // Only the first ad is used; when it is a new object, every previously held ad is
                // destroyed so that only the current one stays referenced.
                loadedAd = ads.get(0);
                if (!loadedAds.contains(loadedAd)) {
                    for (MMTemplateAd ad : loadedAds) {
                        ad.destroy();
                    }
                    loadedAds.clear();
                    loadedAds.add(loadedAd);
                }
                // If a show is still active, for example when the refresh timer reloads while the
                // banner is visible, the new ad is rendered at once; the old views are removed
                // first so two banners do not stack in the container.
                if (isShowing()) {
                    adLayout.removeAllViews();

                    loadedAd.showAd(interactionListener);
                }

                setLoadState(1);
                ULAdvManager.reportLoadSuccess(getAdvKey());
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String msg = mmAdError.toString();
                ULLog.error(TAG, "onTemplateAdLoadError:" + msg);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onTemplateAdLoadError", getAdvId(), msg));
                errorMessage = msg;
                ULAdvManager.markLoadFailed(getAdvKey());
                ULAdvManager.reportLoadFailed(getAdvKey(), msg);
                sendAdvEvent("eventShowXiaomiAdvCallBack", msg);

                setLoadState(3);
                retryLoadAdv();
            }
        };
        interactionListener = new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                ULLog.info(TAG, "onAdLoaded");

                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdLoaded", getAdvId()));
            }

            @Override
            public void onAdRenderFailed() {
                String msg = "渲染失败";
                ULLog.error(TAG, "onAdRenderFailed:" + msg);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdRenderFailed", getAdvId(), msg));
                errorMessage = msg;
                setShowing(false);
                sendAdvEvent("eventShowXiaomiAdvCallBack", msg);
                callbackShowFail(getShowData(), msg);
                loadedAd = null;
                retryLoadAdv();
            }

            @Override
            public void onAdShow() {
                ULLog.info(TAG, "onAdShow:");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdShow", getAdvId()));

                // Raises the shared root above any content views that were added to the activity
                // after it.
                bannerRoot.bringToFront();

                ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowData());
                ULAdvManager.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowData());
                setShowing(true);

                // Each show schedules one reload, e.g. refresh 30 gives 30000 ms; the reload sees
                // the showing flag still set and renders the new ad, whose onAdShow schedules the
                // next reload, forming a chain; 0 or any value below 15 disables refresh.
                if (refreshInterval >= 15) {
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own thread, not the UI thread.
                            requestLoad();
                        }
                    };
                    refreshTimer.schedule(timerTask, refreshInterval * 1000);
                }
            }

            @Override
            public void onAdClicked() {
                ULLog.info(TAG, "onAdClicked");

                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdClicked", getAdvId()));

                // 每次展示只上报一次点击
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvClicked(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onAdDismissed() {
                ULLog.info(TAG, "onAdDismissed");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdDismissed", getAdvId()));

                setShowing(false);
                ULAdvManager.onAdvClosed(getAdvKey(), getShowData());// 广告关闭
                loadedAd = null;
                // The pending refresh is cancelled because the immediate reload below replaces it.
                if (null != timerTask) {
                    timerTask.cancel();
                    timerTask = null;
                }
                requestLoad();
            }

            @Override
            public void onError(MMAdError mmAdError) {
                String msg = ULAdvXiaomi.describeError(mmAdError);
                ULLog.error(TAG, "onError:" + msg);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onError", getAdvId(), msg));
                errorMessage = msg;
                setShowing(false);
                sendAdvEvent("eventShowXiaomiAdvCallBack", msg);
                callbackShowFail(getShowData(), msg);
                loadedAd = null;
                retryLoadAdv();
            }
        };

        requestLoad();
    }


    @Override
    protected void loadAdv() {
        // Requires initAdv to have created adTemplate and adConfig; results arrive in
        // templateListener.
        adTemplate.load(adConfig, templateListener);
    }

    @Override
    protected void onAdvReset() {
        // 不用处理
    }

    @Override
    protected void reInitAdv() {
        initAdv();
    }

    @Override
    public void showAdv(JsonObject data) {
        if (!initialized) {
            String msg = "广告对象还未创建，初始化还未完成,无法展示广告";
            ULLog.error(TAG, msg);
            sendAdvEvent("eventShowXiaomiAdvCallBack", msg);
            callbackShowFail(data, msg);
            return;
        }
        if (loadState == 2) {
            String msg = "广告加载中,跳过展示";
            ULLog.error(TAG, msg);
            sendAdvEvent("eventShowXiaomiAdvCallBack", msg);
            callbackShowFail(data, msg);
            return;
        } else if (loadState == 3) {
            String msg = "广告未加载就绪,直接跳过当前广告展示";
            ULLog.error(TAG, msg);
            sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
            callbackShowFail(data, errorMessage);
            requestLoad();
            return;
        }
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", getAdvId()));
        clicked = false;

        setShowData(data);

        // The flag is set before showAd, so a load that completes while the ad renders still sees
        // a pending show; the else branch clears it again when no ad is held.
        setShowing(true);

        if (null != loadedAd) {
            loadedAd.showAd(interactionListener);
        } else {
            String msg = "广告未加载就绪,直接跳过当前广告展示";
            ULLog.error(TAG, msg);
            setShowing(false);
            sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
            callbackShowFail(data, errorMessage);
            requestLoad();
        }
    }

    @Override
    public void onModuleInitResult(boolean initiated) {
        this.sdkInitialized = initiated;
        if (initiated) {
            initAdv();
        }
    }

    @Override
    public void onDispose() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        for (MMTemplateAd ad : loadedAds) {
            ad.destroy();
        }
        loadedAds.clear();
    }

    @Override
    public void closeAdv(JsonValue data) {
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "closeAdv", getAdvId()));

        setShowing(false);

        // Views are removed before the ad is destroyed, and a new load is requested last so that a
        // banner is ready for the next showAdv.
        clearAdViews();

        if (null != loadedAd) {
            loadedAd.destroy();
            loadedAd = null;
        }

        if (timerTask != null) {
            // The task is cancelled but the field is kept; a later onAdDismissed cancels it again,
            // which has no further effect.
            timerTask.cancel();
        }

        ULAdvManager.onAdvClosed(getAdvKey(), getShowData());// 广告关闭
        ULAdvManager.sendResponse(data, 1, "关闭广告");

        requestLoad();
    }

    @Override
    public void onInitModule() {
        // 不处理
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
    public String getValue(String name) {
        return null;
    }

    @Override
    public JsonObject processData(JsonObject data) {
        return null;
    }


}
