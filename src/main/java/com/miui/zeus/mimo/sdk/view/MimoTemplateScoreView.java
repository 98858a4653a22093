/*
 * Builds its three children once in the constructor, in row order stars, score and count, and
 * setScore only refreshes their contents, so it can be called again for another ad.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.StringUtils;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * An app's rating: five stars filled as far as its score, the score, and how many comments it rests on.
 */
public class MimoTemplateScoreView extends LinearLayout {
    private final RatingBar ratingBar;
    private final TextView scoreView;
    private final TextView commentView;

    public MimoTemplateScoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        // Steps of 0.1 let the stars fill in tenths: a score of 4.3 fills four stars and three
        // tenths of the fifth.
        ratingBar.setStepSize(0.1f);
        // As an indicator the bar shows the rating but does not let a touch change it.
        ratingBar.setIsIndicator(true);
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        scoreView = new TextView(context);
        scoreView.setTextColor(Color.WHITE);
        scoreView.setPadding(AndroidUtils.dpToPx(4f), 0, AndroidUtils.dpToPx(4f), 0);
        addView(scoreView);
        commentView = new TextView(context);
        commentView.setTextColor(0x99FFFFFF);
        addView(commentView);
    }

    public void setScore(double score, long commentCount) {
        ratingBar.setRating((float) score);
        // The stars get the raw score cast to float; the text comes from StringUtils.formatDouble
        // with 1 as its second argument.
        scoreView.setText(StringUtils.formatDouble(score, 1));
        // The count appears as a bare number, with no label around it.
        commentView.setText(String.valueOf(commentCount));
    }
}
