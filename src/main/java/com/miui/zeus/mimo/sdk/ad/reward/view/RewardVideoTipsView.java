/*
 * Builds the pop-up in its constructor and stacks the message and three buttons top to bottom in
 * the order text is called: message, Continue, Details, Quit. Callers hook each button up through
 * its setter and may call setData to put the app's name above the message. The fields are
 * protected so a subclass such as RewardVideoTipsNewView can restyle them.
 */
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airmpoint.solitaire.cn.mi.R;
import com.miui.zeus.mimo.sdk.BaseAdView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * The pop-up that asks whether to leave a reward video before its reward, built in code: the question (with the
 * app's name when it has one), and Quit, Details and Continue.
 */
public class RewardVideoTipsView extends BaseAdView {
    protected final TextView messageView;
    protected final TextView abandonBtn;
    protected final TextView detailBtn;
    protected final TextView continueBtn;

    public RewardVideoTipsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = AndroidUtils.dpToPx(20f);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtils.dpToPx(16f));
        background.setColor(Color.WHITE);
        setBackground(background);
        // The order of these calls is the order on screen, since each call appends its view to
        // this layout.
        messageView = text(context, R.string.mimo_reward_quit_msg);
        continueBtn = text(context, R.string.mimo_reward_continue);
        detailBtn = text(context, R.string.mimo_reward_detail);
        abandonBtn = text(context, R.string.mimo_reward_quit);
    }

    /**
     * Every line and button gets the same centred black text, 10dp padding and the full width of
     * the pop-up.
     */
    private TextView text(Context context, int textId) {
        TextView view = new TextView(context);
        view.setText(textId);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        int padding = AndroidUtils.dpToPx(10f);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public static BaseAdView createView(ViewGroup parent) {
        return new RewardVideoTipsView(parent.getContext());
    }

    @Override
    public void setClickAbandonBtn(View.OnClickListener listener) {
        // Each setter replaces its button's only click listener; passing null clears it.
        abandonBtn.setOnClickListener(listener);
    }

    @Override
    public void setClickDetailBtn(View.OnClickListener listener) {
        detailBtn.setOnClickListener(listener);
    }

    @Override
    public void setContinueCancelBtn(View.OnClickListener listener) {
        continueBtn.setOnClickListener(listener);
    }

    @Override
    public void setData(BaseAdInfo adInfo) {
        // The text is rebuilt from the resource each time, so repeated calls don't stack names: an
        // app named X gives X, a line break, then the message. A null ad or an empty name leaves
        // the text as it was.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getAppName())) {
            messageView.setText(adInfo.getAppName() + "\n" + getResources().getString(R.string.mimo_reward_quit_msg));
        }
    }
}
