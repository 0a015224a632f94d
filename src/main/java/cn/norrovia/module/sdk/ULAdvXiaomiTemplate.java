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
import cn.norrovia.base.adv.ULAdvEventTracker;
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

    private List<MMTemplateAd> loadedAds = new ArrayList<>();

    private int screenWidth;
    private int screenHeight;

    private MMTemplateAd templateAd;

    private MMAdTemplate templateAdLoader;
    private MMAdConfig adConfig;

    private FrameLayout adContainer;
    private static RelativeLayout rootLayout;

    private MMAdTemplate.TemplateAdListener loadListener;
    private MMTemplateAd.TemplateAdInteractionListener interactionListener;

    private boolean clicked = false;
    private int horizontalAlignment = 2;// 1: left, 2: center, 3: right
    private int verticalAlignment = 2;// 1: top, 2: center, 3: bottom
    private boolean transparentBackground;
    private int offsetX = 0;
    private int offsetY = 0;
    private int adWidth;
    private int adHeight;

    public ULAdvXiaomiTemplate(String name) {
        super(name, ULAdvManager.typeExp.template.name(), String.format("%s%s%s",
                ULAdvXiaomiTemplate.class.getSimpleName(), "_", name));
        setModuleName("ULXiaomiAdv");
    }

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
        final Activity activity = NorroViaManager.getGameActivity();
        if (activity == null) {
            return;
        }

        if (!sdkInitialized) {
            return;
        }

        if (advCreated) return;

        advCreated = true;
        ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "initAdv", getPlacementId()));

        if (ULTool.isPortrait(activity)) {
            screenWidth = ULTool.getScreenWidth(activity);

        } else {
            screenWidth = ULTool.getScreenHeight(activity);
        }

        screenHeight = ULTool.getScreenWidth(activity);

        adWidth = screenWidth * 4 / 5;
        adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        JsonObject styleGroup = ULTool.getConfigJsonObject("o_sdk_adv_xiaomi_template_style_setting", null);
        JsonObject styles;

        if (styleGroup != null) {
            styles = ULTool.getJsonObject(styleGroup, getPlacementId(), null);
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
                offsetX = (int) (x * screenWidth);
                offsetY = (int) (y * screenHeight);

                transparentBackground = bg == 1;
            }
        }

        ULLog.info(TAG, getPlacementId() + ":initAdv:width:" + adWidth);
        ULLog.info(TAG, getPlacementId() + ":initAdv:height:" + adHeight);
        ULLog.info(TAG, getPlacementId() + ":initAdv:x:" + offsetX);
        ULLog.info(TAG, getPlacementId() + ":initAdv:y:" + offsetY);

        if (rootLayout == null) {
            rootLayout = new RelativeLayout(activity);

            activity.addContentView(rootLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        attachContainer(activity);

        templateAdLoader = new MMAdTemplate(activity, getPlacementId());
        templateAdLoader.onCreate();
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.setTemplateContainer(adContainer);

        loadListener = new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String err = mmAdError.toString();
                ULLog.error(TAG, "onTemplateAdLoadError:" + err);
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "initAdv", "onTemplateAdLoadError", getPlacementId(), err));
                errorMessage = err;
                ULAdvManager.markLoadFailed(getAdvKey());
                ULAdvManager.reportError(getAdvKey(), err);
                fireEvent("eventShowXiaomiAdvCallBack", err);
                setLoadState(3);
                retryLoad();
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                ULLog.info(TAG, "onTemplateAdLoaded:arg=" + getPlacementId());
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "initAdv", "onTemplateAdLoaded", getPlacementId()));
                if (list != null && !list.isEmpty()) {
                    templateAd = list.get(0);
                    if (!loadedAds.contains(templateAd)) {
                        loadedAds.add(templateAd);
                    }
                    setLoadState(1);

                    ULAdvManager.reportFill(getAdvKey());
                } else {
                    String err = "size=0";
                    ULLog.error(TAG, "onTemplateAdLoaded:" + err);
                    ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "initAdv", "onTemplateAdLoaded", getPlacementId(), err));
                    errorMessage = err;
                    ULAdvManager.markLoadFailed(getAdvKey());
                    ULAdvManager.reportError(getAdvKey(), err);
                    fireEvent("eventShowXiaomiAdvCallBack", err);
                    setLoadState(3);
                    retryLoad();
                }
            }
        };

        interactionListener = new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdClicked() {
                ULLog.info(TAG, "onAdClicked");
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "initAdv", "onAdClicked", getPlacementId()));

                if (!clicked) {
                    clicked = true;
                    ULAdvManager.clickCallback(getAdvKey(), "点击广告", null, getShowParams());
                }
            }

            @Override
            public void onAdDismissed() {
                ULLog.info(TAG, "onAdDismissed");
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "initAdv", "onAdDismissed", getPlacementId()));

                if (transparentBackground) {
                    rootLayout.setClickable(false);
                    rootLayout.setBackgroundColor(Color.TRANSPARENT);
                }

                setShowing(false);
                ULAdvManager.closeCallback(getAdvKey(), getShowParams());

                templateAd = null;
                requestLoad();
            }

            @Override
            public void onAdLoaded() {
                ULLog.info(TAG, "onAdLoaded");
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "initAdv", "onAdLoaded", getPlacementId()));
            }

            @Override
            public void onAdRenderFailed() {
                String err = "渲染失败";
                ULLog.error(TAG, "onAdRenderFailed:" + err);
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "initAdv", "onAdRenderFailed", getPlacementId(), err));
                errorMessage = err;

                setShowing(false);
                fireEvent("eventShowXiaomiAdvCallBack", err);
                notifyShowFailed(getShowParams(), err);

                templateAd = null;
                retryLoad();
            }

            @Override
            public void onAdShow() {
                ULLog.info(TAG, "onAdShow:");
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "initAdv", "onAdShow", getPlacementId()));

                if (transparentBackground) {
                    rootLayout.setClickable(true);
                    rootLayout.setBackgroundColor(0x66000000);
                }

                rootLayout.bringToFront();
                ULAdvManager.showSuccessCallback(getAdvKey(), "展示广告成功", getShowParams());
                ULAdvManager.showReport(getAdvKey(), "展示广告成功", null, getShowParams());
                setShowing(true);
            }

            @Override
            public void onError(MMAdError mmAdError) {
                String err = ULAdvXiaomi.describeError(mmAdError);
                ULLog.error(TAG, "onError:" + err);
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "initAdv", "onError", getPlacementId(), err));
                errorMessage = err;

                setShowing(false);
                fireEvent("eventShowXiaomiAdvCallBack", err);
                notifyShowFailed(getShowParams(), err);
                templateAd = null;
                retryLoad();
            }
        };

        requestLoad();
    }

    @Override
    protected void loadAdv() {
        templateAdLoader.load(adConfig, loadListener);
    }

    @Override
    protected void onAdvReset() {

    }

    @Override
    protected void reInitAdv() {
        initAdv();
    }

    @Override
    public String getAdvString(String arg) {
        return null;
    }

    @Override
    public JsonObject handleJson(JsonObject arg) {
        return null;
    }

    @Override
    public void onSdkInitResult(boolean arg) {
        sdkInitialized = arg;
        if (sdkInitialized) {
            initAdv();
        }
    }

    @Override
    public void hideAdv() {
    }

    @Override
    public void updateConfig(JsonValue arg) {
    }

    @Override
    public void showAdv(JsonObject arg) {
        if (!advCreated) {
            String msg = "广告对象还未创建，初始化还未完成,无法展示广告";
            ULLog.error(TAG, msg);
            fireEvent("eventShowXiaomiAdvCallBack", msg);
            notifyShowFailed(arg, msg);
            return;
        }

        // 2: loading
        if (loadState == 2) {
            String errMsg = "广告加载中,跳过展示";
            ULLog.error(TAG, errMsg);
            fireEvent("eventShowXiaomiAdvCallBack", errMsg);
            notifyShowFailed(arg, errMsg);
            return;
        }

        // 3: load failed
        if (loadState == 3) {
            String errMsg = "广告未加载就绪,直接跳过当前广告展示";
            ULLog.error(TAG, errMsg);
            fireEvent("eventShowXiaomiAdvCallBack", errorMessage);
            notifyShowFailed(arg, errorMessage);
            requestLoad();
            return;
        }

        ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "showAdv", getPlacementId()));
        clicked = false;
        setShowParams(arg);

        setShowing(true);
        if (templateAd != null) {
            templateAd.showAd(interactionListener);
        } else {
            String errMsg = "广告未加载就绪,直接跳过当前广告展示";
            ULLog.error(TAG, errMsg);
            setShowing(false);
            fireEvent("eventShowXiaomiAdvCallBack", errorMessage);
            notifyShowFailed(arg, errorMessage);
            requestLoad();
        }
    }

    @Override
    public void destroyAdv() {
        for (MMTemplateAd ad : loadedAds) {
            ad.destroy();
        }

        loadedAds.clear();
    }

    @Override
    public String getAdvValue(String arg) {
        return null;
    }

    @Override
    public String getSdkClassName() {
        return ULAdvXiaomi.class.getSimpleName();
    }
}
