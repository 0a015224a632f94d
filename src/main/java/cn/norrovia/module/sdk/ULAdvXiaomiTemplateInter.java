/*
 * Wraps a mediation SDK's template interstitial ad so it can be driven through the ULAdvObjectBase
 * lifecycle. Once the SDK module reports success, initAdv builds a full-screen overlay, a centred
 * frame for the ad, the load config and two listeners, then requests the first load. The load
 * listener keeps the single loaded ad and sets the load state. showAdv checks that state before
 * calling showAd with the interaction listener. Dismissal, render failure and errors clear the ad
 * and trigger a reload, so one ad is normally kept ready for the next show.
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

public class ULAdvXiaomiTemplateInter extends ULAdvObjectBase {
	private static final String TAG = ULAdvXiaomiTemplateInter.class.getSimpleName();
	/**
	 * Static, so every instance shares one full-screen layer that is attached to the activity
	 * once. Each instance adds its own centred frame to it.
	 */
	static private RelativeLayout container;
	private FrameLayout templateFrame;
	private MMAdTemplate template;
	private MMAdConfig adConfig;
	private MMAdTemplate.TemplateAdListener templateListener;
	private MMTemplateAd.TemplateAdInteractionListener interactionListener;
	private MMTemplateAd ad;
	/**
	 * Reset on each show so that only the first click of a showing is reported.
	 */
	private boolean clicked = false;
	
	private int adWidth, adHeight; // 广告容器大小 单位px
	private int screenWidth;
	/**
	 * After a load that returns a new ad, this holds exactly that one ad. Older ads are destroyed
	 * when replaced, and onDispose destroys the rest.
	 */
	private List<MMTemplateAd> loadedAds = new ArrayList<>();

	public ULAdvXiaomiTemplateInter(String advId) {
		super(advId, ULAdvManager.typeExp.inter.name(),
				String.format("%s%s%s", ULAdvXiaomiTemplateInter.class.getSimpleName(), "_", advId));
		setModuleName(ULAdvXiaomi.ADV_NAME);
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
	public void closeAdv(JsonValue data) {

	}

	/**
	 * Requires container to exist and adWidth/adHeight to be set, which initAdv does before
	 * calling this.
	 */
	private void addContainerView(Activity activity) {
		templateFrame = new FrameLayout(activity);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		templateFrame.setVisibility(View.VISIBLE);
		container.addView(templateFrame, layoutParams);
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
		// The flag is set before any setup runs, so later calls from onModuleInitResult or
		// reInitAdv return here.
		if (initialized) {
			return;
		} else {
			initialized = true;
		}
		AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv", getAdvId()));

		// 获取屏幕尺寸
		if (ULTool.isLandscape(activity)) {
			screenWidth = ULTool.getScreenHeight(activity);
		} else {
			screenWidth = ULTool.getScreenWidth(activity);
		}
		// 根据屏幕尺寸，初始化广告容器大小
		adWidth = (screenWidth * 4) / 5;
		adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

		// Created only on the first initAdv across all instances and added over the activity's
		// content at full size.
		if (container == null) {
			container = new RelativeLayout(activity);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			activity.addContentView(container, params);
		}

		// 添加广告容器
		addContainerView(activity);

		template = new MMAdTemplate(activity, getAdvId());
		template.onCreate();
		adConfig = new MMAdConfig();
		// 相关参数
		adConfig.supportDeeplink = true;
		adConfig.imageWidth = 1080;   // 单位px
		adConfig.imageHeight = 1920;  // 单位px
		// The SDK renders the template into this instance's frame, so addContainerView must run
		// first.
		adConfig.setTemplateContainer(templateFrame);


		templateListener = new MMAdTemplate.TemplateAdListener() {
			@Override
			public void onTemplateAdLoaded(List<MMTemplateAd> list) {
				ULLog.info(TAG, "onTemplateAdLoaded:arg=" + getAdvId());
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv","onTemplateAdLoaded", getAdvId()));
				if (list != null && !list.isEmpty()) {
					// Only the first returned ad is used.
					ad = list.get(0);

					// 更新已加载对象队列
					if (!loadedAds.contains(ad)) {
						for (MMTemplateAd old : loadedAds) {
							old.destroy();
						}
						loadedAds.clear();
						loadedAds.add(ad);
					}
					// Load states as used here: 1 ready, 2 loading, 3 failed. showAdv blocks on 2
					// and 3.
					setLoadState(1); // 设置为广告就绪状态
					ULAdvManager.reportLoadSuccess(getAdvKey());
				} else {
					ULLog.error(TAG, "onTemplateAdLoaded:" + "size=0");
					AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv","onTemplateAdLoaded", getAdvId(),"size=0"));
					errorMessage = "size=0";
					ULAdvManager.markLoadFailed(getAdvKey()); // 发送此占位加载失败
					ULAdvManager.reportLoadFailed(getAdvKey(), "size=0");
					sendAdvEvent("eventShowXiaomiAdvCallBack", "size=0");
					setLoadState(3); // 设置广告加载失败
					retryLoadAdv(); // 继续重试加载
				}
			}

			@Override
			public void onTemplateAdLoadError(MMAdError error) {
				String errorCode = error.toString();
				ULLog.error(TAG, "onTemplateAdLoadError:" + errorCode);
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv","onTemplateAdLoadError", getAdvId(),errorCode));
				errorMessage = errorCode;
				ULAdvManager.markLoadFailed(getAdvKey()); // 发送此占位加载失败
				ULAdvManager.reportLoadFailed(getAdvKey(), errorCode);
				sendAdvEvent("eventShowXiaomiAdvCallBack", errorCode);
				setLoadState(3); // 设置广告加载失败
				retryLoadAdv(); // 继续重试加载
			}
		};
		interactionListener = new MMTemplateAd.TemplateAdInteractionListener() {
			@Override
			public void onAdLoaded() {
				ULLog.info(TAG, "onAdLoaded");
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv","onAdLoaded", getAdvId()));
			}

			@Override
			public void onAdShow() {
				ULLog.info(TAG, "onAdShow:");
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv","onAdShow", getAdvId()));
				// Dims the screen with 0x66 alpha black, roughly 40% opacity. A clickable overlay
				// consumes taps so they do not reach the views beneath while the ad is up.
				container.setClickable(true);
				container.setBackgroundColor(0x66000000);
				container.bringToFront();
				ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowData());
				ULAdvManager.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowData());

				setShowing(true);
			}

			@Override
			public void onAdRenderFailed() {
				String msg = "渲染失败";
				ULLog.error(TAG, "onAdRenderFailed:" + msg);
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv","onAdRenderFailed", getAdvId(),msg));
				errorMessage = msg;
				setShowing(false);
				sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
				callbackShowFail(getShowData(), errorMessage);
				// Dropping the ad makes a later showAdv take the not-ready branch until a new load
				// arrives.
				ad = null;
				retryLoadAdv(); // 继续重试加载
			}

			@Override
			public void onAdClicked() {
				ULLog.info(TAG, "onAdClicked");
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv","onAdClicked", getAdvId()));
				// The SDK may report several clicks, but only the first per show reaches
				// ULAdvManager.
				if (!clicked) {
					clicked = true;
					ULAdvManager.onAdvClicked(getAdvKey(), "点击广告", null, getShowData());
				}
			}

			@Override
			public void onAdDismissed() {
				ULLog.info(TAG, "onAdDismissed");
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "initAdv","onAdDismissed", getAdvId()));
				// Undoes the overlay set in onAdShow so the game underneath receives touches
				// again.
				container.setClickable(false);
				container.setBackgroundColor(0x00000000);
				setShowing(false);
				ULAdvManager.onAdvClosed(getAdvKey(), getShowData());
				ad = null;
				// Starts preloading the next ad right after close.
				requestLoad();
			}

			@Override
			public void onError(MMAdError error) {
				String msg = ULAdvXiaomi.describeError(error);
				ULLog.error(TAG, "onError:" + msg);
				AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG,"initAdv", "onError", getAdvId(), msg));
				errorMessage = msg;
				setShowing(false);
				sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
				callbackShowFail(getShowData(), errorMessage);
				ad = null;
				retryLoadAdv(); // 继续重试加载
			}
		};
		requestLoad();
	}

	@Override
	protected void onAdvReset() {

	}

	@Override
	protected void loadAdv() {
		// Depends on template, adConfig and templateListener from initAdv. Results arrive in
		// onTemplateAdLoaded or onTemplateAdLoadError.
		template.load(adConfig, templateListener);
	}

	@Override
	protected void reInitAdv() {
		initAdv();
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
	public void showAdv(final JsonObject data) {
		// Checks run in order: not initialized, still loading, failed. Only the failed case also
		// requests a fresh load.
		if (!initialized) {
			ULLog.error(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
			sendAdvEvent("eventShowXiaomiAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
			callbackShowFail(data, "广告对象还未创建，初始化还未完成,无法展示广告");
			return;
		} else if (loadState == 2) {
			ULLog.error(TAG, "广告加载中,跳过展示");
			sendAdvEvent("eventShowXiaomiAdvCallBack", "广告加载中,跳过展示");
			callbackShowFail(data, "广告加载中,跳过展示");
			return;
		} else if (loadState == 3) {
			ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
			sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
			callbackShowFail(data, errorMessage);
			requestLoad();
			return;
		}
		AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(TAG, "showAdv", getAdvId()));
		// Cleared before showing so the click guard starts fresh for this showing.
		clicked = false;
		setShowData(data);
		// Marked as showing before showAd so the state is already set when the interaction
		// callbacks fire.
		setShowing(true); // 设置广告播放状态
		// ad can be null with a non-failed load state, for example after dismissal or an error
		// before the reload finishes.
		if (ad != null) {
			ad.showAd(interactionListener);
		} else {
			ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
			setShowing(false);
			sendAdvEvent("eventShowXiaomiAdvCallBack", errorMessage);
			callbackShowFail(data, errorMessage);
			requestLoad();
		}
	}

	@Override
	public void onInitModule() {

	}

	@Override
	public void onModuleInitResult(boolean initiated) {
		// Stores the module result first, because initAdv returns early unless sdkInitialized is
		// true.
		sdkInitialized = initiated;
		if (sdkInitialized) {
			initAdv();
		}
	}

	@Override
	public void onDispose() {
		// 模版广告销毁
		for(MMTemplateAd ad : loadedAds){
			ad.destroy();
		}
		loadedAds.clear();
	}

}
