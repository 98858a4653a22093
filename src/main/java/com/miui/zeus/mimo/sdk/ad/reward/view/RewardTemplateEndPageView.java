/*
 * Builds the reward end page in code and hands out its parts through the EndPageTemplate getters;
 * filling them is left to the caller. The page is a RelativeLayout with four layers added in
 * drawing order: the full-page picture, the app card, the screenshots' area and the close button.
 * Only setScreenOrientation places the card and the screenshots' area against each other. The
 * constructor calls it for portrait, and it can be called again when the screen turns. The card
 * must hold an id before that call, since the screenshots' area is anchored to it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.EndPageTemplate;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;

/**
 * The reward ad's end page, built in code: the ad's blurred picture over the whole page, the screenshots' area (a
 * blurred picture, the card stack, its dots) above the app's card on an upright screen and beside it on a sideways
 * one, and a close button in the top corner.
 */
public class RewardTemplateEndPageView extends EventRecordRelativeLayout implements EndPageTemplate {
    /**
     * The bottom layer, seen wherever the other layers leave room; until something is loaded into
     * it, the page's black background shows.
     */
    private final ImageView videoBackgroundView;
    private final RelativeLayout screenshotsLayout;
    private final ImageView videoBlurView;
    /**
     * An empty view filling the screenshots' area under the list; it is handed out by
     * getRecyclerMatchView and given nothing else here.
     */
    private final View recyclerMatchView;
    /**
     * Starts hidden, as do the dots; nothing here shows them or sets an adapter.
     */
    private final RecyclerView recyclerView;
    private final MimoTemplatePagerIndicatorView pagerIndicatorView;
    private final LinearLayout cardLayout;
    private final ImageView appIconView;
    private final TextView brandView;
    private final TextView summaryView;
    private final MimoTemplateMarkView markView;
    private final MimoTemplateScoreView scoreView;
    private final DownloadBtnView downloadView;
    private final MimoTemplateSixElementsView sixElementsView;
    private final TextView dspView;
    private final ImageView closeBtnView;

