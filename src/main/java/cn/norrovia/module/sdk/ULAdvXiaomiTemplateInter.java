package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvEventRecorder;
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
	static private RelativeLayout container;
	private FrameLayout templateFrame;
	private MMAdTemplate template;
	private MMAdConfig adConfig;
	private MMAdTemplate.TemplateAdListener templateListener;
	private MMTemplateAd.TemplateAdInteractionListener interactionListener;
	private MMTemplateAd ad;
	private boolean clicked = false;
	
	private int adWidth, adHeight; // 广告容器大小 单位px
	private int screenWidth;
	private List<MMTemplateAd> loadedAds = new ArrayList<>();

	public ULAdvXiaomiTemplateInter(String pid) {
		super(pid, ULAdvManager.typeExp.inter.name(),
				String.format("%s%s%s", ULAdvXiaomiTemplateInter.class.getSimpleName(), "_", pid));
		setModuleName("ULXiaomiAdv");
	}

	@Override
	public String getSdkName() {
		return ULAdvXiaomi.class.getSimpleName();
	}

	@Override
	public String getPlacementId(String key) {
		return null;
	}

	@Override
	public void applyConfig(JsonValue config) {

	}

	private void addContainerView(Activity ac) {
		templateFrame = new FrameLayout(ac);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		templateFrame.setVisibility(View.VISIBLE);
		container.addView(templateFrame, layoutParams);
	}

	@Override
	protected void initAdv() {
		final Activity ac = NorroViaManager.getGameActivity();
		if (ac == null) {
			return;
		}
		if (!advEnabled) {
			return;
		}
		if (advInited) {
			return;
		} else {
			advInited = true;
		}
		ULAdvEventRecorder.getInstance().addRecord(ULAdvEventRecorder.getInstance().buildRecord(TAG, "initAdv", getAdvId()));

		// 获取屏幕尺寸
		if (ULTool.isLandscape(ac)) {
			screenWidth = ULTool.getScreenHeight(ac);
		} else {
			screenWidth = ULTool.getScreenWidth(ac);
		}
		// 根据屏幕尺寸，初始化广告容器大小
		adWidth = (screenWidth * 4) / 5;
		adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

		if (container == null) {
			container = new RelativeLayout(ac);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			ac.addContentView(container, params);
		}

		// 添加广告容器
		addContainerView(ac);

		template = new MMAdTemplate(ac, getAdvId());
		template.onCreate();
		adConfig = new MMAdConfig();
		// 相关参数
		adConfig.supportDeeplink = true;
		adConfig.imageWidth = 1080;   // 单位px
		adConfig.imageHeight = 1920;  // 单位px
		adConfig.setTemplateContainer(templateFrame);


		templateListener = new MMAdTemplate.TemplateAdListener() {
			@Override
			public void onTemplateAdLoaded(List<MMTemplateAd> list) {
				ULLog.info(TAG, "onTemplateAdLoaded:arg=" + getAdvId());
				ULAdvEventRecorder.getInstance().addRecord(ULAdvEventRecorder.getInstance().buildRecord(TAG, "initAdv","onTemplateAdLoaded", getAdvId()));
				if (list != null && !list.isEmpty()) {
					ad = list.get(0);

					// 更新已加载对象队列
					if (!loadedAds.contains(ad)) {
						loadedAds.add(ad);
					}
					setLoadState(1); // 设置为广告就绪状态
					ULAdvManager.onAdvLoadSuccess(getAdvKey());
				} else {
					ULLog.error(TAG, "onTemplateAdLoaded:" + "size=0");
					ULAdvEventRecorder.getInstance().addRecord(ULAdvEventRecorder.getInstance().buildRecord(TAG, "initAdv","onTemplateAdLoaded", getAdvId(),"size=0"));
					failMsg = "size=0";
					ULAdvManager.markPlacementFailed(getAdvKey()); // 发送此占位加载失败
					ULAdvManager.onAdvLoadFailed(getAdvKey(), "size=0");
					sendPlugEvent("eventShowXiaomiAdvCallBack", "size=0");
					setLoadState(3); // 设置广告加载失败
					retryLoadAdv(); // 继续重试加载
				}
			}

			@Override
			public void onTemplateAdLoadError(MMAdError error) {
				String errorCode = error.toString();
				ULLog.error(TAG, "onTemplateAdLoadError:" + errorCode);
				ULAdvEventRecorder.getInstance().addRecord(ULAdvEventRecorder.getInstance().buildRecord(TAG, "initAdv","onTemplateAdLoadError", getAdvId(),errorCode));
				failMsg = errorCode;
				ULAdvManager.markPlacementFailed(getAdvKey()); // 发送此占位加载失败
				ULAdvManager.onAdvLoadFailed(getAdvKey(), errorCode);
				sendPlugEvent("eventShowXiaomiAdvCallBack", errorCode);
				setLoadState(3); // 设置广告加载失败
				retryLoadAdv(); // 继续重试加载
			}
		};
		interactionListener = new MMTemplateAd.TemplateAdInteractionListener() {
			@Override
			public void onAdLoaded() {
				ULLog.info(TAG, "onAdLoaded");
				ULAdvEventRecorder.getInstance().addRecord(ULAdvEventRecorder.getInstance().buildRecord(TAG, "initAdv","onAdLoaded", getAdvId()));
			}

			@Override
			public void onAdShow() {
				ULLog.info(TAG, "onAdShow:");
				ULAdvEventRecorder.getInstance().addRecord(ULAdvEventRecorder.getInstance().buildRecord(TAG, "initAdv","onAdShow", getAdvId()));
				container.setClickable(true);
				container.setBackgroundColor(0x66000000);
				container.bringToFront();
				ULAdvManager.notifyShowSuccess(getAdvKey(), "展示广告成功", getShowInfo());
				ULAdvManager.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowInfo());

				setShowing(true);
			}

			@Override
			public void onAdRenderFailed() {
				String msg = "渲染失败";
				ULLog.error(TAG, "onAdRenderFailed:" + msg);
				ULAdvEventRecorder.getInstance().addRecord(ULAdvEventRecorder.getInstance().buildRecord(TAG, "initAdv","onAdRenderFailed", getAdvId(),msg));
				failMsg = msg;
				setShowing(false);
				sendPlugEvent("eventShowXiaomiAdvCallBack", failMsg);
				onShowFail(getShowInfo(), failMsg);
				ad = null;
				retryLoadAdv(); // 继续重试加载
			}

			@Override
			public void onAdClicked() {
				ULLog.info(TAG, "onAdClicked");
				ULAdvEventRecorder.getInstance().addRecord(ULAdvEventRecorder.getInstance().buildRecord(TAG, "initAdv","onAdClicked", getAdvId()));
				if (!clicked) {
					clicked = true;
					String arg = null;
					ULAdvManager.onAdvClicked(getAdvKey(), "点击广告", arg, getShowInfo());
				}
			}

			@Override
			public void onAdDismissed() {
				ULLog.info(TAG, "onAdDismissed");
				ULAdvEventRecorder.getInstance().addRecord(ULAdvEventRecorder.getInstance().buildRecord(TAG, "initAdv","onAdDismissed", getAdvId()));
				container.setClickable(false);
				container.setBackgroundColor(0x00000000);
				setShowing(false);
				ULAdvManager.onAdvClosed(getAdvKey(), getShowInfo());
				ad = null;
				loadAdv();
			}

			@Override
			public void onError(MMAdError error) {
				String msg = ULAdvXiaomi.describeError(error);
				ULLog.error(TAG, "onError:" + msg);
				ULAdvEventRecorder.getInstance().addRecord(ULAdvEventRecorder.getInstance().buildRecord(TAG,"initAdv", "onError", getAdvId(), msg));
				failMsg = msg;
				setShowing(false);
				sendPlugEvent("eventShowXiaomiAdvCallBack", failMsg);
				onShowFail(getShowInfo(), failMsg);
				ad = null;
				retryLoadAdv(); // 继续重试加载
			}
		};
		loadAdv();
	}

	@Override
	protected void onReset() {

	}

	@Override
	protected void loadAd() {
		template.load(adConfig, templateListener);
	}

	@Override
	protected void retryInit() {
		initAdv();
	}

	@Override
	public String getAdInfo(String uuid) {
		return null;
	}

	@Override
	public JsonObject buildExtras(JsonObject extras) {
		return null;
	}

	@Override
	public void showAdv(final JsonObject info) {
		if (!advInited) {
			ULLog.error(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
			sendPlugEvent("eventShowXiaomiAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
			onShowFail(info, "广告对象还未创建，初始化还未完成,无法展示广告");
			return;
		} else if (loadState == 2) {
			ULLog.error(TAG, "广告加载中,跳过展示");
			sendPlugEvent("eventShowXiaomiAdvCallBack", "广告加载中,跳过展示");
			onShowFail(info, "广告加载中,跳过展示");
			return;
		} else if (loadState == 3) {
			ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
			sendPlugEvent("eventShowXiaomiAdvCallBack", failMsg);
			onShowFail(info, failMsg);
			loadAdv();
			return;
		}
		ULAdvEventRecorder.getInstance().addRecord(ULAdvEventRecorder.getInstance().buildRecord(TAG, "showAdv", getAdvId()));
		clicked = false;
		setShowInfo(info);
		setShowing(true); // 设置广告播放状态
		if (ad != null) {
			ad.showAd(interactionListener);
		} else {
			ULLog.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
			setShowing(false);
			sendPlugEvent("eventShowXiaomiAdvCallBack", failMsg);
			onShowFail(info, failMsg);
			loadAdv();
		}
	}

	@Override
	public void onHide() {

	}

	@Override
	public void setEnabled(boolean enabled) {
		advEnabled = enabled;
		if (advEnabled) {
			initAdv();
		}
	}

	@Override
	public void destroyAds() {
		// 模版广告销毁
		for(MMTemplateAd ad : loadedAds){
			ad.destroy();
		}
		loadedAds.clear();
	}

}
