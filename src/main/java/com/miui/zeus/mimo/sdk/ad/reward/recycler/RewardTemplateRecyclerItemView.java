package com.miui.zeus.mimo.sdk.ad.reward.recycler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * A screenshot card of the reward end page: a picture with rounded corners kept at the screenshot's shape, 16:9 for a
 * landscape screenshot (its width given), 9:16 for a portrait one (its height given).
 */
public class RewardTemplateRecyclerItemView extends ImageView {
    private final boolean portrait;

    public RewardTemplateRecyclerItemView(Context context, boolean portrait) {
        super(context);
        this.portrait = portrait;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtils.dpToPx(10f));
        background.setColor(Color.BLACK);
        setBackground(background);
        // Clips the picture to the rounded background, so the screenshot's corners are round.
        setClipToOutline(true);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only one side comes from the spec, whatever its mode; the other side follows. A height
        // of 640 gives a width of 360. A width of 1080 gives a height of 607, since integer
        // division drops the .5.
        if (portrait) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(height * 9 / 16, height);
        } else {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width * 9 / 16);
        }
    }
}
