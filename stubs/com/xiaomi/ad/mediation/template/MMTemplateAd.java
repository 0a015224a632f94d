package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

/**
 * Stand-in for a loaded MiMo template ad: rendered into the container and shown until
 * destroyed; dismiss() is the user closing it.
 */
public class MMTemplateAd extends MMAdStandIn {
    private final ViewGroup container;
    private TemplateAdInteractionListener listener;

    MMTemplateAd(ViewGroup container) {
        this.container = container;
    }

    /**
     * This stub shows a plain text block, not a fetched ad creative as the real SDK does.
     */
    public void showAd(final TemplateAdInteractionListener listener) {
        this.listener = listener;
        attach(container);
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
                shown();
                listener.onAdShow();
            }
        });
    }

    @Override
    public void click() {
        listener.onAdClicked();
    }

    public void dismiss() {
        listener.onAdDismissed();
    }

    public void destroy() {
        detach();
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
