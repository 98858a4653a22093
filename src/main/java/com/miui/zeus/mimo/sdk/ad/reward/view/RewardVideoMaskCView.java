/*
 * Lays the bubble out once in its constructor; afterwards setTexts changes its words and
 * setMaxWidth caps its texts.
 */
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * The install guide's tip: a title and a line under it on a rounded white bubble.
 */
public class RewardVideoMaskCView extends LinearLayout {
    private final TextView titleView;
    private final TextView textView;

    public RewardVideoMaskCView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = AndroidUtils.dpToPx(12f);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtils.dpToPx(10f));
        background.setColor(Color.WHITE);
        setBackground(background);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(titleView);
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(textView);
    }

    /**
     * Uses only the parent's context; the bubble is not added to the parent.
     */
    public static RewardVideoMaskCView create(ViewGroup parent) {
        return new RewardVideoMaskCView(parent.getContext());
    }

    public void setTexts(String title, String text) {
        titleView.setText(title);
        textView.setText(text);
    }

    // the widest the bubble may be
    public void setMaxWidth(int maxWidth) {
        // The bubble's own width has no cap, so each text is capped at maxWidth less the side
        // padding. With 12dp padding at 3x density (36px a side), a maxWidth of 300px leaves
        // 228px. A maxWidth smaller than the padding gives 0, never a negative width.
        int inner = Math.max(0, maxWidth - getPaddingLeft() - getPaddingRight());
        titleView.setMaxWidth(inner);
        textView.setMaxWidth(inner);
    }
}
