package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvLog;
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
	private boolean clickReported = false;
	private boolean rewardGranted = false;
	private boolean closeHandled = false;

	public ULAdvXiaomiVideo(String userId) {
		super(userId, ULAdvManager.typeExp.video.name(), String.format("%s%s%s", ULAdvXiaomiVideo.class.getSimpleName(), "_", userId));
		setModuleName("ULXiaomiAdv");
	}

	@Override
	protected void initAdv() {
		Activity activity = NorroViaManager.getActivity();
		if (activity == null) {
			return;
		}
		if (!this.enabled) {
			return;
		}
		if (this.initialized) {
			return;
		}
		this.initialized = true;
		ULAdvLog.getInstance().addLog(ULAdvLog.getInstance().buildLog(TAG, "initAdv", getAdvId()));
		this.rewardVideo = new MMAdRewardVideo(activity, getAdvId());
		this.rewardVideo.onCreate();
		this.adConfig = new MMAdConfig();
		this.adConfig.supportDeeplink = true;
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
				ULLog.i(TAG, "onRewardVideoAdLoaded");
				rewardAd = rewardVideoAd;
				ULAdvLog.getInstance().addLog(ULAdvLog.getInstance().buildLog(TAG, "initAdv", "onRewardVideoAdLoaded", getAdvId()));
				setLoadState(1);
				ULAdvManager.onAdvLoaded(getAdvName());
			}

			@Override
			public void onRewardVideoAdLoadError(MMAdError adError) {
				String error = adError.toString();
				ULLog.e(TAG, "onRewardVideoAdLoadError:" + error);
				ULAdvLog.getInstance().addLog(ULAdvLog.getInstance().buildLog(TAG, "initAdv", "onRewardVideoAdLoadError", getAdvId(), error));
				errorMessage = error;
				setLoadState(3);
				ULAdvManager.markAdvUnavailable(getAdvName());
				ULAdvManager.onAdvLoadFailed(getAdvName(), error);
				retryLoadAdv();
			}
		};
		this.interactionListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
			@Override
			public void onAdShown(MMRewardVideoAd rewardVideoAd) {
				ULLog.i(TAG, "onAdShown");
				ULAdvLog.getInstance().addLog(ULAdvLog.getInstance().buildLog(TAG, "initAdv", "onAdShown", getAdvId()));
				ULAdvManager.onFullScreenAdvOpened();
				ULAdvManager.onAdvShowSuccess(getAdvName(), "展示广告成功", getShowParams());
				reportShowSuccess();
			}

			@Override
			public void onAdClicked(MMRewardVideoAd rewardVideoAd) {
				ULLog.i(TAG, "onAdClicked");
				ULAdvLog.getInstance().addLog(ULAdvLog.getInstance().buildLog(TAG, "initAdv", "onAdClicked", getAdvId()));
				if (!clickReported) {
					clickReported = true;
					ULAdvManager.onAdvClicked(getAdvName(), "点击广告", null, getShowParams());
				}
			}

			@Override
			public void onAdClosed(MMRewardVideoAd rewardVideoAd) {
				ULLog.i(TAG, "onAdClosed");
				rewardAd = null;
				ULAdvLog.getInstance().addLog(ULAdvLog.getInstance().buildLog(TAG, "initAdv", "onAdClosed", getAdvId()));
				if (!closeHandled) {
					closeHandled = true;
					if (rewardGranted) {
						ULAdvManager.onAdvRewarded(getAdvName(), "展示广告成功", null, getShowParams());
						reportRewardSuccess();
					} else {
						ULAdvManager.onAdvSkipped(getAdvName(), ULAdvManager.MSG_ADV_SKIPPED, getShowParams());
					}
					setShowing(false);
					ULAdvManager.onFullScreenAdvClosed();
					ULAdvManager.onAdvClosed(getAdvName(), getShowParams());
					startLoadAdv();
				}
			}

			@Override
			public void onAdError(MMRewardVideoAd rewardVideoAd, MMAdError adError) {
				String error = adError.toString();
				ULLog.e(TAG, "onAdError:" + adError.toString());
				ULAdvLog.getInstance().addLog(ULAdvLog.getInstance().buildLog(TAG, "initAdv", "onAdError", getAdvId(), error));
				errorMessage = error;
				rewardAd = null;
				setLoadState(3);
				retryLoadAdv();
			}

			@Override
			public void onAdVideoComplete(MMRewardVideoAd rewardVideoAd) {
				ULLog.i(TAG, "onAdVideoComplete");
				ULAdvLog.getInstance().addLog(ULAdvLog.getInstance().buildLog(TAG, "initAdv", "onAdVideoComplete", getAdvId()));
				rewardGranted = true;
			}

			@Override
			public void onAdVideoSkipped(MMRewardVideoAd rewardVideoAd) {
				ULLog.i(TAG, "onAdVideoSkipped");
				ULAdvLog.getInstance().addLog(ULAdvLog.getInstance().buildLog(TAG, "initAdv", "onAdVideoSkipped", getAdvId()));
			}

			@Override
			public void onAdReward(MMRewardVideoAd rewardVideoAd, MMAdReward reward) {
				ULLog.i(TAG, "onAdReward");
				ULAdvLog.getInstance().addLog(ULAdvLog.getInstance().buildLog(TAG, "initAdv", "onAdReward", getAdvId()));
				rewardGranted = true;
			}
		};
		startLoadAdv();
	}

	@Override
	protected void releaseAdv() {
	}

	@Override
	protected void loadAdv() {
		if (rewardAd != null) {
			ULLog.i(TAG, "已有可用视频缓存，暂不需要加载:" + rewardAd.isExpired());
			this.loadState = 1;
			return;
		}
		rewardVideo.load(adConfig, videoListener);
	}

	@Override
	protected void retryInit() {
		initAdv();
	}

	@Override
	public void showAdv(JsonObject jParams) {
		if (!this.initialized) {
			ULLog.e(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
			reportEvent("eventShowXiaomiAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
			callbackShowFailed(jParams, "广告对象还未创建，初始化还未完成,无法展示广告");
			return;
		}
		if (this.loadState == 2) {
			ULLog.e(TAG, "广告加载中,跳过展示");
			reportEvent("eventShowXiaomiAdvCallBack", "广告加载中,跳过展示");
			callbackShowFailed(jParams, "广告加载中,跳过展示");
			return;
		}
		if (this.loadState == 3) {
			ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
			reportEvent("eventShowXiaomiAdvCallBack", errorMessage);
			callbackShowFailed(jParams, errorMessage);
			startLoadAdv();
			return;
		}
		ULAdvLog.getInstance().addLog(ULAdvLog.getInstance().buildLog(TAG, "showAdv", getAdvId()));
		setShowing(true);
		setShowParams(jParams);
		this.clickReported = false;
		this.rewardGranted = false;
		this.closeHandled = false;
		if (rewardAd != null) {
			rewardAd.setInteractionListener(interactionListener);
			rewardAd.showAd(NorroViaManager.getActivity());
			return;
		}
		ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
		setShowing(false);
		reportEvent("eventShowXiaomiAdvCallBack", errorMessage);
		callbackShowFailed(jParams, errorMessage);
		startLoadAdv();
	}

	@Override
	public void setEnabled(boolean enable) {
		this.enabled = enable;
		if (enable) {
			initAdv();
		}
	}

	@Override
	public void applyConfig(JsonValue jValue) {
		// do nothing
	}

	@Override
	public void pause() {
		// do nothing
	}

	@Override
	public void clearCache() {
		// do nothing
	}

	@Override
	public String getStringInfo(String key) {
		return null;
	}

	@Override
	public String getStringParam(String key) {
		return null;
	}

	@Override
	public JsonObject getJsonResult(JsonObject jParams) {
		return null;
	}

	@Override
	public String getPlatformName() {
		return ULAdvXiaomi.class.getSimpleName();
	}
}
