package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** Puts the ad's view, a plain block named after the ad, into the container it is rendered in. */
    protected void attach(ViewGroup container) {
        Context context = container.getContext();
        TextView picture = new TextView(context);
        picture.setText(getClass().getSimpleName());
        picture.setGravity(Gravity.CENTER);
        picture.setTextColor(Color.WHITE);
        picture.setBackgroundResource(context.getResources().getIdentifier("mimo_stand_in_ad", "drawable", context.getPackageName()));
        view = picture;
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
