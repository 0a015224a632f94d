package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a loaded Toutiao rewarded video: shown, and when it has played (5 s), complete,
 * reward verified and closed. close(), pauseDownload() and failDownload() do what the
 * user's taps and a failed download do.
 */
public class TTRewardVideoAd {
    private static final long PLAY_MILLIS = 5000;
    public static TTRewardVideoAd lastShown;

    private final int interactionType;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean closed;

    TTRewardVideoAd(int interactionType) {
        this.interactionType = interactionType;
    }

    /**
     * Always 0 here, unlike the real SDK's per-ad type.
     */
    public int getRewardVideoAdType() {
        return 0;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * No player opens here: onAdShow is posted, then after a fixed 5 s the ad completes, rewards
     * and closes unless closed first; the real SDK follows actual playback.
     */
    public void showRewardVideoAd(Activity activity) {
        lastShown = this;
        TTAdSdk.answer(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 1, "", 0, "");
                    listener.onRewardArrived(true, 0, new Bundle());
                    close();
                }
            }
        }, PLAY_MILLIS);
    }

    public void close() {
        closed = true;
        listener.onAdClose();
    }

    public void pauseDownload() {
        downloadListener.onDownloadPaused(100, 50, "", "");
    }

    public void failDownload() {
        downloadListener.onDownloadFailed(100, 50, "", "");
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
