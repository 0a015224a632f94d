/*
 * Shows a feed ad as a full-screen view inside ULSplashActivity, with a countdown and a skip
 * control. showAdv starts a 3-second request timer and then asks the helper for an ad. Whichever
 * comes first, a load callback or the timer, cancels the timer. Load callbacks act only while
 * requestTimer is still set, so an answer arriving after the timeout is ignored. On success,
 * showSplashView inflates a layout chosen by the configured orientation, fills it from the ad, and
 * wires click reporting. The countdown ending or skip being pressed leads to closeSplash; both run
 * as named TimedTaskScheduler tasks that post their UI work to the main looper.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.AdvConfig;
import cn.norrovia.base.adv.AdvItemFactory;
import cn.norrovia.base.adv.AdvItem;
import cn.norrovia.base.adv.AdvSdkHelper;
import cn.norrovia.base.adv.AdvResult;
import cn.norrovia.base.adv.AdvLogRecorder;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.ResourceUtil;
import cn.norrovia.utils.ULTool;

import com.bumptech.glide.Glide;
import com.eclipsesource.json.JsonObject;
import com.miui.zeus.landingpage.sdk.TimedTaskCallback;
import com.miui.zeus.landingpage.sdk.TimedTaskScheduler;
import com.miui.zeus.landingpage.sdk.TimedCallbackTask;
import com.miui.zeus.landingpage.sdk.TimedTask;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ULAdvXiaomiNativeSplash extends ULAdvXiaomiNativeBase {

    /**
     * Non-null only while a request is waiting for its first answer; both load callbacks and the
     * timeout check it.
     */
    private Timer requestTimer;
    private TimerTask requestTimerTask;
    private TextView countdownText;
    /**
     * Seconds left on screen. It is reset to 5 when the countdown ends, and showSplashView writes
     * "5s" before starting.
     */
    private int countdownSeconds = 5;

    /**
     * A separate reference from the base class's private helper, set by this class's initAdv.
     */
    private AdvSdkHelper sdkHelper;
    private static final String TAG = "ULAdvXiaomiNativeSplash";

    public ULAdvXiaomiNativeSplash(String advId) {
        super(advId, ULAdvManager.typeExp.splash.name(), String.format("%s%s%s", ULAdvXiaomiNativeSplash.class.getSimpleName(), "_", advId));
    }

    /**
     * Left empty, so unlike the base class it does not close the helper's item for this key.
     */
    @Override
    public void onDispose() {
    }

    public void closeSplash() {
        ULSplashActivity.jumpToGame(true);
    }

    @Override
    protected void onAdvReset() {

    }

    @Override
    protected void initAdv() {
        // Unlike the base class, there are no activity, SDK or initialized guards.
        // onModuleInitResult calls this only on success, and it registers the factory under the
        // splash key.
        setLoadState(1);
        sdkHelper = ULAdvXiaomi.getSdkHelper();
        if (sdkHelper.getFactory(getAdvKey()) != null) {
            return;
        }
        sdkHelper.registerFactory(getAdvKey(), new AdvItemFactory() {
            @Override
            public AdvItem create(Activity activity, String name, String tag, AdvConfig advConfig) {
                return new XiaomiNativeAdvItem(activity, name, tag, advConfig);
            }
        });
    }

    @Override
    protected void reInitAdv() {

    }

    @Override
    public void onModuleInitResult(boolean initiated) {
        sdkInitialized = initiated;
        if (initiated) {
            initAdv();
        }
    }

    private void dismissDelayed() {
        // Any pending dismissal is replaced by a single one 200 ms later. closeSplash is posted to
        // the main looper so the jump to the game happens on the UI thread.
        setShowing(false);
        TimedTaskScheduler.getInstance().cancel("onNativeSplashAdDismissedDelay");
        TimedCallbackTask workItem = new TimedCallbackTask("onNativeSplashAdDismissedDelay",
                new Date(System.currentTimeMillis() + 200), new TimedTaskCallback() {
            @Override
            public void onTime(TimedTask task) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        closeSplash();
                    }
                });
            }
        });
        TimedTaskScheduler.getInstance().schedule(workItem);
    }

    // Ticks the countdown once per second and closes the splash when it reaches zero.
    private void startCountdown() {
        // Cancelling by name first keeps at most one tick pending. Each tick schedules the next: 5
        // becomes "4s" about a second later, and so on down to "0s". At zero it resets to 5 and
        // closes only if ULSplashActivity.canFinish(). Otherwise the splash stays and the
        // countdown stops.
        TimedTaskScheduler.getInstance().cancel("setTimeName");
        TimedCallbackTask workItem = new TimedCallbackTask("setTimeName",
                new Date(System.currentTimeMillis() + 1000), new TimedTaskCallback() {
            @Override
            public void onTime(TimedTask task) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        countdownSeconds--;
                        countdownText.setText(countdownSeconds + "s");
                        if (countdownSeconds > 0) {
                            startCountdown();
                        } else {
                            countdownSeconds = 5;
                            if (ULSplashActivity.canFinish()) {
                                closeSplash();
                            }
                        }
                    }
                });
            }
        });
        TimedTaskScheduler.getInstance().schedule(workItem);
    }

    // Reports a failure if no load callback arrives within 3 seconds.
    private void startRequestTimer(JsonObject json) {
        ULLog.info(TAG, "startSplashRequestTimer: 启动一个定时");
        // The first run comes after 3000 ms. run() first calls cancelRequestTimer, which stops the
        // timer and nulls requestTimer, so any later load callback skips its branch.
        requestTimer = new Timer();
        requestTimerTask = new TimerTask() {
            @Override
            public void run() {
                ULLog.info(TAG, "startSplashRequestTimer: 定时时间到了还未取消");
                cancelRequestTimer();
                // If the splash activity is gone, the timeout reports nothing.
                if (ULSplashActivity.splashActivity == null) {
                    return;
                }
                ULSplashActivity.splashActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ULAdvManager.onShowFailed(getAdvKey(), "request time is too lang", json);
                    }
                });
            }
        };
        requestTimer.schedule(requestTimerTask, 3000, 1);
    }

    /**
     * Called from the Timer thread and from the load callbacks. Synchronization plus the null
     * check make any call after the first a no-op.
     */
    private synchronized void cancelRequestTimer() {
        if (requestTimer == null) {
            return;
        }
        requestTimer.cancel();
        requestTimerTask.cancel();
        requestTimer = null;
        requestTimerTask = null;
    }

    private void showSplashView(Activity activity, AdvResult result, final JsonObject json) {
        MMFeedAd ad = (MMFeedAd) result.getAd();
        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A screen_orientation of "landscape" picks the landscape layout; any other value,
        // including a missing one, keeps portrait.
        String layoutName = "ul_native_splash_layout_portrait";
        String screenOrientation = ULTool.getString(ULConfig.getConfig(), "screen_orientation", "");
        if ("landscape".equals(screenOrientation)) {
            layoutName = "ul_native_splash_layout_landscape";
        }
        View splashLayout = inflater.inflate(ResourceUtil.getLayoutId(activity, layoutName), null);

        // The layout is added over the activity's existing content, and the views below are looked
        // up in the activity after this.
        activity.addContentView(splashLayout, layoutParams);

        countdownText = activity.findViewById(ResourceUtil.getId(activity, "ul_native_time_text"));
        countdownText.setText("5s");
        startCountdown();
        TextView skipText = activity.findViewById(ResourceUtil.getId(activity, "ul_native_skip_text"));
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimedTaskScheduler.getInstance().cancel("setTimeName");
                dismissDelayed();
            }
        });

        // These lookups use ULSplashActivity.splashActivity, which is the same activity passed in
        // from showAdv.
        RelativeLayout contentLayout = ULSplashActivity.splashActivity.findViewById(ResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_content_layout"));
        contentLayout.setVisibility(View.VISIBLE);

        ImageView logoImage = ULSplashActivity.splashActivity.findViewById(ResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_logo_image"));
        String url = getAdImageUrl(ad);
        Glide.with(activity).load(url).into(logoImage);

        TextView titleText = activity.findViewById(ResourceUtil.getId(activity, "ul_native_title"));
        titleText.setText(getAdTitle(ad));

        TextView descText = activity.findViewById(ResourceUtil.getId(activity, "ul_native_desc"));
        descText.setText(getAdDesc(ad));

        ULSplashActivity.setNativeAdShowing(true);
        final JsonObject jsonObject = new JsonObject();
        jsonObject.set("title", getAdTitle(ad));
        jsonObject.set("desc", getAdDesc(ad));
        jsonObject.set("url", getAdImageUrl(ad));
        jsonObject.set("targetTitle", getTargetTitle(ad));
        jsonObject.set("adSource", "");

        splashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is not recycled here, so every click on the layout reports again.
                result.reportClick();
                ULAdvManager.sendClickResponse(json, 1, "点击成功");
                ULAdvManager.onAdvClicked(getAdvKey(), "点击", jsonObject, json);
            }
        });
        // With isModuleCheck true, only the event is sent and no show-success callbacks go out,
        // unlike the base class's load path.
        if (ULTool.getBoolean(json, "isModuleCheck", false)) {
            sendAdvEvent("eventShowXiaomiAdvCallBack", jsonObject.toString());
        } else {
            ULAdvManager.sendShowResponse(json, getAdvType(), 1, "加载原生广告数据成功", jsonObject);
            ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", json);
            ULAdvManager.reportShowSuccess(getAdvKey(), "展示广告成功", jsonObject, getShowData());
        }
    }

    @Override
    public void showAdv(final JsonObject json) {
        // With no splash activity, this returns without any fail callback.
        if (ULSplashActivity.splashActivity == null) {
            ULLog.error(TAG, "开屏activity载体已被释放，无法展示开屏广告");
            return;
        }
        if (!sdkInitialized) {
            ULLog.error(TAG, "sdk未初始化，或初始化失败");
            ULAdvManager.onShowFailed(getAdvKey(), "sdk未初始化，或初始化失败", json);
            return;
        }
        // The timer starts before the request, so a request that never answers still ends in a
        // failure after 3 seconds.
        startRequestTimer(json);
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", getAdvId()));
        sdkHelper.requestAdv(ULSplashActivity.splashActivity, getAdvKey(), getAdvId(), json, new AdvSdkHelper.LoadListener() {
            @Override
            public void onLoadFailed(JsonObject json, String name, String advId, String errStr) {
                ULLog.error(TAG, "onLoadFailed:" + errStr);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", "onLoadFailed", getAdvId(), errStr));
                // Once the activity is gone, the timer is only stopped and no callback is sent.
                if (ULSplashActivity.splashActivity == null) {
                    cancelRequestTimer();
                    return;
                }
                // A null requestTimer means the timeout already reported failure, so this late
                // failure is dropped instead of being reported twice.
                if (requestTimer != null) {
                    ULLog.debug(TAG, "定时任务内有回调，取消定时");
                    cancelRequestTimer();
                    ULAdvManager.onShowFailed(getAdvKey(), errStr, json);
                }
            }

            @Override
            public void onLoadSuccess(JsonObject json, String name, String advId, AdvResult adResult) {
                ULLog.info(TAG, "onLoadSuccess:" + advId);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", "onLoadSuccess", advId));
                if (ULSplashActivity.splashActivity == null) {
                    cancelRequestTimer();
                    return;
                }
                // By the same rule, an ad that loads after the timeout is not shown.
                if (requestTimer != null) {
                    ULLog.debug(TAG, "定时任务内有回调，取消定时");
                    cancelRequestTimer();
                    setShowing(true);
                    showSplashView(ULSplashActivity.splashActivity, adResult, json);
                }
            }
        });
    }
}
