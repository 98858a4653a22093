// Stand-in for Xiaomi's ad-mediation SDK: the rewarded-video loader (see MMAdBase).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo extends MMAdBase {
    public MMAdRewardVideo(Context context, String posId) {
        super(context, posId);
    }

    /**
     * The config is ignored and nothing is fetched, so any non-empty position id loads, unlike the
     * real loader.
     */
    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        answerLoad(new LoadAnswer() {
            @Override
            public void onLoaded() {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
            }

            @Override
            public void onError(MMAdError error) {
                listener.onRewardVideoAdLoadError(error);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