    public RewardTemplateEndPageView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoBackgroundView = new ImageView(context);
        videoBackgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(videoBackgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        cardLayout = new LinearLayout(context);
        // The ABOVE and START_OF rules that setScreenOrientation puts on the screenshots' area
        // point at this id.
        cardLayout.setId(View.generateViewId());
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = AndroidUtils.dpToPx(16f);
        cardLayout.setPadding(padding, padding, padding, padding);
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadius(AndroidUtils.dpToPx(13.1f));
        // Dark grey at about 80% opacity, so the blurred picture shows faintly through the card.
        card.setColor(0xCC222222);
        cardLayout.setBackground(card);
        // setScreenOrientation replaces the width and placement rules right away; only the
        // WRAP_CONTENT height stays as set here.
        addView(cardLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        appIconView = new ImageView(context);
        cardLayout.addView(appIconView, new LinearLayout.LayoutParams(AndroidUtils.dpToPx(56f), AndroidUtils.dpToPx(56f)));
        // text() adds each TextView to the card as it is made, so the order of calls is the card's
        // top-to-bottom order: icon, brand, summary, mark, score, button, six elements, then the
        // dsp line.
        brandView = text(context, 17, Color.WHITE);
        summaryView = text(context, 13, 0xCCFFFFFF);
        markView = new MimoTemplateMarkView(context);
        cardLayout.addView(markView);
        scoreView = new MimoTemplateScoreView(context);
        cardLayout.addView(scoreView);
        downloadView = new DownloadBtnView(context);
        downloadView.setGravity(Gravity.CENTER);
        downloadView.setTextColor(Color.WHITE);
        GradientDrawable button = new GradientDrawable();
        button.setCornerRadius(AndroidUtils.dpToPx(22f));
        button.setColor(0xFF3482FF);
        downloadView.setBackground(button);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                AndroidUtils.dpToPx(44f));
        buttonParams.topMargin = AndroidUtils.dpToPx(12f);
        cardLayout.addView(downloadView, buttonParams);
        sixElementsView = new MimoTemplateSixElementsView(context);
        cardLayout.addView(sixElementsView);
        // Made after the six elements, so it is the card's last row.
        dspView = text(context, 10, 0x99FFFFFF);

        // Added after the card, so it draws above the card where they overlap; its MATCH_PARENT
        // size is cut down by the ABOVE or START_OF rule.
        screenshotsLayout = new RelativeLayout(context);
        addView(screenshotsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoBlurView = new ImageView(context);
        videoBlurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        screenshotsLayout.addView(videoBlurView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerMatchView = new View(context);
        screenshotsLayout.addView(recyclerMatchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setVisibility(GONE);
        LayoutParams recyclerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With 16dp padding the list sits 16dp in from each side and 48dp below the area's top,
        // which clears the close button (16dp margin + 32dp). It also sits 32dp above the area's
        // bottom, where the dots go.
        recyclerParams.setMargins(padding, padding * 3, padding, padding * 2);
        screenshotsLayout.addView(recyclerView, recyclerParams);
        pagerIndicatorView = new MimoTemplatePagerIndicatorView(context);
        pagerIndicatorView.setVisibility(GONE);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        // 8dp from the area's bottom, inside the 32dp strip the list leaves free there.
        indicatorParams.bottomMargin = padding / 2;
        screenshotsLayout.addView(pagerIndicatorView, indicatorParams);

        closeBtnView = new ImageView(context);
        closeBtnView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams closeParams = new LayoutParams(AndroidUtils.dpToPx(32f), AndroidUtils.dpToPx(32f));
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_END);
        closeParams.setMargins(padding, padding, padding, padding);
        // Added last, so it draws over every other layer and gets touches first where they
        // overlap.
        addView(closeBtnView, closeParams);
        // Places the card and the screenshots' area for an upright screen; without this call the
        // screenshots' area has no anchor and covers the whole page.
        setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Adds the view to cardLayout, so it must only run after cardLayout is made.
     */
    private TextView text(Context context, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        cardLayout.addView(view);
        return view;
    }

    // Upright: the card at the bottom, the screenshots above it; sideways: the card at the end, the screenshots
    // before it.
    @Override
    public void setScreenOrientation(int orientation) {
        int margin = AndroidUtils.dpToPx(16f);
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Every placement rule is cleared before the new ones are added, so turning the screen
        // more than once leaves nothing behind from the other orientation; a sideways card that
        // kept ALIGN_PARENT_BOTTOM would also be pinned low.
        LayoutParams card = (LayoutParams) cardLayout.getLayoutParams();
        // Sideways, the card is a fixed 320dp column at the end, centred vertically; upright, it
        // spans the width at the bottom.
        card.width = landscape ? AndroidUtils.dpToPx(320f) : LayoutParams.MATCH_PARENT;
        card.removeRule(ALIGN_PARENT_END);
        card.removeRule(CENTER_VERTICAL);
        card.removeRule(ALIGN_PARENT_BOTTOM);
        if (landscape) {
            card.addRule(ALIGN_PARENT_END);
            card.addRule(CENTER_VERTICAL);
        } else {
            card.addRule(ALIGN_PARENT_BOTTOM);
        }
        card.setMargins(margin, margin, margin, margin);
        // Setting the params back makes the layout pick up the changed rules and width.
        cardLayout.setLayoutParams(card);
        LayoutParams screenshots = (LayoutParams) screenshotsLayout.getLayoutParams();
        screenshots.removeRule(ABOVE);
        screenshots.removeRule(START_OF);
        // The area keeps MATCH_PARENT, so this rule cuts it off at the card: upright it fills
        // everything above the card, sideways everything before it.
        screenshots.addRule(landscape ? START_OF : ABOVE, cardLayout.getId());
        screenshotsLayout.setLayoutParams(screenshots);
    }

    /**
     * The getters hand out the views built in the constructor, the same instance every time for
     * the life of the page.
     */
    @Override
    public EventRecordRelativeLayout getTemplateRootView() {
        return this;
    }

    @Override
    public ImageView getCloseBtnView() {
        return closeBtnView;
    }

    @Override
    public ViewGroup getCardLayout() {
        return cardLayout;
    }

    @Override
    public ImageView getAppIconView() {
        return appIconView;
    }

    @Override
    public TextView getBrandView() {
        return brandView;
    }

    @Override
    public TextView getSummaryView() {
        return summaryView;
    }

    @Override
    public TextView getDspView() {
        return dspView;
    }

    @Override
    public DownloadBtnView getDownloadView() {
        return downloadView;
    }

    @Override
    public MimoTemplateMarkView getMarkView() {
        return markView;
    }

    @Override
    public MimoTemplateScoreView getScoreView() {
        return scoreView;
    }

    @Override
    public MimoTemplateSixElementsView getSixElementsView() {
        return sixElementsView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public MimoTemplatePagerIndicatorView getPagerIndicatorView() {
        return pagerIndicatorView;
    }

    @Override
    public View getRecyclerMatchView() {
        return recyclerMatchView;
    }

    @Override
    public ImageView getVideoBackgroundView() {
        return videoBackgroundView;
    }

    @Override
    public ImageView getVideoBlurView() {
        return videoBlurView;
    }
}
