package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the MiMo ad SDK (an ad service, not served by any registry): the shared part
 * of its stand-in ads. Answers arrive on the main looper; a full-screen ad plays for
 * PLAY_MILLIS before it ends by itself. lastShown is the ad shown last, whose click() does
 * what a user's tap on it does.
 */
public abstract class MMAdStandIn {
    public static final long PLAY_MILLIS = 5000;
    public static MMAdStandIn lastShown;
    private View view;

    /** A user's tap on the ad. */
    public abstract void click();

    protected void shown() {
        lastShown = this;
    }

    /** Puts the ad's view into the container it is rendered in. */
    protected void attach(ViewGroup container) {
        view = new View(container.getContext());
        container.addView(view);
    }

    /** Takes the ad's view out of its container. */
    protected void detach() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void answerLater(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, PLAY_MILLIS);
    }

    /** A load fails for an empty placement id. */
    public static MMAdError checkPlacement(String placementId) {
        return placementId == null || placementId.isEmpty() ? new MMAdError(-100, "empty placement id") : null;
    }
}
