// Stand-in for Xiaomi's ad-mediation SDK: a loaded interstitial. Showing it behaves as a shown ad does:
// it is shown, then closed.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdBase;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener listener = null;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final FullScreenInterstitialAdInteractionListener l = listener;
        if (l == null) return;
        l.onAdShown(this);
        // Closed is posted at once, without waiting for the user to dismiss the ad as the real
        // interstitial does.
        MMAdBase.runOnMain(() -> l.onAdClosed(this));
    }

    public void onDestroy() {
        listener = null;
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }
}
