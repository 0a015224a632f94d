/*
 * Wraps the Xiaomi mediation reward-video SDK as one video ad slot driven by ULAdvManager.
 * onModuleInitResult records whether the SDK is ready and calls initAdv, which builds the loader,
 * its config and two listeners once, then starts a load through requestLoad. loadAdv either keeps
 * an unexpired cached ad or asks the SDK for a new one, and the load listener stores the ad and
 * reports the result. showAdv checks readiness, resets the per-show flags and shows the cached ad;
 * the close callback reports reward or skip, ends the full-screen state and preloads the next ad.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.AdvLogRecorder;
import cn.norrovia.base.ULLog;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class ULAdvXiaomiVideo extends ULAdvObjectBase {
	private static final String TAG = "ULAdvXiaomiVideo";
	private MMAdRewardVideo rewardVideo;
	private MMAdConfig adConfig;
	private MMRewardVideoAd rewardAd;
	private MMAdRewardVideo.RewardVideoAdListener videoListener;
	private MMRewardVideoAd.RewardVideoAdInteractionListener interactionListener;
	/**
	 * Per-show flags, reset in showAdv before each showing: the first makes only the first click
	 * of a showing get reported, the second decides reward versus skip at close, the third makes a
	 * repeated close callback do nothing.
	 */
	private boolean clickReported = false;
	private boolean rewardGranted = false;
	private boolean closeHandled = false;

	public ULAdvXiaomiVideo(String advId) {
		// The third argument is the ad key, built as class name, underscore and id, so advId "123"
		// gives "ULAdvXiaomiVideo_123".
		super(advId, ULAdvManager.typeExp.video.name(), String.format("%s%s%s", ULAdvXiaomiVideo.class.getSimpleName(), "_", advId));
		setModuleName(ULAdvXiaomi.ADV_NAME);
	}

	@Override
	protected void initAdv() {
		// All three guards must pass before setup. The flag is set before anything is built, so
		// later calls from reInitAdv or onModuleInitResult return early instead of creating a
		// second loader.
		Activity activity = NorroViaManager.getGameActivity();
		if (activity == null) {
			return;
		}
		if (!this.sdkInitialized) {
			return;
		}
		if (this.initialized) {
			return;
		}
		this.initialized = true;
		AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", getAdvId()));
		this.rewardVideo = new MMAdRewardVideo(activity, getAdvId());
		this.rewardVideo.onCreate();
		this.adConfig = new MMAdConfig();
		this.adConfig.supportDeeplink = true;
		// The config asks for a portrait 1080x1920 image and view with one reward unit, and it
		// plays the video in the current game activity.
		this.adConfig.imageWidth = 1080;
		this.adConfig.imageHeight = 1920;
		this.adConfig.viewWidth = 1080;
		this.adConfig.viewHeight = 1920;
		this.adConfig.rewardCount = 1;
		this.adConfig.rewardName = "钻石";
		this.adConfig.userId = "test1234";
		this.adConfig.setRewardVideoActivity(activity);
		this.videoListener = new MMAdRewardVideo.RewardVideoAdListener() {
			@Override
			public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
				ULLog.info(TAG, "onRewardVideoAdLoaded");
				rewardAd = rewardVideoAd;
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onRewardVideoAdLoaded", getAdvId()));
				// Load state 1 means an ad is cached and showable; 3 means the last load or
				// playback failed.
				setLoadState(1);
				ULAdvManager.reportLoadSuccess(getAdvKey());
			}

			@Override
			public void onRewardVideoAdLoadError(MMAdError adError) {
				String error = adError.toString();
				ULLog.error(TAG, "onRewardVideoAdLoadError:" + error);
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onRewardVideoAdLoadError", getAdvId(), error));
				errorMessage = error;
				setLoadState(3);
				ULAdvManager.markLoadFailed(getAdvKey());
				ULAdvManager.reportLoadFailed(getAdvKey(), error);
				// After a failed load the base class is asked to retry, so the slot does not stay
				// empty until the next show attempt.
				retryLoadAdv();
			}
		};
		this.interactionListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
			@Override
			public void onAdShown(MMRewardVideoAd rewardVideoAd) {
				ULLog.info(TAG, "onAdShown");
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdShown", getAdvId()));
				ULAdvManager.onFullScreenShown();
				ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowData());
				statisticVideoPlayStart();
			}

			@Override
			public void onAdClicked(MMRewardVideoAd rewardVideoAd) {
				ULLog.info(TAG, "onAdClicked");
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdClicked", getAdvId()));
				if (!clickReported) {
					clickReported = true;
					ULAdvManager.onAdvClicked(getAdvKey(), "点击广告", null, getShowData());
				}
			}

			@Override
			public void onAdClosed(MMRewardVideoAd rewardVideoAd) {
				ULLog.info(TAG, "onAdClosed");
				// The shown ad is dropped so the requestLoad below fetches a fresh one instead of
				// reusing it.
				rewardAd = null;
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdClosed", getAdvId()));
				if (!closeHandled) {
					closeHandled = true;
					// Reward is reported only if onAdVideoComplete or onAdReward fired during this
					// showing; otherwise the close counts as a skip.
					if (rewardGranted) {
						ULAdvManager.onAdvRewarded(getAdvKey(), "展示广告成功", null, getShowData());
						statisticVideoPlayComplete();
					} else {
						ULAdvManager.onAdvSkipped(getAdvKey(), ULAdvManager.MSG_ADV_SKIPPED, getShowData());
					}
					setShowing(false);
					ULAdvManager.onFullScreenClosed();
					ULAdvManager.onAdvClosed(getAdvKey(), getShowData());
					requestLoad();
				}
			}

			@Override
			public void onAdError(MMRewardVideoAd rewardVideoAd, MMAdError adError) {
				String error = adError.toString();
				ULLog.error(TAG, "onAdError:" + adError.toString());
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdError", getAdvId(), error));
				errorMessage = error;
				// A playback error discards the ad and marks the slot failed, so a later showAdv
				// takes the state-3 path and reloads.
				rewardAd = null;
				setLoadState(3);
				retryLoadAdv();
			}

			@Override
			public void onAdVideoComplete(MMRewardVideoAd rewardVideoAd) {
				ULLog.info(TAG, "onAdVideoComplete");
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdVideoComplete", getAdvId()));
				rewardGranted = true;
			}

			@Override
			public void onAdVideoSkipped(MMRewardVideoAd rewardVideoAd) {
				ULLog.info(TAG, "onAdVideoSkipped");
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdVideoSkipped", getAdvId()));
			}

			@Override
			public void onAdReward(MMRewardVideoAd rewardVideoAd, MMAdReward reward) {
				ULLog.info(TAG, "onAdReward");
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", "onAdReward", getAdvId()));
				rewardGranted = true;
			}
		};
		requestLoad();
	}

	@Override
	protected void onAdvReset() {
	}

	@Override
	protected void loadAdv() {
		// Loading is skipped while the cached ad has not expired; only its state is set back to
		// ready.
		if (rewardAd != null && !rewardAd.isExpired()) {
			ULLog.info(TAG, "已有可用视频缓存，暂不需要加载:" + rewardAd.isExpired());
			this.loadState = 1;
			return;
		}
		rewardVideo.load(adConfig, videoListener);
	}

	@Override
	protected void reInitAdv() {
		initAdv();
	}

	@Override
	public void showAdv(JsonObject data) {
		if (!this.initialized) {
			ULLog.error(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
			sendAdvEvent("eventShowXiaomiAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
			callbackShowFail(data, "广告对象还未创建，初始化还未完成,无法展示广告");
			return;
		}
		// State 2 means a load is in progress, so the show is refused without starting another
		// load.
		if (this.loadState == 2) {
			ULLog.error(TAG, "广告加载中,跳过展示");
			sendAdvEvent("eventShowXiaomiAdvCallBack", "广告加载中,跳过展示");
			callbackShowFail(data, "广告加载中,跳过展示");
			return;
		}
		// After a failure the caller gets the stored error text, and a reload is started for the
		// next attempt.
		if (this.loadState == 3) {
			ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
			sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
			callbackShowFail(data, errorMessage);
			requestLoad();
			return;
		}
		AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", getAdvId()));
		setShowing(true);
		setShowData(data);
		// These flags are cleared before showAd so callbacks from the previous showing cannot
		// affect this one.
		this.clickReported = false;
		this.rewardGranted = false;
		this.closeHandled = false;
		// The interaction listener is attached just before showing, so the show callbacks above
		// run only for ads shown here.
		if (rewardAd != null) {
			rewardAd.setInteractionListener(interactionListener);
			rewardAd.showAd(NorroViaManager.getGameActivity());
			return;
		}
		// Reached when the state is not 2 or 3 but no ad is cached; the showing flag set above is
		// undone and a reload is requested.
		ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
		setShowing(false);
		sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
		callbackShowFail(data, errorMessage);
		requestLoad();
	}

	@Override
	public void onModuleInitResult(boolean initiated) {
		// The flag is stored before initAdv runs because initAdv returns early unless it is true.
		this.sdkInitialized = initiated;
		if (initiated) {
			initAdv();
		}
	}

	@Override
	public void closeAdv(JsonValue data) {
		// do nothing
	}

	@Override
	public void onInitModule() {
		// do nothing
	}

	@Override
	public void onDispose() {
		// do nothing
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

	@Override
	public String getSdkClassName() {
		// Names the module class this slot belongs to, matching the module name set in the
		// constructor.
		return ULAdvXiaomi.class.getSimpleName();
	}
}
