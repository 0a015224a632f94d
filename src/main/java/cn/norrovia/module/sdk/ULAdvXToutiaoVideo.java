/*
 * Wraps one reward-video placement of the ByteDance ad SDK for the game's ad manager. Once
 * onModuleInitResult reports a ready SDK, initAdv builds an AdSlot and a native loader, then asks
 * the base class to load. This object is the load listener, so onError and onRewardVideoAdLoad
 * record the outcome in loadState and report it to ULAdvManager. showAdv plays the stored ad
 * unless the placement is uninitialized, loading (2) or failed (3). The per-show flags clicked,
 * completed and closed are reset in showAdv and updated by the interaction listener, and onAdClose
 * uses them to report a reward or a skip before requesting the next ad.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Bundle;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.AdvLogRecorder;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.ULUserId;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULAdvXToutiaoVideo extends ULAdvObjectBase implements TTAdNative.RewardVideoAdListener {
    private static final String TAG = "ULAdvXToutiaoVideo";
    private TTAdNative adNative;
    private AdSlot adSlot;
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Set on the first bar click of a show, so onAdvClicked is reported at most once per show even
     * if the SDK fires repeated clicks.
     */
    private boolean clicked = false;
    /**
     * Whether the current show earned the reward. onVideoComplete sets it true, while
     * onRewardVerify and onRewardArrived overwrite it with the SDK's verdict, so the last of these
     * callbacks before close decides between reward and skip.
     */
    private boolean completed = false;
    /**
     * Guards onAdClose so that a second close callback for the same show does not report reward,
     * closing or a reload twice.
     */
    private boolean closed = false;
    private boolean mHasShowVideoDownloadActive;

    private static final long VIDEO_FETCH_TIME = 3000;

    public ULAdvXToutiaoVideo(String advId) {
        // The third argument joins the class's simple name and the id, so advId "123" gives
        // "ULAdvXToutiaoVideo_123".
        super(advId, ULAdvManager.typeExp.video.name(), String.format("%s_%s", ULAdvXToutiaoVideo.class.getSimpleName(), advId));
        setModuleName("ULXToutiaoAdv");
    }

    @Override
    public void onInitModule() {

    }

    @Override
    protected void initAdv() {
        Activity activity = NorroViaManager.getGameActivity();
        if (activity == null) {
            return;
        }

        // sdkInitialized is only set in onModuleInitResult, so an earlier call leaves initialized
        // false and a later successful init result runs this method again.
        if (!sdkInitialized) {
            return;
        }

        if (initialized) {
            return;
        }
        // Set before the slot is built, so any later call returns at the guard above instead of
        // creating a second loader.
        initialized = true;

        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", getAdvId()));

        // 2: 横屏, 1: 竖屏
        int orientation = 2;
        // Orientation defaults to landscape (2) and switches to portrait (1) only when the config
        // value is exactly "portrait"; any other or missing value keeps landscape.
        if (ULTool.getConfigString("screen_orientation", "").equals("portrait")) {
            orientation = 1;
        }
        // The flag defaults to "1", so the template-rendered slot is used unless the config sets
        // another value; the two builders differ only in the 500x500 express view size.
        if ("1".equals(ULTool.getConfigString("s_sdk_adv_toutiao_express_video", "1"))) {
            //模板渲染构造广告位
            adSlot = new AdSlot.Builder()
                    .setCodeId(getAdvId())
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500f, 500f)
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID(ULUserId.get(activity))//设置用户id
                    .setOrientation(orientation)//设置方向，横屏和竖屏
                    .build();
        } else {
            //自渲染构造广告位
            adSlot = new AdSlot.Builder()
                    .setCodeId(getAdvId())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID(ULUserId.get(activity))//设置用户id
                    .setOrientation(orientation)//设置方向，横屏和竖屏
                    .build();
        }

        // The loader is tied to the activity fetched above; loadAdv depends on both adNative and
        // adSlot having been assigned here.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        requestLoad();
    }

    /**
     * Issues the SDK request with this object as listener, so the result arrives in onError or
     * onRewardVideoAdLoad, and afterwards in onRewardVideoCached.
     */
    @Override
    protected void loadAdv() {
        //执行广告的加载操作
        adNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    protected void reInitAdv() {
        initAdv();
    }

    @Override
    protected void onAdvReset() {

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

    /**
     * Reports the name of the ULAdvXToutiao class rather than this one, linking this placement to
     * that module.
     */
    @Override
    public String getSdkClassName() {
        return ULAdvXToutiao.class.getSimpleName();
    }

    @Override
    public void showAdv(final JsonObject data) {
        // Each rejection below logs, sends an eventShowToutiaoAdvCallBack event and calls
        // callbackShowFail with the same data, so the caller gets a failure callback rather than
        // no answer.
        if (!initialized) {
            ULLog.error(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            sendAdvEvent("eventShowToutiaoAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            callbackShowFail(data, "广告对象还未创建，初始化还未完成,无法展示广告");
            return;
        }
        // 2: 加载中
        if (loadState == 2) {
            ULLog.error(TAG, "广告加载中,跳过展示");
            sendAdvEvent("eventShowToutiaoAdvCallBack", "广告加载中,跳过展示");
            callbackShowFail(data, "广告加载中,跳过展示");
            return;
        }
        // 3: 加载失败
        if (loadState == 3) {
            // For a failed load the reason sent is errorMessage, the last text stored by onError
            // or by an empty load result.
            ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendAdvEvent("eventShowToutiaoAdvCallBack", errorMessage);
            callbackShowFail(data, errorMessage);
            return;
        }

        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", getAdvId()));
        setShowing(true);
        setShowData(data);

        // Reset before playing so the listener callbacks of this show start from a clean state;
        // without this a reward or close from the previous show would carry over.
        clicked = false;
        completed = false;
        closed = false;
        rewardVideoAd.showRewardVideoAd(NorroViaManager.getGameActivity());
    }

    /**
     * Stores the SDK init result first because initAdv checks sdkInitialized; a false result
     * leaves the placement uninitialized.
     */
    @Override
    public void onModuleInitResult(boolean initiated) {
        sdkInitialized = initiated;
        if (initiated) {
            initAdv();
        }
    }

    @Override
    public void onDispose() {
        if (adNative != null) {
            adNative = null;
        }

        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public void closeAdv(JsonValue data) {

    }

    @Override
    public void onError(int code, String message) {
        // For example code 5 with message "x" gives "code:5;msg:x", which becomes errorMessage for
        // later show failures.
        String des = "code:" + code + ";msg:" + message;
        ULLog.error(TAG, "onError: " + des);
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onError", getAdvId(), des));
        errorMessage = des;
        setLoadState(3);

        // Marks and reports the failure to the manager, then asks the base class to retry the
        // load.
        ULAdvManager.markLoadFailed(getAdvKey());
        ULAdvManager.reportLoadFailed(getAdvKey(), errorMessage);
        retryLoadAdv();
    }

    @Override
    public void onRewardVideoCached() {
        ULLog.info(TAG, "onRewardVideoCached");
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onRewardVideoCached", getAdvId()));
    }

    /**
     * Only this overload moves loadState to 1; the no-argument overload above just logs.
     */
    @Override
    public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
        ULLog.info(TAG, "onRewardVideoCached:" + rewardVideoAd.getRewardVideoAdType());
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onRewardVideoCached", getAdvId()));
        setLoadState(1);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
        ULLog.info(TAG, "onRewardVideoAdLoad");
        // A null ad is handled like onError with the reason "no ad": state 3, failure marked and
        // reported, and a retry requested.
        if (rewardVideoAd == null) {
            AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onError", getAdvId(), "no ad"));
            errorMessage = "no ad";
            setLoadState(3);

            ULAdvManager.markLoadFailed(getAdvKey());
            ULAdvManager.reportLoadFailed(getAdvKey(), errorMessage);
            retryLoadAdv();
            return;
        }
        ULAdvManager.reportLoadSuccess(getAdvKey());
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onRewardVideoAdLoad", getAdvId()));
        this.rewardVideoAd = rewardVideoAd;
        // This listener drives every show result reported to the manager, so it has to be attached
        // before showAdv calls showRewardVideoAd.
        this.rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                ULLog.info(TAG, "onAdShow: ");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onAdShow", getAdvId()));
                ULAdvManager.onFullScreenShown();
                ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowData());
                statisticVideoPlayStart();
            }

            @Override
            public void onAdVideoBarClick() {
                ULLog.info(TAG, "onAdVideoBarClick: ");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onAdClick", getAdvId()));
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvClicked(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onAdClose() {
                ULLog.info(TAG, "onAdClose: ");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onAdClose", getAdvId()));
                if (!closed) {
                    closed = true;
                    // The reward decision happens once per show. For example, onVideoComplete
                    // followed by onRewardArrived(false) leaves completed false, so the close is
                    // reported as skipped.
                    if (!completed) {
                        ULAdvManager.onAdvSkipped(getAdvKey(), ULAdvManager.MSG_ADV_SKIPPED, getShowData());
                    } else {
                        ULAdvManager.onAdvRewarded(getAdvKey(), "展示广告成功", null, getShowData());
                        statisticVideoPlayComplete();
                    }
                    ULAdvManager.onFullScreenClosed();
                    setShowing(false);
                    ULAdvManager.onAdvClosed(getAdvKey(), getShowData());
                    // Starts loading the next ad right after the close; the played ad stays in
                    // rewardVideoAd until onRewardVideoAdLoad replaces it.
                    requestLoad();
                }
            }

            @Override
            public void onVideoComplete() {
                ULLog.info(TAG, "onVideoComplete: ");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onVideoComplete", getAdvId()));
                completed = true;
            }

            // A playback error ends the show as a failure with no reward or close report, sets
            // loadState to failed and asks for a new load.
            @Override
            public void onVideoError() {
                ULLog.error(TAG, "onVideoError");
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "onVideoError", getAdvId()));
                ULAdvManager.onFullScreenClosed();
                setShowing(false);

                sendAdvEvent("eventShowToutiaoAdvCallBack", "play error");
                callbackShowFail(getShowData(), "play error");
                setLoadState(3);
                retryLoadAdv();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                ULLog.info(TAG, "onRewardVerify: ");
                // Like onRewardArrived below, this replaces any earlier value, including a true
                // set by onVideoComplete.
                completed = rewardVerify;
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                ULLog.info(TAG, "onRewardArrived: isRewardValid:" + isRewardValid + ";rewardType:" + rewardType + ";extraInfo:" + extraInfo.toString());
                completed = isRewardValid;
            }

            @Override
            public void onSkippedVideo() {
                ULLog.info(TAG, "onSkippedVideo");
            }
        });

        // 4: 下载类广告
        if (this.rewardVideoAd.getInteractionType() == 4) {
            // Interaction type 4 marks download ads, per the comment above, so download progress
            // is only tracked for those; paused and failed downloads show a toast to the player.
            this.rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

                @Override
                public void onIdle() {
                    ULLog.info(TAG, "onIdle: 点击下载");
                    mHasShowVideoDownloadActive = false;
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    ULLog.info(TAG, "onDownloadActive: 下载中，点击下载区域暂停");
                    if (!mHasShowVideoDownloadActive) {
                        mHasShowVideoDownloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    ULLog.info(TAG, "onDownloadPaused: 下载暂停，点击下载区域继续");
                    ULTool.showToast(NorroViaManager.getGameActivity(), "下载暂停，点击下载区域继续");
                    mHasShowVideoDownloadActive = false;
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    ULLog.error(TAG, "onDownloadFailed: 下载失败，点击下载区域重新下载");
                    ULTool.showToast(NorroViaManager.getGameActivity(), "下载失败，点击下载区域重新下载");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    ULLog.info(TAG, "onDownloadFinished: 下载完成");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    ULLog.info(TAG, "onInstalled: 安装完成，点击下载区域打开");
                }
            });
        }
    }
}
