package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialFullScreenEndPageView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

/**
 * An interstitial template ad view: its parts (the ad's container, the picture or video and its background, the
 * app's icon and brand, the end page), sized by the screen's orientation and the ad's picture shape, and shown or
 * hidden. A part a template lacks is null.
 */
public interface TemplateAdView {
    /**
     * The orientation and the picture's shape (resType) together decide how the parts are laid
     * out.
     */
    void applyScreenOrientation(int orientation, InterstitialResType resType);

    void bindAdInfo(BaseAdInfo adInfo);

    int getAppIconRoundingRadius();

    ImageView getImageVideoContainerBgView();

    ImageView getImageView();

    View getRootView();

    VideoTemplateView getVideoView();

    /**
     * Check this before using getVideoView, because a template without a video returns null parts.
     */
    boolean isVideoAvailable();

    View getTopOtherView();

    ViewGroup getRootViewGroup();

    InterstitialFullScreenEndPageView getEndPageView();

    ViewGroup getMainPageView();

    ImageView getIconImageView();

    ImageView getVideoBackgroundView();

    MimoTemplateVideoTipsView getVideoTipsView();

    void setOnPromotionViewClickListener(InterstitialPromotionController.OnPromotionViewClickListener listener);

    /**
     * This shows or hides the whole template view.
     */
    void setVisible(boolean visible);

    ViewGroup getAdContainer();

    FrameLayout getImageVideoContainer();

    ViewFlipper getAppIconView();

    View getBrandViewContainer();

    TextView getBrandView();
}
