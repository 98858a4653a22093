package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;

/**
 * The main page of a sideways reward picture ad: the carousel's dots beside the pictures.
 */
public class RewardTemplateHorizontalImgP1View extends RewardTemplateImgPView {

    public RewardTemplateHorizontalImgP1View(Context context) {
        super(context);
    }

    @Override
    protected int getIndicatorMode() {
        // Mode 1, passed to RewardTemplateLayout in addContent.
        return 1;
    }
}
