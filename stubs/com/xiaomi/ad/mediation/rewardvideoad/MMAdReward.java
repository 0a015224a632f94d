package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for the MiMo ad SDK's reward of a rewarded video. */
public class MMAdReward {
}
