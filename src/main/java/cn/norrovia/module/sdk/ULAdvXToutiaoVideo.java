package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Bundle;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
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
    private boolean clicked = false;
    private boolean completed = false;
    private boolean closed = false;
    private boolean mHasShowVideoDownloadActive;

    private static final long VIDEO_FETCH_TIME = 3000;

    public ULAdvXToutiaoVideo(String arg) {
        super(arg, ULAdvManager.typeExp.video.name(), String.format("%s_%s", ULAdvXToutiaoVideo.class.getSimpleName(), arg));
        setStatisticsAdvertiser("ULXToutiaoAdv");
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

        if (!initState) {
            return;
        }

        if (isInit) {
            return;
        }
        isInit = true;

        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", getArg()));

        // 2: 横屏, 1: 竖屏
        int orientation = 2;
        if (ULTool.getMergeJsonConfigString("screen_orientation", "").equals("portrait")) {
            orientation = 1;
        }
        if ("1".equals(ULTool.getMergeJsonConfigString("s_sdk_adv_toutiao_express_video", "1"))) {
            //模板渲染构造广告位
            adSlot = new AdSlot.Builder()
                    .setCodeId(getArg())
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500f, 500f)
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID(ULUserId.get(activity))//设置用户id
                    .setOrientation(orientation)//设置方向，横屏和竖屏
                    .build();
        } else {
            //自渲染构造广告位
            adSlot = new AdSlot.Builder()
                    .setCodeId(getArg())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID(ULUserId.get(activity))//设置用户id
                    .setOrientation(orientation)//设置方向，横屏和竖屏
                    .build();
        }

        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        preLoadAdv();
    }

    @Override
    protected void loadAdv() {
        //执行广告的加载操作
        adNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    protected void receiveSetVersion() {
        initAdv();
    }

    @Override
    protected void receiveMainActivityCreate() {

    }


    @Override
    public String onJsonAPI(String jParam) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String jParam) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject jo) {
        return null;
    }

    @Override
    public String getMainClassName() {
        return ULAdvXToutiao.class.getSimpleName();
    }

    @Override
    public void showAdv(final JsonObject jData) {
        if (!isInit) {
            ULLog.e(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowToutiaoAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            advSkip(jData, "广告对象还未创建，初始化还未完成,无法展示广告");
            return;
        }
        // 2: 加载中
        if (preLoadState == 2) {
            ULLog.e(TAG, "广告加载中,跳过展示");
            dispatchFailMsgToMc("eventShowToutiaoAdvCallBack", "广告加载中,跳过展示");
            advSkip(jData, "广告加载中,跳过展示");
            return;
        }
        // 3: 加载失败
        if (preLoadState == 3) {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowToutiaoAdvCallBack", onLoadFailMsg);
            advSkip(jData, onLoadFailMsg);
            return;
        }

        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getArg()));
        setOpened(true);
        setShowData(jData);

        clicked = false;
        completed = false;
        closed = false;
        rewardVideoAd.showRewardVideoAd(NorroViaManager.getGameActivity());
    }

    @Override
    public void receiveInitState(boolean state) {
        initState = state;
        if (state) {
            initAdv();
        }
    }

    @Override
    public void onDisposeModule() {
        if (adNative != null) {
            adNative = null;
        }

        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public void closeAdv(JsonValue jData) {

    }

    @Override
    public void onError(int code, String message) {
        String des = "code:" + code + ";msg:" + message;
        ULLog.e(TAG, "onError: " + des);
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onError", getArg(), des));
        onLoadFailMsg = des;
        setPreLoadState(3);

        ULAdvManager.addAdvFailCount(getAdvKey());
        ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), onLoadFailMsg);
        reLoadAdv();
    }

    @Override
    public void onRewardVideoCached() {
        ULLog.i(TAG, "onRewardVideoCached");
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onRewardVideoCached", getArg()));
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
        ULLog.i(TAG, "onRewardVideoCached:" + rewardVideoAd.getRewardVideoAdType());
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onRewardVideoCached", getArg()));
        setPreLoadState(1);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
        ULLog.i(TAG, "onRewardVideoAdLoad");
        if (rewardVideoAd == null) {
            ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onError", getArg(), "no ad"));
            onLoadFailMsg = "no ad";
            setPreLoadState(3);

            ULAdvManager.addAdvFailCount(getAdvKey());
            ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), onLoadFailMsg);
            reLoadAdv();
            return;
        }
        ULAdvManager.onAdvObjectLifeCycleRequestSuccess(getAdvKey());
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onRewardVideoAdLoad", getArg()));
        this.rewardVideoAd = rewardVideoAd;
        this.rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                ULLog.i(TAG, "onAdShow: ");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onAdShow", getArg()));
                ULAdvManager.pauseSound();
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", getShowData());
                statisticVideoPlayStart();
            }

            @Override
            public void onAdVideoBarClick() {
                ULLog.i(TAG, "onAdVideoBarClick: ");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onAdClick", getArg()));
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onAdClose() {
                ULLog.i(TAG, "onAdClose: ");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onAdClose", getArg()));
                if (!closed) {
                    closed = true;
                    if (!completed) {
                        ULAdvManager.onAdvObjectLifeCycleFail(getAdvKey(), ULAdvManager.ADV_VIDEO_PLAY_FAIL_MSG, getShowData());
                    } else {
                        ULAdvManager.onAdvObjectLifeCycleSuccess(getAdvKey(), "展示广告成功", null, getShowData());
                        statisticVideoPlayComplete();
                    }
                    ULAdvManager.resumeSound();
                    setOpened(false);
                    ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
                    preLoadAdv();
                }
            }

            @Override
            public void onVideoComplete() {
                ULLog.i(TAG, "onVideoComplete: ");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onVideoComplete", getArg()));
                completed = true;
            }

            @Override
            public void onVideoError() {
                ULLog.e(TAG, "onVideoError");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onVideoError", getArg()));
                ULAdvManager.resumeSound();
                setOpened(false);

                dispatchFailMsgToMc("eventShowToutiaoAdvCallBack", "play error");
                advSkip(getShowData(), "play error");
                setPreLoadState(3);
                reLoadAdv();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                ULLog.i(TAG, "onRewardVerify: ");
                completed = rewardVerify;
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                ULLog.i(TAG, "onRewardArrived: isRewardValid:" + isRewardValid + ";rewardType:" + rewardType + ";extraInfo:" + extraInfo.toString());
                completed = isRewardValid;
            }

            @Override
            public void onSkippedVideo() {
                ULLog.i(TAG, "onSkippedVideo");
            }
        });

        // 4: 下载类广告
        if (this.rewardVideoAd.getInteractionType() == 4) {
            this.rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

                @Override
                public void onIdle() {
                    ULLog.i(TAG, "onIdle: 点击下载");
                    mHasShowVideoDownloadActive = false;
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    ULLog.i(TAG, "onDownloadActive: 下载中，点击下载区域暂停");
                    if (!mHasShowVideoDownloadActive) {
                        mHasShowVideoDownloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    ULLog.i(TAG, "onDownloadPaused: 下载暂停，点击下载区域继续");
                    ULTool.showToast(NorroViaManager.getGameActivity(), "下载暂停，点击下载区域继续");
                    mHasShowVideoDownloadActive = false;
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    ULLog.e(TAG, "onDownloadFailed: 下载失败，点击下载区域重新下载");
                    ULTool.showToast(NorroViaManager.getGameActivity(), "下载失败，点击下载区域重新下载");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    ULLog.i(TAG, "onDownloadFinished: 下载完成");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    ULLog.i(TAG, "onInstalled: 安装完成，点击下载区域打开");
                }
            });
        }
    }
}
