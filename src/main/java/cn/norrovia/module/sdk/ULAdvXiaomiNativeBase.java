/*
 * Turns a feed ad from the mediation SDK into native-ad data for ULAdvManager. Setup runs only
 * after onModuleInitResult reports success and a game activity exists. It then registers, once per
 * adv key, a factory on the shared AdvSdkHelper that builds XiaomiNativeAdvItem objects. showAdv
 * asks the helper for an ad. On load it builds a JSON payload of title, description, image URL,
 * target title and source, then reports show success and closed in the same callback. advTags and
 * the helper's stored results link later click and close calls, keyed by advId, back to the ad
 * that was shown.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeObjectBase;
import cn.norrovia.base.adv.AdvConfig;
import cn.norrovia.base.adv.AdvItemFactory;
import cn.norrovia.base.adv.AdvItem;
import cn.norrovia.base.adv.AdvSdkHelper;
import cn.norrovia.base.adv.AdvResult;
import cn.norrovia.base.adv.AdvLogRecorder;
import cn.norrovia.base.ULLog;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.HashMap;
import java.util.List;

public class ULAdvXiaomiNativeBase extends ULAdvNativeObjectBase {
    private AdvSdkHelper sdkHelper;
    /**
     * Maps each shown advId to the tag from its show request, so clickNativeAdv can fill in a tag
     * when a click arrives without one.
     */
    private HashMap<String, String> advTags = new HashMap<>();
    /**
     * Fallback texts: DEFAULT_TITLE and DEFAULT_DESC replace a null or empty ad title or
     * description, and DEFAULT_TARGET_TITLE is always used as the target title.
     */
    private static final String DEFAULT_TITLE = "广告";
    private static final String DEFAULT_DESC = "哇!这个实在太棒啦!";
    private static final String DEFAULT_TARGET_TITLE = "查看广告";
    public ULAdvXiaomiNativeBase(String advId, String advType, String advKey) {
        super(advId, advType, advKey);
        setLogTag(ULAdvXiaomi.NATIVE_ADV_NAME);
    }

    @Override
    protected void initAdv() {
        // Each guard returns without effect, so initAdv can be called repeatedly. Only the first
        // call made after the SDK reports success and while a game activity exists goes further.
        if (NorroViaManager.getGameActivity() == null) {
            return;
        }
        if (!sdkInitialized) {
            return;
        }
        if (initialized) {
            return;
        }
        // Set before the factory check, so a later call to reInitAdv or onModuleInitResult does
        // nothing, even when the factory was already registered by another instance with the same
        // key.
        initialized = true;
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(getLogTag(), "initAdv", getAdvType(), getAdvId()));
        setLoadState(1);
        sdkHelper = ULAdvXiaomi.getSdkHelper();
        // The helper keeps one factory per adv key, and the first registration wins. Splash
        // instances register under their own keys.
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
    protected void loadAdv() {

    }

    @Override
    protected void onAdvReset() {

    }

    @Override
    protected void reInitAdv() {
        // Re-running initAdv only has an effect if an earlier attempt stopped at a guard; once
        // initialized is true it does nothing.
        initAdv();
    }

    @Override
    public String getSdkClassName() {
        return ULAdvXiaomi.class.getSimpleName();
    }

    @Override
    public void onModuleInitResult(boolean initiated) {
        // Must be stored before calling initAdv, because initAdv returns early while
        // sdkInitialized is false. After a failed init, showAdv keeps failing because initialized
        // stays false.
        sdkInitialized = initiated;
        if (initiated) {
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
    public void showAdv(JsonObject data) {
        // A show attempt made before initialization is reported three ways: a log entry, an event,
        // and the show-fail callback.
        if (!initialized) {
            ULLog.error(getLogTag(), "广告对象还未创建，初始化还未完成,无法展示广告");
            sendAdvEvent("eventShowXiaomiAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            callbackShowFail(data, "广告对象还未创建，初始化还未完成,无法展示广告");
            return;
        }
        String advId = ULTool.getString(data, "advId", "");
        String tag = ULTool.getString(data, "tag", "");
        // Example: a show with advId "a" and tag "t" stores a→t. A later click with advId "a" and
        // an empty tag then gets tag "t".
        advTags.put(advId, tag);
        // Kept so reportShowSuccess and closeNativeAdv can pass the original request back to the
        // manager.
        setShowData(data);
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(getLogTag(), "showAdv", getAdvType(), getAdvId()));

        Activity activity = NorroViaManager.getGameActivity();

        sdkHelper.requestAdv(activity, getAdvKey(), getAdvId(), data, new AdvSdkHelper.LoadListener() {
            @Override
            public void onLoadFailed(JsonObject json, String name, String advId, String errStr) {
                ULLog.error(getLogTag(), "onLoadFailed: arg = " + advId + "; errMsg = " + errStr);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(getLogTag(), "showAdv", "onLoadFailed", getAdvType(), advId, errStr));
                ULAdvManager.onShowFailed(getAdvKey(), errStr, json);
            }

            @Override
            public void onLoadSuccess(JsonObject json, String name, String advId, AdvResult adResult) {
                ULLog.info(getLogTag(), "onLoadSuccess:" + advId);
                AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(getLogTag(), "showAdv", "onLoadSuccess", getAdvType(), advId));
                // A native ad here is only data for the caller to render. It is marked showing,
                // reported shown, then marked not showing and reported closed in one pass.
                // nativeAdvShown stays true until closeNativeAdv clears it.
                setShowing(true);
                setNativeAdvShown(true);
                // The cast relies on results for this key being produced by XiaomiNativeAdvItem,
                // whose ad is an MMFeedAd.
                MMFeedAd ad = (MMFeedAd) adResult.getAd();
                JsonObject resData = new JsonObject();
                resData.set("title", getAdTitle(ad));
                resData.set("desc", getAdDesc(ad));
                resData.set("url", getAdImageUrl(ad));
                resData.set("targetTitle", getTargetTitle(ad));
                resData.set("adSource", getAdSource(ad));
                setNativeAdvData(resData);

                ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", json);
                ULAdvManager.reportShowSuccess(getAdvKey(), "展示广告成功", resData, getShowData());

                setShowing(false);

                ULAdvManager.onAdvClosed(getAdvKey(), resData, json);
                // With isModuleCheck true, the payload goes out as an event string instead of a
                // show response. The show-success and closed callbacks above are sent in both
                // cases.
                if (ULTool.getBoolean(json, "isModuleCheck", false)) {
                    sendAdvEvent("eventShowXiaomiAdvCallBack", resData.toString());
                } else {
                    ULAdvManager.sendShowResponse(json, getAdvType(), 1, "加载原生广告数据成功", resData);
                }
            }
        });
    }

    /**
     * Always the constant; subclasses may override this to use ad data.
     */
    protected String getTargetTitle(MMFeedAd ad) {
        return DEFAULT_TARGET_TITLE;
    }

    protected String getAdDesc(MMFeedAd ad) {
        String desc = ad.getDescription();
        if (desc == null || "".equals(desc)) {
            return DEFAULT_DESC;
        }
        return desc;
    }

    protected String getAdTitle(MMFeedAd ad) {
        String title = ad.getTitle();
        if (title == null || "".equals(title)) {
            return DEFAULT_TITLE;
        }
        return title;
    }

    @Override
    public void onDispose() {
        // sdkHelper stays null if initAdv never passed its guards, so there is no item to close.
        if (sdkHelper != null) {
            AdvItem adv = sdkHelper.getAdvItem(getAdvKey());
            if (adv != null) {
                adv.close();
            }
        }
    }


    // Uses the first image of the ad, falling back to its icon.
    protected String getAdImageUrl(MMFeedAd ad) {
        if (ad == null) {
            return "";
        }
        String url = "";
        List<MMAdImage> adImageList = ad.getImageList();
        if (adImageList != null && adImageList.size() > 0) {
            MMAdImage adImage = adImageList.get(0);
            if (adImage != null) {
                url = adImage.getUrl();
            }
        }
        // Example: an empty image list with an icon URL returns the icon URL. If neither has a
        // URL, the check below turns null into "".
        if (TextUtils.isEmpty(url)) {
            MMAdImage adImage = ad.getIcon();
            if (adImage != null) {
                url = adImage.getUrl();
            }
        }
        if (url == null) {
            url = "";
        }
        return url;
    }

    @Override
    protected void clickNativeAdv(JsonValue data) {
        JsonObject json = data.asObject();
        String advId = ULTool.getString(json, "advId", "");
        String tag = ULTool.getString(json, "tag", "");
        // The tag is filled only when the caller sent none and advId is non-empty. An advId that
        // was never shown gets "".
        if ("".equals(tag)) {
            if (ULTool.isNotEmpty(advId)) {
                String oldTag = advTags.get(advId);
                if (oldTag == null) {
                    oldTag = "";
                }
                json.add("tag", oldTag);
            }
        }
        // After a click, the result is recycled and removed. A second click for the same advId
        // therefore finds nothing and reports nothing.
        AdvResult adResult = sdkHelper.getResult(advId);
        if (adResult != null) {
            adResult.reportClick();
            MMFeedAd ad = (MMFeedAd) adResult.getAd();
            JsonObject resData = new JsonObject();
            resData.set("title", getAdTitle(ad));
            ULAdvManager.onAdvClicked(getAdvKey(), "点击", resData, json);
            sdkHelper.recycleResult(adResult);
            sdkHelper.removeResult(advId);
        }
    }

    @Override
    protected void closeNativeAdv(JsonValue data) {
        // The title comes from the stored result if it still exists. After a click has removed it,
        // the title is "".
        setShowing(false);
        String advId = ULTool.getString(data.asObject(), "advId", "");
        AdvResult adResult = sdkHelper.getResult(advId);

        JsonObject removeData = new JsonObject();
        if (adResult == null) {
            removeData.set("title", "");
        } else {
            MMFeedAd ad = (MMFeedAd) adResult.getAd();
            removeData.set("title", getAdTitle(ad));
        }

        // The closed event is reported at most once per loaded ad, because nativeAdvShown is set
        // in onLoadSuccess and cleared here.
        if (isNativeAdvShown()) {
            setNativeAdvShown(false);
            ULAdvManager.onAdvClosed(getAdvKey(), removeData, getShowData());
        }
    }

    /**
     * Always returns an empty source.
     */
    private String getAdSource(MMFeedAd ad) {
        return "";
    }
}
