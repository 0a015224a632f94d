/*
 * Shows a full-screen Xiaomi mediation splash ad over the splash activity and reports each stage
 * to ULAdvManager. showAdv first checks that the splash activity still exists and that the SDK is
 * initialized. It then builds an MMAdSplash with a 1080x1920 config and lays a new FrameLayout
 * over the activity content as the ad's container. The listener records show, click, skip, dismiss
 * and error events. Dismiss and skip hand control to ULSplashActivity.jumpToGame, while an error
 * removes the container on the main thread and reports a show failure. The clicked flag is shared
 * between showAdv and the listener.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.AdvLogRecorder;
import cn.norrovia.base.ULLog;
import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class ULAdvXiaomiSplash extends ULAdvObjectBase {

    private static final String TAG = "ULAdvXiaomiSplash";
    /**
     * Passed to the SDK as splashAdTimeOut, in milliseconds.
     */
    private static final int TIMEOUT_MS = 3000;

    /**
     * A new container is created on every showAdv call. Only clearSplashContainer, on the error
     * path, removes it.
     */
    private FrameLayout splashContainer;
    /**
     * Reset in showAdv, so onAdClicked reports one click per show and onAdDismissed can choose the
     * delayed jump.
     */
    private boolean clicked = false;

    public ULAdvXiaomiSplash(String advId) {
        // The ad key is the class simple name, an underscore and the id, e.g.
        // "ULAdvXiaomiSplash_123" for id "123".
        super(advId, ULAdvManager.typeExp.splash.name(), String.format("%s%s%s", ULAdvXiaomiSplash.class.getSimpleName(), "_", advId));
        setModuleName(ULAdvXiaomi.ADV_NAME);
    }

    /**
     * The removal is posted to the main looper so the view changes run on the UI thread whichever
     * thread calls this.
     */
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
                        // The reference is dropped only when a parent was found. A container
                        // without a parent is emptied but kept.
                        splashContainer = null;
                    }
                }
            }
        });
    }

    @Override
    protected void initAdv() {
        // Sets load state 1 at once because there is no preload step; the ad is loaded and shown
        // together in showAdv, and loadAdv is empty.
        loadState = 1;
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
        // showAdv refuses to show until this stores true.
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
        final Activity act = ULSplashActivity.splashActivity;
        // A missing splash activity returns without a show-failed callback, unlike the SDK check
        // below.
        if (act == null) {
            ULLog.error(TAG, "开屏activity载体已被释放，无法展示开屏广告");
            return;
        }
        if (!sdkInitialized) {
            ULLog.error(TAG, "sdk未初始化，或初始化失败");
            ULAdvManager.onShowFailed(getAdvKey(), "sdk未初始化，或初始化失败", data);
            return;
        }
        // Stored before load so that every listener callback reports with this show's data.
        setShowData(data);
        ULAdvManager.reportRequest(getAdvKey());
        clicked = false;
        MMAdSplash adSplash = new MMAdSplash(act, getAdvId());
        adSplash.onCreate();
        MMAdConfig slotConfig = new MMAdConfig();
        slotConfig.supportDeeplink = true;
        slotConfig.imageHeight = 1920;
        slotConfig.imageWidth = 1080;
        slotConfig.viewWidth = 1080;
        slotConfig.viewHeight = 1920;
        slotConfig.splashAdTimeOut = TIMEOUT_MS;
        // The SDK gets both the activity and the container, which is added with MATCH_PARENT on
        // top of the existing content.
        slotConfig.setSplashActivity(act);
        splashContainer = new FrameLayout(act);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        act.addContentView(splashContainer, containerParams);
        slotConfig.setSplashContainer(splashContainer);
        adSplash.load(slotConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                ULLog.info(TAG, "onAdClicked");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", "onAdClicked", getAdvId()));
                // Blocks leaving the splash screen while the click target is open. onAdDismissed
                // re-enables it.
                ULSplashActivity.setCanJump(false);
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvClicked(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onAdDismissed() {
                ULLog.info(TAG, "onAdDismissed");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", "onAdDismissed", getAdvId()));
                setShowing(false);
                ULAdvManager.onAdvClosed(getAdvKey(), getShowData());
                // After a click, jumping is allowed again only after 1000 ms, and the jump happens
                // only if the splash activity is still active. Without a click, the jump is
                // immediate when the activity is active.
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
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", "onAdShow", getAdvId()));
                setShowing(true);
                ULSplashActivity.setCanJump(true);
                // Load success is reported only here because loading and showing are one step for
                // this ad type.
                ULAdvManager.reportLoadSuccess(getAdvKey());
                ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowData());
                ULAdvManager.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowData());
            }

            @Override
            public void onAdSkip() {
                ULLog.info(TAG, "onAdSkip");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", "onAdSkip", getAdvId()));
                setShowing(false);
                ULAdvManager.onAdvClosed(getAdvKey(), getShowData());
                // Skip jumps to the game without the isActive check that dismiss uses.
                ULSplashActivity.jumpToGame(true);
            }

            @Override
            public void onError(MMAdError mmAdError) {
                String err = ULAdvXiaomi.describeError(mmAdError);
                ULLog.error(TAG, "onError:" + err);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", "onError", err, getAdvId()));
                ULAdvManager.reportLoadFailed(getAdvKey(), err);

                setShowing(false);
                // The removal is posted, so the failure callback below runs before the container
                // is actually gone.
                clearSplashContainer();
                callbackShowFail(getShowData(), err);
            }
        });
    }

    @Override
    public void onDispose() {
    }

    @Override
    public String getValue(String name) {
        return null;
    }

    @Override
    public String getSdkClassName() {
        return ULAdvXiaomi.class.getSimpleName();
    }

    /**
     * Left empty; loading happens inside showAdv.
     */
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
