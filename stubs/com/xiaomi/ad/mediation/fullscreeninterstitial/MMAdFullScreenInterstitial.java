// Stand-in for Xiaomi's ad-mediation SDK: the full-screen interstitial loader (see MMAdBase).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial extends MMAdBase {
    public MMAdFullScreenInterstitial(Context context, String posId) {
        super(context, posId);
    }

    /**
     * The config is ignored and nothing is fetched, so any non-empty position id loads an ad,
     * unlike the real loader.
     */
    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        answerLoad(new LoadAnswer() {
            @Override
            public void onLoaded() {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
            }

            @Override
            public void onError(MMAdError error) {
                listener.onFullScreenInterstitialAdLoadError(error);
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
