package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

import java.util.Collections;
import java.util.List;

/** Stand-in for the MiMo ad SDK's feed (native) ad loader. */
public class MMAdFeed {
    private final String placementId;

    public MMAdFeed(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    /**
     * The real SDK requests ads from a server; this stub fails only for an empty placement id.
     */
    public void load(MMAdConfig config, final FeedAdListener listener) {
        final MMAdError error = MMAdStandIn.checkPlacement(placementId);
        MMAdStandIn.answer(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFeedAdLoadError(error);
                } else {
                    listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd()));
                }
            }
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
