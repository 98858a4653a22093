/*
 * Builds its whole tree in the constructor: a translucent black layer filling this layout, with a
 * 300dp-wide rounded card centred in it. The card's children come in the order of the calls, name,
 * summary, six elements, then the three buttons, because text() appends each new view to the card.
 * setAdInfo fills the card and show fades it in; each button click first reaches the item click
 * listener, then hides the layer and tells the dismiss listener, while the links' clicks pass
 * straight through and hide nothing.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airmpoint.solitaire.cn.mi.R;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * The card shown over a paused video when it is tapped: the app's name and summary, its six elements, and the buttons
 * Download, Details and Continue. A button reaches the item click listener and puts the card away, which the
 * dismiss listener hears; the six elements' links reach the item click listener with their URLs.
 */
public class MimoTemplateVideoTipsView extends RelativeLayout {
    private final LinearLayout containerView;
    private final TextView brandView;
    private final TextView summaryView;
    private final MimoTemplateSixElementsView sixElementsView;
    private ItemClickListener itemClickListener;
    private DismissListener dismissListener;

    public MimoTemplateVideoTipsView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        // Being clickable, the dark layer takes taps outside the card, so they do not reach the
        // views under it.
        setClickable(true);
        containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.VERTICAL);
        containerView.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = AndroidUtils.dpToPx(16f);
        containerView.setPadding(padding, padding, padding, padding);
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadius(AndroidUtils.dpToPx(13.1f));
        card.setColor(0xE6222222);
        containerView.setBackground(card);
        // The card is a fixed 300dp wide and as tall as its contents.
        LayoutParams params = new LayoutParams(AndroidUtils.dpToPx(300f), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(containerView, params);
        // containerView has to be assigned before this first text() call, because text() adds the
        // new view to it.
        brandView = text(context, 16, Color.WHITE);
        summaryView = text(context, 13, 0xCCFFFFFF);
        sixElementsView = new MimoTemplateSixElementsView(context);
        containerView.addView(sixElementsView);
        // Forwards each link click to this view's own listener, read when clicked, so
        // setOnItemClickListener may be called at any time after construction.
        sixElementsView.setOnItemClickListener(new MimoTemplateSixElementsView.ItemClickListener() {
            @Override
            public void onPrivacyClick(View view, String url) {
                if (itemClickListener != null) {
                    itemClickListener.onPrivacyClick(view, url);
                }
            }

            @Override
            public void onPermissionClick(View view, String url) {
                if (itemClickListener != null) {
                    itemClickListener.onPermissionClick(view, url);
                }
            }

            @Override
            public void onIntroductionClick(View view, String url) {
                if (itemClickListener != null) {
                    itemClickListener.onIntroductionClick(view, url);
                }
            }
        });
        // The listener runs while the card is still showing, and the card is then hidden even when
        // no listener is set.
        button(context, R.string.mimo_reward_download).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onDownloadClick(v);
            }
            dismiss();
        });
        button(context, R.string.mimo_reward_detail).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onDetailClick(v);
            }
            dismiss();
        });
        // The Continue button is reported as onQuitClick.
        button(context, R.string.mimo_reward_continue).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onQuitClick(v);
            }
            dismiss();
        });
    }

    private TextView text(Context context, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        containerView.addView(view);
        return view;
    }

    private TextView button(Context context, int textId) {
        // Buttons are text views like the others, so they land in the card after whatever was
        // added before them.
        TextView view = text(context, 15, Color.WHITE);
        view.setText(textId);
        view.setGravity(Gravity.CENTER);
        int padding = AndroidUtils.dpToPx(10f);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Views a caller adds to the returned card land below the three buttons.
     */
    public ViewGroup getContainerView() {
        return containerView;
    }

    /**
     * adInfo must not be null. The six elements always get light text, since the card is dark, and
     * their data is set even when the ad's flag hides them.
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        brandView.setText(adInfo.getAppName());
        summaryView.setText(adInfo.getSummary());
        sixElementsView.setInfo(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(),
                adInfo.getAppPrivacy(), adInfo.getAppPermission(), adInfo.getAppIntroduction(), false);
        sixElementsView.setVisibility(adInfo.isUseAppElements() ? VISIBLE : GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Alpha goes back to 0 on each call, so every show fades in from transparent; only the
        // card fades, while the dark layer appears at once.
        containerView.setAlpha(0f);
        containerView.animate().alpha(1f).setDuration(200).start();
    }

    private void dismiss() {
        // GONE, so the hidden layer neither takes room nor catches touches; the card keeps alpha 1
        // until the next show resets it.
        setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface ItemClickListener {
        void onQuitClick(View view);

        void onDownloadClick(View view);

        void onDetailClick(View view);

        void onPrivacyClick(View view, String url);

        void onIntroductionClick(View view, String url);

        void onPermissionClick(View view, String url);
    }
}
