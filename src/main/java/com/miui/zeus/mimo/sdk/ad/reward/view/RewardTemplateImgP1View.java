package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;

/**
 * The main page of an upright reward picture ad: the carousel's dots below the pictures.
 */
public class RewardTemplateImgP1View extends RewardTemplateImgPView {

    public RewardTemplateImgP1View(Context context) {
        super(context);
    }

    @Override
    protected int getIndicatorMode() {
        // Mode 0, passed to RewardTemplateLayout in addContent.
        return 0;
    }
}
