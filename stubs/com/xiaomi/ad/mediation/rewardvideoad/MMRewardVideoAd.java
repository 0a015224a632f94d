package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdStandIn;

/**
 * Stand-in for a loaded MiMo rewarded video: shown, and when it has played, complete, reward
 * and closed; close() is the user closing it before the end.
 */
public class MMRewardVideoAd extends MMAdStandIn {
    private RewardVideoAdInteractionListener listener;
    private boolean closed;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final MMRewardVideoAd ad = this;
        answer(new Runnable() {
            @Override
            public void run() {
                shown();
                listener.onAdShown(ad);
            }
        });
        answerLater(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    listener.onAdVideoComplete(ad);
                    listener.onAdReward(ad, new MMAdReward());
                    close();
                }
            }
        });
    }

    /** The stand-in's ads do not expire. */
    public boolean isExpired() {
        return false;
    }

    @Override
    public void click() {
        listener.onAdClicked(this);
    }

    public void close() {
        closed = true;
        listener.onAdClosed(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, com.xiaomi.ad.mediation.MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }
}
