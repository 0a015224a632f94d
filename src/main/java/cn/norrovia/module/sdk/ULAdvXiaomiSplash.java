package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvEventTracker;
import cn.norrovia.base.ULLog;
import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class ULAdvXiaomiSplash extends ULAdvObjectBase {

    private static final String TAG = "ULAdvXiaomiSplash";
    private static final int TIMEOUT_MS = 3000;

    private FrameLayout splashContainer;
    private boolean clicked = false;

    public ULAdvXiaomiSplash(String name) {
        super(name, ULAdvManager.typeExp.splash.name(), String.format("%s%s%s", ULAdvXiaomiSplash.class.getSimpleName(), "_", name));
        setModuleName("ULXiaomiAdv");
    }

    private void clearSplashContainer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (splashContainer != null) {
                    splashContainer.removeAllViews();
                    splashContainer.removeAllViewsInLayout();
                    ViewGroup parent = (ViewGroup) splashContainer.getParent();
                    if (parent != null) {
                        parent.removeView(splashContainer);
                        splashContainer = null;
                    }
                }
            }
        });
    }

    @Override
    protected void initAdv() {
        loadState = 1;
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
        final Activity act = ULSplashActivity.instance;
        if (act == null) {
            ULLog.error(TAG, "开屏activity载体已被释放，无法展示开屏广告");
            return;
        }
        if (!sdkInitialized) {
            ULLog.error(TAG, "sdk未初始化，或初始化失败");
            ULAdvManager.showFailCallback(getAdvKey(), "sdk未初始化，或初始化失败", arg);
            return;
        }
        setShowParams(arg);
        ULAdvManager.reportRequest(getAdvKey());
        clicked = false;
        MMAdSplash adSplash = new MMAdSplash(act, getPlacementId());
        adSplash.onCreate();
        MMAdConfig slotConfig = new MMAdConfig();
        slotConfig.supportDeeplink = true;
        slotConfig.imageHeight = 1920;
        slotConfig.imageWidth = 1080;
        slotConfig.viewWidth = 1080;
        slotConfig.viewHeight = 1920;
        slotConfig.splashAdTimeOut = TIMEOUT_MS;
        slotConfig.setSplashActivity(act);
        splashContainer = new FrameLayout(act);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        act.addContentView(splashContainer, containerParams);
        slotConfig.setSplashContainer(splashContainer);
        adSplash.load(slotConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                ULLog.info(TAG, "onAdClicked");
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "showAdv", "onAdClicked", getPlacementId()));
                ULSplashActivity.setCanJump(false);
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.clickCallback(getAdvKey(), "点击广告", null, getShowParams());
                }
            }

            @Override
            public void onAdDismissed() {
                ULLog.info(TAG, "onAdDismissed");
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "showAdv", "onAdDismissed", getPlacementId()));
                setShowing(false);
                ULAdvManager.closeCallback(getAdvKey(), getShowParams());
                if (clicked) {
                    // after a click, wait before leaving the splash screen
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ULLog.info(TAG, "onAdDismissed2");
                            ULSplashActivity.setCanJump(true);
                            if (ULSplashActivity.isActive()) {
                                ULSplashActivity.jumpToGame(true);
                            }
                        }
                    }, 1000);
                } else {
                    if (ULSplashActivity.isActive()) {
                        ULLog.info(TAG, "onAdDismissed1");
                        ULSplashActivity.jumpToGame(true);
                    }
                }
            }

            @Override
            public void onAdShow() {
                ULLog.info(TAG, "onAdShow");
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "showAdv", "onAdShow", getPlacementId()));
                setShowing(true);
                ULSplashActivity.setCanJump(true);
                ULAdvManager.reportFill(getAdvKey());
                ULAdvManager.showSuccessCallback(getAdvKey(), "展示广告成功", getShowParams());
                ULAdvManager.showReport(getAdvKey(), "展示广告成功", null, getShowParams());
            }

            @Override
            public void onAdSkip() {
                ULLog.info(TAG, "onAdSkip");
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "showAdv", "onAdSkip", getPlacementId()));
                setShowing(false);
                ULAdvManager.closeCallback(getAdvKey(), getShowParams());
                ULSplashActivity.jumpToGame(true);
            }

            @Override
            public void onError(MMAdError mmAdError) {
                String err = ULAdvXiaomi.describeError(mmAdError);
                ULLog.error(TAG, "onError:" + err);
                ULAdvEventTracker.getInstance().postEvent(ULAdvEventTracker.getInstance().buildEvent(TAG, "showAdv", "onError", err, getPlacementId()));
                ULAdvManager.reportError(getAdvKey(), err);

                setShowing(false);
                clearSplashContainer();
                notifyShowFailed(getShowParams(), err);
            }
        });
    }

    @Override
    public void destroyAdv() {
    }

    @Override
    public String getAdvValue(String arg) {
        return null;
    }

    @Override
    public String getSdkClassName() {
        return ULAdvXiaomi.class.getSimpleName();
    }

    @Override
    protected void loadAdv() {
    }

    @Override
    protected void onAdvReset() {

    }

    @Override
    protected void reInitAdv() {

    }
}
