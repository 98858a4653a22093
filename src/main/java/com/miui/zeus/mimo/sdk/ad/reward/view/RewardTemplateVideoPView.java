/*
 * Fills the content slot that the parent constructor asks for with three layers, added in this
 * order so each draws over the one before. The full-page picture goes first, then the video
 * container over it, then the progress bar pinned to the bottom edge, all under the parent's
 * cards.
 */
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.miui.zeus.mimo.sdk.TemplateVideoContainer;

/**
 * The main page of a reward video ad: the ad's blurred picture behind its video (TemplateVideoContainer, which plays
 * the video or shows the picture), and the video's progress along the bottom edge.
 */
public class RewardTemplateVideoPView extends RewardTemplatePView {
    /**
     * These are assigned in addContent while the parent constructor runs. They have no
     * initializer, because one would run afterwards and wipe what addContent set.
     */
    private ImageView videoContainerBgView;
    private TemplateVideoContainer videoView;
    private ProgressBar videoProgressView;

    public RewardTemplateVideoPView(Context context) {
        super(context);
    }

    @Override
    protected void addContent(Context context) {
        videoContainerBgView = new ImageView(context);
        // CENTER_CROP fills the whole page with the picture and crops what overflows, leaving no
        // bars.
        videoContainerBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainPageView.addView(videoContainerBgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new TemplateVideoContainer(context);
        LayoutParams video = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainPageView.addView(videoView, video);
        videoProgressView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar runs from 0 to 100.
        videoProgressView.setMax(100);
        LayoutParams progress = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progress.addRule(ALIGN_PARENT_BOTTOM);
        mainPageView.addView(videoProgressView, progress);
    }

    @Override
    public TemplateVideoContainer getVideoView() {
        return videoView;
    }

    @Override
    public ImageView getVideoContainerBgView() {
        return videoContainerBgView;
    }

    @Override
    public ProgressBar getVideoProgressView() {
        return videoProgressView;
    }
}
