package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The page a full-screen interstitial template shows once its video has ended.
 */
public class InterstitialFullScreenEndPageView extends FrameLayout {

    /**
     * Adds no children of its own.
     */
    public InterstitialFullScreenEndPageView(Context context) {
        super(context);
    }
}
