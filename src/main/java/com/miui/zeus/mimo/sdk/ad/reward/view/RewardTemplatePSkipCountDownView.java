/*
 * Builds a rounded horizontal pill of three labels: the seconds left, the reward tip and Skip.
 * Only the countdown shows at first, and the caller switches the labels with the show and hide
 * methods as the video runs. Clicks on the countdown or the tip go to the listener's
 * onContentClick, and clicks on Skip go to onSkipButtonClick. The listener is read at click time,
 * so it may be set at any point; with none set, clicks are dropped.
 */
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airmpoint.solitaire.cn.mi.R;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * The reward video's corner pill: the seconds left, then "Reward granted" once the reward is reached, and a Skip
 * button once skipping is allowed. Skip reaches the listener's onSkipButtonClick, the rest its onContentClick.
 */
public class RewardTemplatePSkipCountDownView extends LinearLayout {
    private final TextView countDownView;
    private final TextView rewardTipView;
    private final TextView skipView;
    private SkipClickListener listener;

    public RewardTemplatePSkipCountDownView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AndroidUtils.dpToPx(10f);
        // Half the side padding goes top and bottom: 10dp left and right, 5dp above and below.
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtils.dpToPx(16f));
        // Black at about 40% opacity.
        background.setColor(0x66000000);
        setBackground(background);
        countDownView = label(context);
        rewardTipView = label(context);
        rewardTipView.setText(R.string.mimo_reward_granted);
        rewardTipView.setVisibility(GONE);
        skipView = label(context);
        skipView.setText(R.string.mimo_reward_skip);
        // Left padding only, setting Skip 10dp apart from the label before it.
        skipView.setPadding(padding, 0, 0, 0);
        skipView.setVisibility(GONE);
        // One handler shared by the countdown and the tip; the pill's own padding takes no clicks,
        // since no listener is set on the layout itself.
        OnClickListener contentClick = v -> {
            if (listener != null) {
                listener.onContentClick(v);
            }
        };
        countDownView.setOnClickListener(contentClick);
        rewardTipView.setOnClickListener(contentClick);
        skipView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSkipButtonClick(v);
            }
        });
    }

    /**
     * Adds each label as it is made, so the order of calls is the order in the pill: countdown,
     * tip, Skip.
     */
    private TextView label(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        addView(view);
        return view;
    }

    public void setOnItemClickListener(SkipClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the text exactly as given; the seconds are not formatted here.
     */
    public void setCountDownText(String seconds) {
        countDownView.setText(seconds);
    }

    public void hideCountDown() {
        countDownView.setVisibility(GONE);
    }

    public void showRewardTip() {
        rewardTipView.setVisibility(VISIBLE);
    }

    public void showSkip() {
        skipView.setVisibility(VISIBLE);
    }

    public void hideSkip() {
        skipView.setVisibility(GONE);
    }

    public interface SkipClickListener {
        void onSkipButtonClick(View view);

        void onContentClick(View view);
    }
}
