package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

/**
 * Stand-in for the MiMo ad SDK's splash ad: loading shows it in the container, and it is
 * dismissed when it has played.
 */
public class MMAdSplash extends MMAdStandIn {
    private final String placementId;
    private SplashAdInteractionListener listener;

    public MMAdSplash(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    /**
     * The real SDK requests the splash ad from a server; this stub fails only for an empty
     * placement id and otherwise dismisses after PLAY_MILLIS.
     */
    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        this.listener = listener;
        final MMAdError error = checkPlacement(placementId);
        answer(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                attach(config.getContainer());
                shown();
                listener.onAdShow();
            }
        });
        answerLater(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onAdDismissed();
                }
            }
        });
    }

    @Override
    public void click() {
        listener.onAdClicked();
    }

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
