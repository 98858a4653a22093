/*
 * Base for interstitial template ad views built on a RelativeLayout: it sizes, rounds and fills
 * the views that getters such as getAdContainer and getImageVideoContainer return, and leaves the
 * widths and initViews to subclasses. onFinishInflate calls initViews and then applies rounded
 * outlines. applyScreenOrientation stores the orientation that getVideoView later hands to the
 * video view. bindAdInfo sizes the image/video container by the ad's aspect ratio and starts a
 * promotion controller with the listener stored earlier. getImageView and getVideoView each fill
 * the same container on first use and share backgroundView. Most methods first call
 * PatchProxy.proxy and return its result when it reports isSupported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.RequiresApi;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialFullScreenEndPageView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.MiMoTemplateImageView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.util.text.StringDecoder;

public abstract class BaseTemplateAdView extends RelativeLayout implements TemplateAdView {
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * CENTER_CROP image placed under the picture or video in the image/video container;
     * getImageView and getVideoView each replace it when they build their view.
     */
    public ImageView backgroundView;
    public ImageView imageView;
    /**
     * Read only inside bindAdInfo, so a listener set after bindAdInfo does not reach a controller
     * that has already started.
     */
    public InterstitialPromotionController.OnPromotionViewClickListener promotionClickListener;
    /**
     * A Configuration orientation constant; it stays 0 (ORIENTATION_UNDEFINED) until
     * applyScreenOrientation runs.
     */
    public int screenOrientation;
    public VideoTemplateView videoView;

    public BaseTemplateAdView(Context context) {
        super(context);
    }

    public BaseTemplateAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public BaseTemplateAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public void applyScreenOrientation(int orientation, InterstitialResType interstitialResType) {
        // When PatchProxy reports the call as supported, the method returns at once and none of
        // the layout below runs; the other methods follow the same pattern.
        if (PatchProxy.proxy(new Object[]{new Integer(orientation), interstitialResType}, this, changeQuickRedirect, false, 590, new Class[]{Integer.TYPE, InterstitialResType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the container check, so getVideoView still sees the orientation when there
        // is no ad container.
        this.screenOrientation = orientation;
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            // Falls back to this RelativeLayout's params; only the width is set below, so the
            // height stays WRAP_CONTENT.
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Any value other than landscape, including undefined, takes the portrait width.
        if (this.screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = getLandscapeWidth(interstitialResType);
        } else {
            layoutParams.width = getPortraitWidth(interstitialResType);
        }
        adContainer.setLayoutParams(layoutParams);
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            // There is no fallback here, so the background view must already carry layout params.
            ViewGroup.LayoutParams backgroundParams = videoBackgroundView.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                backgroundParams.width = LayoutParams.WRAP_CONTENT;
                backgroundParams.height = LayoutParams.MATCH_PARENT;
            } else {
                backgroundParams.width = LayoutParams.MATCH_PARENT;
                backgroundParams.height = LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(backgroundParams);
        }
        MimoTemplateVideoTipsView videoTipsView = getVideoTipsView();
        if (videoTipsView != null) {
            ViewGroup containerView = videoTipsView.getContainerView();
            if (containerView != null) {
                // The cast requires the tips container to sit inside a RelativeLayout.
                LayoutParams tipsParams = (LayoutParams) containerView.getLayoutParams();
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Multiplying before dividing keeps integer precision: a 1080 px wide screen
                    // gives 1080 * 960 / 2340 = 443 px. The landscape branch keeps the existing
                    // rules.
                    tipsParams.width = (AndroidUtils.getScreenWidth(getContext()) * 960) / 2340;
                } else {
                    // Portrait pins the tips to the bottom, centred horizontally, with 21.8 dp
                    // side margins and a 60 dp bottom margin. The landscape branch never removes
                    // these rules, so they remain after a later switch to landscape.
                    tipsParams.removeRule(CENTER_IN_PARENT);
                    tipsParams.addRule(ALIGN_PARENT_BOTTOM);
                    tipsParams.addRule(CENTER_HORIZONTAL);
                    tipsParams.rightMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
                    tipsParams.leftMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
                    tipsParams.bottomMargin = AndroidUtils.dpToPx(getContext(), 60.0f);
                }
                containerView.setLayoutParams(tipsParams);
            }
        }
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public void bindAdInfo(BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 589, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer != null) {
            InterstitialResType resType = InterstitialResType.typeOf(baseAdInfo);
            ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // The container must already have been measured: before layout the measured width is
            // 0, and both sizes then become 0.
            int measuredWidth = imageVideoContainer.getMeasuredWidth();
            // Height follows the resource aspect ratio. For a 900 px width, 3X2 gives 600, 9X16
            // gives 1600, and any other type falls to 16:9, giving 900 * 9 / 16 = 506.
            if (resType == InterstitialResType.TYPE_3X2) {
                layoutParams.width = measuredWidth;
                layoutParams.height = (measuredWidth * 2) / 3;
            } else if (resType == InterstitialResType.TYPE_9X16) {
                layoutParams.width = measuredWidth;
                layoutParams.height = (measuredWidth * 16) / 9;
            } else {
                layoutParams.width = measuredWidth;
                layoutParams.height = (measuredWidth * 9) / 16;
            }
            imageVideoContainer.setLayoutParams(layoutParams);
        }
        // Each call builds and starts a new controller, with whatever listener is stored at that
        // moment.
        InterstitialPromotionController interstitialPromotionController = new InterstitialPromotionController(getContext(), this, baseAdInfo);
        interstitialPromotionController.setOnPromotionViewClickListener(this.promotionClickListener);
        interstitialPromotionController.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void applyAdContainerOutline() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            // Clipping to the 6.54 dp outline also cuts the children to the rounded corners.
            RoundOutlineProvider roundOutlineProvider = new RoundOutlineProvider(AndroidUtils.dpToPx(getContext(), 6.54f));
            adContainer.setOutlineProvider(roundOutlineProvider);
            adContainer.setClipToOutline(true);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void applyAppIconOutline() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The icon flipper and the icon image are each rounded with getAppIconRoundingRadius, each
        // with its own provider; a null getter skips its step.
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            RoundOutlineProvider roundOutlineProvider = new RoundOutlineProvider(getAppIconRoundingRadius());
            appIconView.setOutlineProvider(roundOutlineProvider);
            appIconView.setClipToOutline(true);
        }
        ImageView iconImageView = getIconImageView();
        if (iconImageView != null) {
            RoundOutlineProvider roundOutlineProvider2 = new RoundOutlineProvider(getAppIconRoundingRadius());
            iconImageView.setOutlineProvider(roundOutlineProvider2);
            iconImageView.setClipToOutline(true);
        }
    }

    public abstract int getLandscapeWidth(InterstitialResType interstitialResType);

    public abstract int getPortraitWidth(InterstitialResType interstitialResType);

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public int getAppIconRoundingRadius() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 588, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Default icon corner radius of 13.1 dp, converted to pixels for this context's density.
        return AndroidUtils.dpToPx(getContext(), 13.1f);
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public ImageView getImageVideoContainerBgView() {
        return this.backgroundView;
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public ImageView getImageView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 586, new Class[0], ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        // Without a container nothing is created and null is returned, so a later call can still
        // build the view.
        FrameLayout imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (this.imageView == null) {
            this.imageView = new MiMoTemplateImageView(getContext());
            // The view is tagged under a resource id key with the picture click-area tag, so
            // clicks on it can be told apart from clicks on the video.
            this.imageView.setTag(ResourceUtils.getDrawableResId(StringDecoder.decode(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE.getTag());
            this.backgroundView = new ImageView(getContext());
            this.backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Whatever the container held is dropped, including a view built by getVideoView. The
            // background goes in before the image so the image draws on top.
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(this.backgroundView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageVideoContainer.addView(this.imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return this.imageView;
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public View getRootView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 594, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Overrides View.getRootView, so callers get this view itself (unless getRootViewGroup is
        // overridden) rather than the top of the window hierarchy.
        return getRootViewGroup();
    }

    public int getScreenOrientation() {
        return this.screenOrientation;
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public VideoTemplateView getVideoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 585, new Class[0], VideoTemplateView.class);
        if (result.isSupported) {
            return (VideoTemplateView) result.result;
        }
        FrameLayout imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (this.videoView == null) {
            this.videoView = new VideoTemplateView(getContext());
            // Colour 0 is fully transparent, so the background image behind the video shows
            // through.
            this.videoView.setRootBackgroundColor(0);
            // The layout mode is taken from the stored orientation when the view is first built,
            // so applyScreenOrientation must run before the first call to take effect.
            this.videoView.setLayoutMode(getScreenOrientation());
            // Subclasses that override isFullScreenVideo to return true get the full-video click
            // area.
            this.videoView.setClickArea(isFullScreenVideo() ? ClickAreaType.TYPE_FULL_VIDEO : ClickAreaType.TYPE_VIDEO);
            this.backgroundView = new ImageView(getContext());
            this.backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(this.backgroundView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageVideoContainer.addView(this.videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return this.videoView;
    }

    public abstract void initViews();

    public boolean isFullScreenVideo() {
        return false;
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public boolean isVideoAvailable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 593, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only when a video view has been built and it is not in picture mode.
        return this.videoView != null && !this.videoView.isPicMode();
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public View getTopOtherView() {
        return null;
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public ViewGroup getRootViewGroup() {
        return this;
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public InterstitialFullScreenEndPageView getEndPageView() {
        return null;
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public ViewGroup getMainPageView() {
        return null;
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public ImageView getIconImageView() {
        return null;
    }

    /**
     * The base getters here return null, and applyScreenOrientation then skips the background and
     * tips steps.
     */
    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public ImageView getVideoBackgroundView() {
        return null;
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public MimoTemplateVideoTipsView getVideoTipsView() {
        return null;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 582, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super runs first, then initViews, then the outlines; the outline methods carry
        // @RequiresApi, so they are called only on API 21 or later.
        super.onFinishInflate();
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    public float measureTextWidth(TextView textView, String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{textView, text}, this, changeQuickRedirect, false, 591, new Class[]{TextView.class, String.class}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        // A null view or paint measures as 0, which the caller then treats as text narrower than
        // the view.
        if (textView == null) {
            return 0.0f;
        }
        // Uses the view's own TextPaint, so the size matches its font and text size.
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return 0.0f;
        }
        return paint.measureText(text);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 587, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // super.onMeasure runs first so that the brand view's measured width below reflects this
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Runs only when both spec sizes are positive and a brand container exists.
        if (width > 0 && height > 0 && getBrandViewContainer() != null) {
            TextView brandView = getBrandView();
            if (brandView != null) {
                Object tag = brandView.getTag();
                // The full brand text is expected in the view's tag as a String; any other tag
                // leaves the layout untouched.
                if (tag instanceof String) {
                    float measureTextWidth = measureTextWidth(brandView, (String) tag);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) brandView.getLayoutParams();
                    // When the text is narrower than the measured view, the width is pinned to the
                    // text and weight cleared so the view stops stretching. For example, 120.7 px
                    // of text in a 300 px view gives width 120. The cast requires a LinearLayout
                    // parent.
                    if (measureTextWidth < brandView.getMeasuredWidth()) {
                        layoutParams.width = (int) measureTextWidth;
                        layoutParams.weight = 0.0f;
                    }
                    brandView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public void setOnPromotionViewClickListener(InterstitialPromotionController.OnPromotionViewClickListener onPromotionViewClickListener) {
        this.promotionClickListener = onPromotionViewClickListener;
    }

    @Override // com.miui.zeus.mimo.sdk.TemplateAdView
    public void setVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 592, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // false gives INVISIBLE, not GONE, so the view still takes up its space in layout.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
