/*
 * Wires the template's app icon flipper once start is called. A click on it hands the view and the
 * ad info given at construction to whatever listener is set at that moment. It flips through its
 * children only when it has more than one. Nothing happens when the template has no such view.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.TemplateAdView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Runs an interstitial template's promotion view, the app's icon area: it turns through its pictures while the ad
 * shows, and a click on it reaches the listener.
 */
public class InterstitialPromotionController {
    private final TemplateAdView templateAdView;
    private final BaseAdInfo adInfo;
    /**
     * Read at click time rather than in start, so a listener set or replaced after start still
     * gets the clicks; while it is null, clicks are dropped.
     */
    private OnPromotionViewClickListener listener;

    public InterstitialPromotionController(Context context, TemplateAdView templateAdView, BaseAdInfo adInfo) {
        this.templateAdView = templateAdView;
        this.adInfo = adInfo;
    }

    public void setOnPromotionViewClickListener(OnPromotionViewClickListener listener) {
        this.listener = listener;
    }

    public void start() {
        final ViewFlipper promotionView = templateAdView.getAppIconView();
        if (promotionView == null) {
            return;
        }
        promotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPromotionViewClick(view, adInfo);
                }
            }
        });
        // With one child or none there is nothing to turn to, so the flipper stays still.
        if (promotionView.getChildCount() > 1) {
            promotionView.startFlipping();
        }
    }

    public interface OnPromotionViewClickListener {
        void onPromotionViewClick(View view, BaseAdInfo adInfo);
    }
}
