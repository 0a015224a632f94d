package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Toutiao ad SDK's loader: a load fails for an empty code id, else
 * delivers a rewarded video of the interaction type last set by a test (2 by default).
 */
public class TTAdNative {
    private static int interactionType = 2;

    /** For tests: the interaction type of the next loaded ads (4: a download). */
    public static void setInteractionType(int type) {
        interactionType = type;
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        final int type = interactionType;
        TTAdSdk.answer(new Runnable() {
            @Override
            public void run() {
                if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
                    listener.onError(40006, "empty code id");
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(type);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
