package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.BlurTransformation;
import com.miui.zeus.mimo.sdk.RewardTemplateLayout;
import com.miui.zeus.mimo.sdk.ViewFinder;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

/**
 * The main page of a reward picture ad: the first picture blurred behind the carousel of the ad's pictures
 * (RewardTemplateLayout, its dots below or beside it by the mode), and a clear view over them that takes their
 * clicks, reported as the picture's.
 */
public abstract class RewardTemplateImgPView extends RewardTemplatePView {
    private ImageView backgroundView;
    private RewardTemplateLayout templateImageView;
    private View clickMaskedView;

    public RewardTemplateImgPView(Context context) {
        super(context);
    }

    // 0: the dots below the pictures; 1: beside them
    protected abstract int getIndicatorMode();

    @Override
    protected void addContent(Context context) {
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainPageView.addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        templateImageView = new RewardTemplateLayout(context, getIndicatorMode());
        mainPageView.addView(templateImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        clickMaskedView = new View(context);
        // Clicks on the mask count as clicks on the picture.
        ViewFinder.setClickArea(clickMaskedView, ClickAreaType.TYPE_PICTURE);
        mainPageView.addView(clickMaskedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBackgroundImage(String path) {
        // backgroundView is set only in addContent, so call this after the content is added.
        Glide.with(getContext()).load(path).transform(new BlurTransformation()).into(backgroundView);
    }

    public RewardTemplateLayout getTemplateImageView() {
        return templateImageView;
    }

    public View getClickMaskedView() {
        return clickMaskedView;
    }

    // an ad that is not an app's: its pictures alone, without the app's tags, rating and six elements
    public void bindImage() {
        getBRCardMarkView().setVisibility(GONE);
        getBRCardScoreView().setVisibility(GONE);
        getSixElementsView().setVisibility(GONE);
    }

    // the end page shows: the carousel stops turning
    public void onEndPage() {
        templateImageView.stopAutoScroll();
    }
}
