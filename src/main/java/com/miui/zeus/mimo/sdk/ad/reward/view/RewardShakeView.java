/*
 * Builds in code a vertical column of a phone outline and a line of text, and runs it as a prompt.
 * startShake shows it, starts the shake helper if one exists and rocks the outline back and forth;
 * stopShake undoes all three. The helper exists only after setShakeListener, so that call must
 * come before startShake for shakes to be detected.
 */
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airmpoint.solitaire.cn.mi.R;
import com.miui.zeus.mimo.sdk.ComplianceShakeHelper;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * "Shake your phone": a phone that rocks and a line under it. While it shakes, a shake of the phone reaches the
 * listener; a tap on it reaches the content click listener.
 */
public class RewardShakeView extends LinearLayout {
    private final View phoneView;
    /**
     * Made on the first startShake and reused by later ones, so repeated start and stop cycles do
     * not pile up animators.
     */
    private ObjectAnimator rocking;
    private ComplianceShakeHelper shakeHelper;

    public RewardShakeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        phoneView = new View(context);
        GradientDrawable phone = new GradientDrawable();
        phone.setCornerRadius(AndroidUtils.dpToPx(4f));
        phone.setStroke(AndroidUtils.dpToPx(3f), Color.WHITE);
        phoneView.setBackground(phone);
        addView(phoneView, new LayoutParams(AndroidUtils.dpToPx(26f), AndroidUtils.dpToPx(42f)));
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(R.string.mimo_reward_shake);
        addView(textView);
    }

    public void setData(BaseAdInfo adInfo) {
        setContentDescription(adInfo.getAppName());
    }

    public void setShakeListener(ComplianceShakeHelper.ShakeListener listener) {
        // Each call makes a new helper, and that one is what startShake and stopShake then act on.
        shakeHelper = new ComplianceShakeHelper(getContext(), listener);
    }

    public void setContentViewClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void startShake() {
        setVisibility(VISIBLE);
        if (shakeHelper != null) {
            shakeHelper.start();
        }
        if (rocking == null) {
            // Swings the outline from -15° to 15° in 300 ms until cancelled; REVERSE runs each
            // repeat backwards, so one full rock there and back takes 600 ms.
            rocking = ObjectAnimator.ofFloat(phoneView, View.ROTATION, -15f, 15f);
            rocking.setDuration(300);
            rocking.setRepeatCount(ValueAnimator.INFINITE);
            rocking.setRepeatMode(ValueAnimator.REVERSE);
        }
        rocking.start();
    }

    /**
     * Works whether or not startShake ran before, since both the helper and the animator are
     * checked for null.
     */
    public void stopShake() {
        if (shakeHelper != null) {
            shakeHelper.stop();
        }
        if (rocking != null) {
            rocking.cancel();
        }
        setVisibility(GONE);
    }
}
