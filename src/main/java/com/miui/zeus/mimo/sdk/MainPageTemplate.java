package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardShakeView;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplatePSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

/**
 * The main page of a reward ad (RewardTemplatePType makes it): its video or pictures, the top card (T) and the
 * bottom card (BR) with the app's icon, name, summary and download button, the skip and count-down pill, the volume
 * button, the shake view, and the place the end page goes. An AdDialog points at its bottom card and that card's
 * download button. Parts a page does not have are null.
 */
public interface MainPageTemplate {
    ViewGroup getBRCardLayout();

    DownloadBtnView getBRCardDownloadView();

    EventRecordRelativeLayout getTemplateRootView();

    void setScreenOrientation(int orientation);

    /**
     * The container the end page is put into.
     */
    ViewGroup getEndPageView();

    ViewGroup getMainPageView();

    ViewGroup getTCardLayout();

    ImageView getTCardAppIconView();

    TextView getTCardBrandView();

    TextView getTCardSummaryView();

    DownloadBtnView getTCardDownloadView();

    ImageView getBRCardAppIconView();

    TextView getBRCardBrandView();

    TextView getBRCardSummaryView();

    MimoTemplateMarkView getBRCardMarkView();

    MimoTemplateScoreView getBRCardScoreView();

    // the bottom card's content, hidden while the video tips show
    ViewGroup getBRContentLayout();

    MimoTemplateVideoTipsView getVideoTipsView();

    TextView getDspView();

    MimoTemplateSixElementsView getSixElementsView();

    View getVolumeBtnView();

    TemplateVideoContainer getVideoView();

    ImageView getVideoContainerBgView();

    ProgressBar getVideoProgressView();

    RewardTemplatePSkipCountDownView getSkipCountDownView();

    RewardShakeView getShakeView();
}
