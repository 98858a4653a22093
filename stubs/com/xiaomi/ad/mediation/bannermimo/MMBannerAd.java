// Stand-in for Xiaomi's ad-mediation SDK: a loaded banner. Showing it puts a plain view (an amber strip that reads
// "Ad <posId>") into the config's banner container and reports the banner as shown.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airmpoint.solitaire.cn.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final String posId;
    private final MMAdConfig config;
    private TextView bannerView = null;

    public MMBannerAd(String posId, MMAdConfig config) {
        this.posId = posId;
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = config.getBannerContainer();
        bannerView = new TextView(container.getContext());
        bannerView.setText("Ad " + posId);
        bannerView.setTextColor(Color.BLACK);
        bannerView.setBackgroundResource(R.drawable.banner_ad_placeholder);
        container.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdShow();
    }

    public void destroy() {
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);

        void onAdShow();
    }
}
