package com.xiaomi.ad.mediation.bannermimo;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdStandIn;

/**
 * Stand-in for a loaded MiMo banner: its view stays in the container until destroyed.
 */
public class MMBannerAd extends MMAdStandIn {
    private final ViewGroup container;
    private AdBannerActionListener listener;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    /**
     * This stub shows a plain text block, not a fetched ad creative as the real SDK does.
     */
    public void show(final AdBannerActionListener listener) {
        this.listener = listener;
        attach(container);
        answer(new Runnable() {
            @Override
            public void run() {
                shown();
                listener.onAdShow();
            }
        });
    }

    @Override
    public void click() {
        listener.onAdClicked();
    }

    public void destroy() {
        detach();
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
