/*
 * Rebuilds the whole row on each setMark call, one TextView per tag in list order, and uses a
 * single 4dp value as each tag's side padding, its corner radius and the gap after it.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import java.util.List;

/**
 * An app's tags in a row, each in a rounded outline.
 */
public class MimoTemplateMarkView extends LinearLayout {

    public MimoTemplateMarkView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setMark(List<String> tags) {
        // Clears the previous call's tags, so a new list replaces the row instead of adding to it;
        // an empty list leaves the row empty.
        removeAllViews();
        int padding = AndroidUtils.dpToPx(4f);
        for (String tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            tagView.setTextColor(Color.WHITE);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setPadding(padding, 0, padding, 0);
            GradientDrawable outline = new GradientDrawable();
            outline.setCornerRadius(padding);
            // The outline is 1 pixel wide, not 1dp, in white at about 60% opacity (alpha 0x99 is
            // 153 of 255).
            outline.setStroke(1, 0x99FFFFFF);
            tagView.setBackground(outline);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every tag gets this gap on its right, the last one too, so the row ends with 4dp of
            // empty space.
            params.rightMargin = padding;
            addView(tagView, params);
        }
    }
}
