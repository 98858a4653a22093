package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;

/**
 * A splash layout's parts: the ad's info panel, its picture and the picture's container, which is sized to the
 * panel's height.
 */
public interface SplashImageHost {
    /**
     * adHeight and drawerAnchor are passed on as given. The resource type lets the host size the
     * picture for the kind of ad it shows.
     */
    void sizeImagesToContent(int adHeight, int drawerAnchor, SplashResType splashResType);

    ViewGroup getContentInfoView();

    ImageView getImageView();

    ViewGroup getImageContainer();

    int getContentInfoRoundingRadius();
}
