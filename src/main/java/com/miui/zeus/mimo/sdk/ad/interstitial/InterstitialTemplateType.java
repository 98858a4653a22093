package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * The interstitial templates: a picture or a video in a card over the game (CARD), or an upright video filling the
 * screen (FULL_SCREEN_VIDEO).
 */
public enum InterstitialTemplateType {
    CARD,
    FULL_SCREEN_VIDEO;

    /**
     * adInfo must not be null. Only an upright video is full screen; an upright picture or a
     * sideways video stays CARD.
     */
    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        return adInfo.isVideoAd() && adInfo.isVerticalAd() ? FULL_SCREEN_VIDEO : CARD;
    }

    public boolean isFullScreenInterstitialVideo() {
        return this == FULL_SCREEN_VIDEO;
    }
}
