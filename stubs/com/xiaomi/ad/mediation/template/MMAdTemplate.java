package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

import java.util.Collections;
import java.util.List;

/** Stand-in for the MiMo ad SDK's template ad loader. */
public class MMAdTemplate {
    private final String placementId;

    public MMAdTemplate(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    /**
     * The real SDK requests ads from a server; this stub fails only for an empty placement id.
     */
    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        final MMAdError error = MMAdStandIn.checkPlacement(placementId);
        MMAdStandIn.answer(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onTemplateAdLoadError(error);
                } else {
                    listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config.getContainer())));
                }
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }
}
