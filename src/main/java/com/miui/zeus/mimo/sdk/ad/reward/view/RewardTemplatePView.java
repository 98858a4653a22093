/*
 * Builds the whole reward page in its constructor, then only hands its views out through the
 * MainPageTemplate getters, so whoever drives the ad fills, shows and wires them. Children of the
 * main page draw in the order they are added, each over the ones before: the subclass's content
 * first, then the top card, skip pill, volume button, bottom card, shake view and last the video
 * tips. The end page is added to the root after the main page, so it covers the main page when
 * shown. setScreenOrientation only resizes and moves the bottom card. The three video getters
 * answer null unless a subclass overrides them.
 */
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.MainPageTemplate;
import com.miui.zeus.mimo.sdk.TemplateVideoContainer;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

/**
 * A reward ad's main page, built in code: the ad's content (a subclass adds its video or pictures) under the top card
 * (hidden until the template shows it), the skip and count-down pill and the volume button at the top, the shake view
 * above the bottom card (icon, name, summary, tags, rating, download button, six elements, ad mark), the video tips
 * over all, and the place the end page goes. The page is its own root view.
 */
public abstract class RewardTemplatePView extends EventRecordRelativeLayout implements MainPageTemplate {
    /**
     * Protected so a subclass's addContent can add to it; it is assigned before addContent runs,
     * which addContent needs.
     */
    protected final RelativeLayout mainPageView;
    /**
     * Empty and GONE when built; getEndPageView hands it out to be filled and shown.
     */
    private final FrameLayout endPageView;
    private final LinearLayout tCardLayout;
    private final ImageView tCardAppIconView;
    private final TextView tCardBrandView;
    private final TextView tCardSummaryView;
    private final DownloadBtnView tCardDownloadView;
    private final LinearLayout brCardLayout;
    private final LinearLayout brContentLayout;
    private final ImageView brCardAppIconView;
    private final TextView brCardBrandView;
    private final TextView brCardSummaryView;
    private final MimoTemplateMarkView brCardMarkView;
    private final MimoTemplateScoreView brCardScoreView;
    private final DownloadBtnView brCardDownloadView;
    private final MimoTemplateSixElementsView sixElementsView;
    private final TextView dspView;
    private final RewardTemplatePSkipCountDownView skipCountDownView;
    private final ImageView volumeBtnView;
    private final RewardShakeView shakeView;
    private final MimoTemplateVideoTipsView videoTipsView;

