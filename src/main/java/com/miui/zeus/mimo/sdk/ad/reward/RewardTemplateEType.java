package com.miui.zeus.mimo.sdk.ad.reward;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.EndPageTemplate;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateEndPageView;

/**
 * The end pages of the reward template: E1, the app's card with its screenshots as a stack of cards, over the ad's
 * picture blurred.
 */
public enum RewardTemplateEType {
    E1;

    /**
     * Only the parent's context is used. The view is not added to the parent.
     */
    public EndPageTemplate newTemplateView(ViewGroup parent) {
        return new RewardTemplateEndPageView(parent.getContext());
    }

    // the page's background is the ad's picture blurred (RewardTemplateAdView loads it so)
    public boolean isBlurVideoFrameBitmap() {
        return true;
    }
}
