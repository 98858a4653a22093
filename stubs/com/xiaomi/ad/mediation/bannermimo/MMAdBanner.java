// Stand-in for Xiaomi's ad-mediation SDK: the banner loader (see MMAdBase).
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdBase;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner extends MMAdBase {
    public MMAdBanner(Context context, String posId) {
        super(context, posId);
    }

    /**
     * Nothing is fetched here, so unlike the real loader, any non-empty position id always loads
     * one ad.
     */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        answerLoad(new LoadAnswer() {
            @Override
            public void onLoaded() {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(posId, config)));
            }

            @Override
            public void onError(MMAdError error) {
                listener.onBannerAdLoadError(error);
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