    public RewardTemplatePView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        // One 16dp step spaces every block. The pill and volume button sit 16dp in from the edges.
        // The top card starts 64dp down (margin * 4), below the 32dp volume button, which ends
        // 48dp down. The bottom card keeps 32dp (margin * 2) off the bottom.
        int margin = AndroidUtils.dpToPx(16f);
        mainPageView = new RelativeLayout(context);
        addView(mainPageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // addContent runs inside this constructor, before the subclass's own field initializers,
        // so any field it sets must have no initializer or that initializer would reset it
        // afterwards. It also runs before the cards are added, so the content draws under them.
        addContent(context);

        tCardLayout = card(context, LinearLayout.HORIZONTAL);
        // The top card starts GONE; it shows only when a caller of getTCardLayout makes it
        // visible.
        tCardLayout.setVisibility(GONE);
        tCardAppIconView = icon(context, tCardLayout);
        LinearLayout tTexts = new LinearLayout(context);
        tTexts.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives the texts whatever the icon and the download button leave,
        // so the button keeps its place however long the name is.
        tCardLayout.addView(tTexts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tCardBrandView = text(context, tTexts, 15, Color.WHITE);
        tCardSummaryView = text(context, tTexts, 12, 0xCCFFFFFF);
        tCardDownloadView = button(context, tCardLayout, LayoutParams.WRAP_CONTENT);
        LayoutParams top = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        top.addRule(ALIGN_PARENT_TOP);
        top.setMargins(margin, margin * 4, margin, margin);
        mainPageView.addView(tCardLayout, top);

        skipCountDownView = new RewardTemplatePSkipCountDownView(context);
        LayoutParams skip = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        skip.addRule(ALIGN_PARENT_TOP);
        skip.addRule(ALIGN_PARENT_END);
        skip.setMargins(margin, margin, margin, margin);
        mainPageView.addView(skipCountDownView, skip);
        volumeBtnView = new ImageView(context);
        volumeBtnView.setImageResource(android.R.drawable.ic_lock_silent_mode);
        LayoutParams volume = new LayoutParams(AndroidUtils.dpToPx(32f), AndroidUtils.dpToPx(32f));
        volume.addRule(ALIGN_PARENT_TOP);
        volume.addRule(ALIGN_PARENT_START);
        volume.setMargins(margin, margin, margin, margin);
        mainPageView.addView(volumeBtnView, volume);

        brCardLayout = card(context, LinearLayout.VERTICAL);
        // The shake view is placed ABOVE this card by id, so the card needs an id before that rule
        // is added; without one the rule has nothing to point to.
        brCardLayout.setId(View.generateViewId());
        brContentLayout = new LinearLayout(context);
        brContentLayout.setGravity(Gravity.CENTER_VERTICAL);
        brCardLayout.addView(brContentLayout);
        brCardAppIconView = icon(context, brContentLayout);
        LinearLayout brTexts = new LinearLayout(context);
        brTexts.setOrientation(LinearLayout.VERTICAL);
        brContentLayout.addView(brTexts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        brCardBrandView = text(context, brTexts, 17, Color.WHITE);
        brCardSummaryView = text(context, brTexts, 13, 0xCCFFFFFF);
        brCardMarkView = new MimoTemplateMarkView(context);
        brTexts.addView(brCardMarkView);
        brCardScoreView = new MimoTemplateScoreView(context);
        brTexts.addView(brCardScoreView);
        // The bottom card's button spans the card's width under the icon and text row, unlike the
        // top card's WRAP_CONTENT button beside its texts.
        brCardDownloadView = button(context, brCardLayout, LayoutParams.MATCH_PARENT);
        sixElementsView = new MimoTemplateSixElementsView(context);
        brCardLayout.addView(sixElementsView);
        dspView = text(context, brCardLayout, 10, 0x99FFFFFF);
        LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        bottom.setMargins(margin, margin, margin, margin * 2);
        mainPageView.addView(brCardLayout, bottom);

        // It is centred on the whole page, not on the card, so in landscape, where the card moves
        // to the end edge, it no longer sits over the card.
        shakeView = new RewardShakeView(context);
        LayoutParams shake = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        shake.addRule(ABOVE, brCardLayout.getId());
        shake.addRule(CENTER_HORIZONTAL);
        mainPageView.addView(shakeView, shake);

        // Added last to the main page, so when shown it covers the content, the cards and the
        // buttons.
        videoTipsView = new MimoTemplateVideoTipsView(context);
        videoTipsView.setVisibility(GONE);
        mainPageView.addView(videoTipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        endPageView = new FrameLayout(context);
        endPageView.setVisibility(GONE);
        addView(endPageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // adds the ad's video or pictures to mainPageView, under the cards
    protected abstract void addContent(Context context);

    /**
     * Shared look of both cards: 12dp padding, children centred vertically, on a background with
     * 13.1dp corners in the partly transparent colour 0xCC222222.
     */
    private static LinearLayout card(Context context, int orientation) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(orientation);
        card.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AndroidUtils.dpToPx(12f);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtils.dpToPx(13.1f));
        background.setColor(0xCC222222);
        card.setBackground(background);
        return card;
    }

    /**
     * A 48dp square icon with 10dp before the next view. It uses LinearLayout params, and every
     * parent it gets here is a LinearLayout.
     */
    private static ImageView icon(Context context, ViewGroup parent) {
        ImageView icon = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AndroidUtils.dpToPx(48f), AndroidUtils.dpToPx(48f));
        params.setMarginEnd(AndroidUtils.dpToPx(10f));
        parent.addView(icon, params);
        return icon;
    }

    /**
     * Size is in sp, so it follows the user's font scale. Single line keeps a long text from
     * growing the card's height.
     */
    private static TextView text(Context context, ViewGroup parent, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setSingleLine(true);
        parent.addView(view);
        return view;
    }

    /**
     * A pill 40dp high: the 22dp corner radius is more than half the height, so the ends come out
     * fully round. The 14dp side padding keeps a WRAP_CONTENT label off the edges, and there are
     * 8dp above the button.
     */
    private static DownloadBtnView button(Context context, ViewGroup parent, int width) {
        DownloadBtnView button = new DownloadBtnView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        int padding = AndroidUtils.dpToPx(14f);
        button.setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtils.dpToPx(22f));
        background.setColor(0xFF3482FF);
        button.setBackground(background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, AndroidUtils.dpToPx(40f));
        params.topMargin = AndroidUtils.dpToPx(8f);
        parent.addView(button, params);
        return button;
    }

    // sideways, the bottom card keeps to the end of the screen
    @Override
    public void setScreenOrientation(int orientation) {
        // Edits the params the constructor gave the card. The end rule is removed first, so a
        // portrait call after a landscape one undoes it. Landscape gives a card 320dp wide at the
        // end edge; any other value gives MATCH_PARENT with no end rule.
        LayoutParams params = (LayoutParams) brCardLayout.getLayoutParams();
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        params.width = landscape ? AndroidUtils.dpToPx(320f) : LayoutParams.MATCH_PARENT;
        params.removeRule(ALIGN_PARENT_END);
        if (landscape) {
            params.addRule(ALIGN_PARENT_END);
        }
        // Setting the params back makes the card lay out again with the new width and rules.
        brCardLayout.setLayoutParams(params);
    }

    @Override
    public EventRecordRelativeLayout getTemplateRootView() {
        return this;
    }

    @Override
    public ViewGroup getEndPageView() {
        return endPageView;
    }

    @Override
    public ViewGroup getMainPageView() {
        return mainPageView;
    }

    @Override
    public ViewGroup getTCardLayout() {
        return tCardLayout;
    }

    @Override
    public ImageView getTCardAppIconView() {
        return tCardAppIconView;
    }

    @Override
    public TextView getTCardBrandView() {
        return tCardBrandView;
    }

    @Override
    public TextView getTCardSummaryView() {
        return tCardSummaryView;
    }

    @Override
    public DownloadBtnView getTCardDownloadView() {
        return tCardDownloadView;
    }

    @Override
    public ViewGroup getBRCardLayout() {
        return brCardLayout;
    }

    @Override
    public DownloadBtnView getBRCardDownloadView() {
        return brCardDownloadView;
    }

    @Override
    public ImageView getBRCardAppIconView() {
        return brCardAppIconView;
    }

    @Override
    public TextView getBRCardBrandView() {
        return brCardBrandView;
    }

    @Override
    public TextView getBRCardSummaryView() {
        return brCardSummaryView;
    }

    @Override
    public MimoTemplateMarkView getBRCardMarkView() {
        return brCardMarkView;
    }

    @Override
    public MimoTemplateScoreView getBRCardScoreView() {
        return brCardScoreView;
    }

    @Override
    public ViewGroup getBRContentLayout() {
        return brContentLayout;
    }

    @Override
    public MimoTemplateVideoTipsView getVideoTipsView() {
        return videoTipsView;
    }

    @Override
    public TextView getDspView() {
        return dspView;
    }

    @Override
    public MimoTemplateSixElementsView getSixElementsView() {
        return sixElementsView;
    }

    @Override
    public View getVolumeBtnView() {
        return volumeBtnView;
    }

    @Override
    public RewardTemplatePSkipCountDownView getSkipCountDownView() {
        return skipCountDownView;
    }

    @Override
    public RewardShakeView getShakeView() {
        return shakeView;
    }

    /**
     * Null here. A page that adds a video, such as RewardTemplateVideoPView, overrides this and
     * the two getters below, so callers must expect null.
     */
    @Override
    public TemplateVideoContainer getVideoView() {
        return null;
    }

    @Override
    public ImageView getVideoContainerBgView() {
        return null;
    }

    @Override
    public ProgressBar getVideoProgressView() {
        return null;
    }
}
