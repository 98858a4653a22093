package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BaseAdView;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * The newer style of the pop-up that asks whether to leave a reward video (the ad's detain style 1): Continue stands
 * out as a button.
 */
public class RewardVideoTipsNewView extends RewardVideoTipsView {

    public RewardVideoTipsNewView(Context context) {
        super(context);
        // Runs after the base constructor has built continueBtn. Only its background and text
        // color change, which turns it into a round-ended blue button.
        GradientDrawable button = new GradientDrawable();
        button.setCornerRadius(AndroidUtils.dpToPx(22f));
        button.setColor(0xFF3482FF);
        continueBtn.setBackground(button);
        continueBtn.setTextColor(Color.WHITE);
    }

    public static BaseAdView createView(ViewGroup parent) {
        // Uses only the parent's context; the view is not added to parent.
        return new RewardVideoTipsNewView(parent.getContext());
    }
}
