package com.miui.zeus.mimo.sdk.ad.reward;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.MainPageTemplate;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateHorizontalImgP1View;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateImgP1View;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateVideoPView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * The main pages of the reward template: a video ad's (P1), an upright picture ad's (IMG_P1) and a sideways one's
 * (HORIZONTAL_IMG_P1). Each ends on E1. The install guide lights up the upright picture page's bottom card (its corners
 * a little round: style 2) and the others' download button (a pill: style 0); style 1 rounds the lower corners only.
 */
public enum RewardTemplatePType {
    P1(0),
    IMG_P1(2),
    HORIZONTAL_IMG_P1(0);

    private final int downloadBtnCornerStyle;

    RewardTemplatePType(int downloadBtnCornerStyle) {
        this.downloadBtnCornerStyle = downloadBtnCornerStyle;
    }

    /**
     * Returns null for a null ad, so callers must check. Video is tested first, so an upright
     * video is P1, not IMG_P1.
     */
    public static RewardTemplatePType typeOf(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        if (adInfo.isVideoAd()) {
            return P1;
        }
        return adInfo.isVerticalAd() ? IMG_P1 : HORIZONTAL_IMG_P1;
    }

    // the ad is a reward ad, shown by this template
    public static boolean isNewStyle(BaseAdInfo adInfo) {
        return adInfo != null && adInfo.isRewardAd();
    }

    /**
     * P1 falls to default, as would any constant added without its own case.
     */
    public MainPageTemplate newTemplateView(ViewGroup parent) {
        switch (this) {
            case IMG_P1:
                return new RewardTemplateImgP1View(parent.getContext());
            case HORIZONTAL_IMG_P1:
                return new RewardTemplateHorizontalImgP1View(parent.getContext());
            default:
                return new RewardTemplateVideoPView(parent.getContext());
        }
    }

    /**
     * adInfo is not read. Every main page ends on E1.
     */
    public RewardTemplateEType getRewardTemplateEType(BaseAdInfo adInfo) {
        return RewardTemplateEType.E1;
    }

    public int getDownloadBtnCornerStyle() {
        return downloadBtnCornerStyle;
    }
}
