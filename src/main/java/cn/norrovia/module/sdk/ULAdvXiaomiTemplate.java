/*
 * Preloads a Xiaomi template ad into a container inside a full-screen RelativeLayout over the game
 * activity, and shows it on request. initAdv runs once after the SDK is ready: it sizes and places
 * the container from a per-id or "*" style config, builds the loader and both listeners, then
 * requests a load. Load results set loadState (1 ready, 3 failed) and keep only the newest ad in
 * loadedAds. showAdv checks initialization, loadState and templateAd before calling showAd.
 * Dismissal requests a fresh load, while render and show errors call retryLoadAdv. rootLayout is
 * static, so every instance shares one overlay layer.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.graphics.Color;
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

public class ULAdvXiaomiTemplate extends ULAdvObjectBase {
    private static final String TAG = "ULAdvXiaomiTemplate";

    /**
     * Holds at most one ad. Earlier ads are destroyed when a different one loads, and all are
     * destroyed in onDispose.
     */
    private List<MMTemplateAd> loadedAds = new ArrayList<>();

    /**
     * When the activity is not portrait, screenWidth is taken from getScreenHeight; screenHeight
     * always comes from getScreenHeight.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * The ad that the next showAdv uses. It is set on load and set to null after dismiss, render
     * failure or error.
     */
    private MMTemplateAd templateAd;

    private MMAdTemplate templateAdLoader;
    private MMAdConfig adConfig;

    private FrameLayout adContainer;
    /**
     * Static, so it is created by the first instance whose initAdv gets that far and shared by all
     * later ones. Nothing here removes it.
     */
    private static RelativeLayout rootLayout;

    private MMAdTemplate.TemplateAdListener loadListener;
    private MMTemplateAd.TemplateAdInteractionListener interactionListener;

    private boolean clicked = false;
    /**
     * Config values outside 1..3 are ignored in initAdv. attachContainer adds no rule for any
     * other value.
     */
    private int horizontalAlignment = 2;// 1: left, 2: center, 3: right
    private int verticalAlignment = 2;// 1: top, 2: center, 3: bottom
    /**
     * When true, rootLayout turns clickable with a 0x66000000 background while an ad shows, and
     * reverts on dismiss.
     */
    private boolean transparentBackground;
    /**
     * Pixel offsets derived from config fractions, applied after layout in attachContainer.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * adHeight defaults to WRAP_CONTENT unless the config gives a height ratio in (0, 1].
     */
    private int adWidth;
    private int adHeight;

    public ULAdvXiaomiTemplate(String advId) {
        super(advId, ULAdvManager.typeExp.template.name(), String.format("%s%s%s",
                ULAdvXiaomiTemplate.class.getSimpleName(), "_", advId));
        setModuleName(ULAdvXiaomi.ADV_NAME);
    }

    /**
     * Needs rootLayout and the size and alignment fields already set, so it is only called from
     * initAdv after they are computed. Each call creates a new container.
     */
    private void attachContainer(Activity activity) {
        adContainer = new FrameLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);

        switch (horizontalAlignment) {
            case 1: {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            }

            case 2: {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            }

            case 3: {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            }

            default: {
            }
        }

        switch (verticalAlignment) {
            case 1: {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            }

            case 2: {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            }

            case 3: {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            }

            default: {
            }
        }

        adContainer.setVisibility(View.VISIBLE);
        // Posted so that getX and getY hold the aligned position after layout; the offset then
        // shifts from there. E.g. a centered container with offsetX 108 moves 108 px right of
        // center.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adContainer.setX(adContainer.getX() + offsetX);
                adContainer.setY(adContainer.getY() + offsetY);
            }
        });

        rootLayout.addView(adContainer, layoutParams);
    }

    @Override
    protected void initAdv() {
        // Returns silently while there is no activity or the SDK is not ready. onModuleInitResult
        // and reInitAdv call it again later. The initialized flag makes the rest run once.
        final Activity activity = NorroViaManager.getGameActivity();
        if (activity == null) {
            return;
        }

        if (!sdkInitialized) {
            return;
        }

        if (initialized) return;

        initialized = true;
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", getAdvId()));

        // Example: portrait at 1080 px wide gives the default adWidth 1080*4/5 = 864.
        if (ULTool.isPortrait(activity)) {
            screenWidth = ULTool.getScreenWidth(activity);

        } else {
            screenWidth = ULTool.getScreenHeight(activity);
        }

        screenHeight = ULTool.getScreenHeight(activity);

        adWidth = screenWidth * 4 / 5;
        adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Style lookup tries an entry keyed by this ad id, then falls back to "*". Example with
        // screenWidth 1080: width 0.5 gives adWidth 540; the default height -1 keeps WRAP_CONTENT;
        // x 0.1 gives offsetX 108; bg 1 turns on the dimmed background.
        JsonObject styleGroup = ULTool.getConfigJsonObject("o_sdk_adv_xiaomi_template_style_setting", null);
        JsonObject styles;

        if (styleGroup != null) {
            styles = ULTool.getJsonObject(styleGroup, getAdvId(), null);
            if (styles == null) {
                styles = ULTool.getJsonObject(styleGroup, "*", null);
            }

            if (styles != null) {
                ULLog.info(TAG, "style:" + styles);
                double widthRatio = ULTool.getDouble(styles, "width", 1.0d);
                double heightRatio = ULTool.getDouble(styles, "height", -1.0d);
                int gx = ULTool.getInt(styles, "gx", 2);
                int gy = ULTool.getInt(styles, "gy", 2);
                double x = ULTool.getDouble(styles, "x", 0d);
                double y = ULTool.getDouble(styles, "y", 0d);
                int bg = ULTool.getInt(styles, "bg", 0);
                if (widthRatio > 0.0d && widthRatio <= 1.0d) {
                    adWidth = (int) (widthRatio * screenWidth);
                }
                if (heightRatio > 0.0d && heightRatio <= 1.0d) {
                    adHeight = (int) (heightRatio * screenHeight);
                }
                if (gx == 1 || gx == 2 ||
                        gx == 3) {
                    horizontalAlignment = gx;
                }
                if (gy == 1 || gy == 2 ||
                        gy == 3) {
                    verticalAlignment = gy;
                }
                // x and y are not range-checked; negative fractions shift the container left or
                // up.
                offsetX = (int) (x * screenWidth);
                offsetY = (int) (y * screenHeight);

                transparentBackground = bg == 1;
            }
        }

        ULLog.info(TAG, getAdvId() + ":initAdv:width:" + adWidth);
        ULLog.info(TAG, getAdvId() + ":initAdv:height:" + adHeight);
        ULLog.info(TAG, getAdvId() + ":initAdv:x:" + offsetX);
        ULLog.info(TAG, getAdvId() + ":initAdv:y:" + offsetY);

        // Only the first instance to reach here adds the shared layer to the activity.
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(activity);

            activity.addContentView(rootLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        attachContainer(activity);

        templateAdLoader = new MMAdTemplate(activity, getAdvId());
        templateAdLoader.onCreate();
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        // The container was attached before this point; the SDK renders the template into it.
        adConfig.setTemplateContainer(adContainer);

        loadListener = new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String err = mmAdError.toString();
                ULLog.error(TAG, "onTemplateAdLoadError:" + err);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onTemplateAdLoadError", getAdvId(), err));
                errorMessage = err;
                ULAdvManager.markLoadFailed(getAdvKey());
                ULAdvManager.reportLoadFailed(getAdvKey(), err);
                sendAdvEvent("eventShowXiaomiAdvCallBack", err);
                setLoadState(3);
                retryLoadAdv();
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                ULLog.info(TAG, "onTemplateAdLoaded:arg=" + getAdvId());
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onTemplateAdLoaded", getAdvId()));
                // Only the first ad in the list is used. If it is already kept, nothing is
                // destroyed. Otherwise the older ads are destroyed before it replaces them.
                if (list != null && !list.isEmpty()) {
                    templateAd = list.get(0);
                    if (!loadedAds.contains(templateAd)) {
                        for (MMTemplateAd ad : loadedAds) {
                            ad.destroy();
                        }
                        loadedAds.clear();
                        loadedAds.add(templateAd);
                    }
                    setLoadState(1);

                    ULAdvManager.reportLoadSuccess(getAdvKey());
                } else {
                    // A null or empty list is handled like a load error, with the message
                    // "size=0".
                    String err = "size=0";
                    ULLog.error(TAG, "onTemplateAdLoaded:" + err);
                    AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onTemplateAdLoaded", getAdvId(), err));
                    errorMessage = err;
                    ULAdvManager.markLoadFailed(getAdvKey());
                    ULAdvManager.reportLoadFailed(getAdvKey(), err);
                    sendAdvEvent("eventShowXiaomiAdvCallBack", err);
                    setLoadState(3);
                    retryLoadAdv();
                }
            }
        };

        interactionListener = new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdClicked() {
                ULLog.info(TAG, "onAdClicked");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdClicked", getAdvId()));

                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvClicked(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onAdDismissed() {
                ULLog.info(TAG, "onAdDismissed");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdDismissed", getAdvId()));

                // Undoes the dimmed, clickable background set in onAdShow.
                if (transparentBackground) {
                    rootLayout.setClickable(false);
                    rootLayout.setBackgroundColor(Color.TRANSPARENT);
                }

                setShowing(false);
                ULAdvManager.onAdvClosed(getAdvKey(), getShowData());

                // The shown ad is dropped and a new load is requested, so a later showAdv has a
                // fresh ad.
                templateAd = null;
                requestLoad();
            }

            @Override
            public void onAdLoaded() {
                ULLog.info(TAG, "onAdLoaded");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdLoaded", getAdvId()));
            }

            @Override
            public void onAdRenderFailed() {
                String err = "渲染失败";
                ULLog.error(TAG, "onAdRenderFailed:" + err);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdRenderFailed", getAdvId(), err));
                // Kept in errorMessage so that showAdv reports it when loadState is 3 or
                // templateAd is null.
                errorMessage = err;

                setShowing(false);
                sendAdvEvent("eventShowXiaomiAdvCallBack", err);
                callbackShowFail(getShowData(), err);

                templateAd = null;
                retryLoadAdv();
            }

            @Override
            public void onAdShow() {
                ULLog.info(TAG, "onAdShow:");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdShow", getAdvId()));

                if (transparentBackground) {
                    rootLayout.setClickable(true);
                    rootLayout.setBackgroundColor(0x66000000);
                }

                // Raises the shared layer above views added to the activity after it.
                rootLayout.bringToFront();
                ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowData());
                ULAdvManager.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowData());
                setShowing(true);
            }

            @Override
            public void onError(MMAdError mmAdError) {
                // Any show error clears templateAd, so showAdv fails until a retry loads a new ad.
                String err = ULAdvXiaomi.describeError(mmAdError);
                ULLog.error(TAG, "onError:" + err);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onError", getAdvId(), err));
                errorMessage = err;

                setShowing(false);
                sendAdvEvent("eventShowXiaomiAdvCallBack", err);
                callbackShowFail(getShowData(), err);
                templateAd = null;
                retryLoadAdv();
            }
        };

        requestLoad();
    }

    @Override
    protected void loadAdv() {
        // Uses templateAdLoader, adConfig and loadListener, which are all built in initAdv and
        // stay null until it completes.
        templateAdLoader.load(adConfig, loadListener);
    }

    @Override
    protected void onAdvReset() {

    }

    @Override
    protected void reInitAdv() {
        // Once initialized is true, initAdv returns at once. This only finishes an initialization
        // that was skipped earlier.
        initAdv();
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
    public void onModuleInitResult(boolean initiated) {
        // Stores the SDK result; initAdv proceeds only after this has set true.
        sdkInitialized = initiated;
        if (sdkInitialized) {
            initAdv();
        }
    }

    @Override
    public void onInitModule() {
    }

    @Override
    public void closeAdv(JsonValue data) {
    }

    @Override
    public void showAdv(JsonObject data) {
        // Fails the show with a callback when initAdv has not completed.
        if (!initialized) {
            String msg = "广告对象还未创建，初始化还未完成,无法展示广告";
            ULLog.error(TAG, msg);
            sendAdvEvent("eventShowXiaomiAdvCallBack", msg);
            callbackShowFail(data, msg);
            return;
        }

        // 2: loading
        if (loadState == 2) {
            // Fails without a new load request.
            String errMsg = "广告加载中,跳过展示";
            ULLog.error(TAG, errMsg);
            sendAdvEvent("eventShowXiaomiAdvCallBack", errMsg);
            callbackShowFail(data, errMsg);
            return;
        }

        // 3: load failed
        if (loadState == 3) {
            String errMsg = "广告未加载就绪,直接跳过当前广告展示";
            ULLog.error(TAG, errMsg);
            // Reports the stored load error, not errMsg, then asks for a new load.
            sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
            callbackShowFail(data, errorMessage);
            requestLoad();
            return;
        }

        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", getAdvId()));
        // Reset so that one click is reported for this show.
        clicked = false;
        setShowData(data);

        // Marked as showing before showAd; the else branch reverts it.
        setShowing(true);
        // templateAd can be null even when loadState is neither 2 nor 3, e.g. after a dismiss or
        // error cleared it and before the next load result.
        if (templateAd != null) {
            templateAd.showAd(interactionListener);
        } else {
            String errMsg = "广告未加载就绪,直接跳过当前广告展示";
            ULLog.error(TAG, errMsg);
            setShowing(false);
            sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
            callbackShowFail(data, errorMessage);
            requestLoad();
        }
    }

    @Override
    public void onDispose() {
        // Destroys every kept ad. rootLayout and adContainer stay attached.
        for (MMTemplateAd ad : loadedAds) {
            ad.destroy();
        }

        loadedAds.clear();
    }

    @Override
    public String getValue(String name) {
        return null;
    }

    @Override
    public String getSdkClassName() {
        return ULAdvXiaomi.class.getSimpleName();
    }
}
