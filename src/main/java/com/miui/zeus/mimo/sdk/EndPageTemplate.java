package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;

/**
 * The page a reward ad ends on (RewardTemplateEType makes it): the app's card (icon, name, summary, tags, rating, six
 * elements, ad mark, download button) in a RelativeLayout, its screenshots as a stack of cards over the ad's blurred
 * picture, and a close button. Views it does not have are null.
 */
public interface EndPageTemplate {
    EventRecordRelativeLayout getTemplateRootView();

    void setScreenOrientation(int orientation);

    ImageView getCloseBtnView();

    ViewGroup getCardLayout();

    ImageView getAppIconView();

    TextView getBrandView();

    TextView getSummaryView();

    TextView getDspView();

    DownloadBtnView getDownloadView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateSixElementsView getSixElementsView();

    // its parent is the screenshots' area, a RelativeLayout, as is the indicator's
    RecyclerView getRecyclerView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    // the screenshots' area behind the cards
    View getRecyclerMatchView();

    ImageView getVideoBackgroundView();

    /**
     * The ad's picture, blurred, under the stack of screenshot cards.
     */
    ImageView getVideoBlurView();
}
