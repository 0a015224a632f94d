/*
 * Loads Xiaomi feed (native) ads for the slot id passed as tag and hands the first ad to the
 * caller's LoadCallback. The MMAdFeed is created, and onCreate is called on it, once in the
 * constructor; every load reuses it. The whole list from the latest successful load is kept so
 * that close can destroy each ad in it.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.adv.AdvConfig;
import cn.norrovia.base.adv.AdvItem;
import cn.norrovia.base.adv.AdvResult;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

/**
 * 加载小米信息流(原生)广告的加载器, tag为广告位id
 */
public class XiaomiNativeAdvItem extends AdvItem {
    private final MMAdFeed adFeed;
    private List<MMFeedAd> loadedAds;

    public XiaomiNativeAdvItem(Activity activity, String name, String tag, AdvConfig advConfig) {
        super(activity, name, tag, advConfig);
        adFeed = new MMAdFeed(activity, tag);
        adFeed.onCreate();
    }

    @Override
    public void load(final LoadCallback callback) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                // A null or empty list is reported as a failure, so onLoaded is reached only with
                // at least one ad.
                if (ads == null || ads.isEmpty()) {
                    callback.onFailed("ad list is empty");
                    return;
                }
                loadedAds = ads;
                callback.onLoaded(new AdvResult(name, ads.get(0)));
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                callback.onFailed(ULAdvXiaomi.describeError(error));
            }
        });
    }

    @Override
    public void close() {
        if (loadedAds != null) {
            for (MMFeedAd ad : loadedAds) {
                ad.destroy();
            }
            // The list is cleared so a second close does not destroy the same ads again.
            loadedAds = null;
        }
    }
}
