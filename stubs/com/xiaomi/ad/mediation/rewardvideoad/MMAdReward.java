// Stand-in for Xiaomi's ad-mediation SDK: the reward a rewarded video grants.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
