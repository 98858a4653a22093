/*
 * Ad video view that inflates a template layout and hands its video surface and background image
 * to BaseVideoAdView. setupPlayer must run before the other view methods: it fills the view fields
 * and attaches click handlers that forward video and picture clicks to the TemplateVideoListener.
 * The listener is read at click time, so one set after setupPlayer still receives clicks, and
 * applyMute also reports to it. setLayoutMode resizes the background image by orientation.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.text.codec.StringDecoder;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends BaseVideoAdView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextureVideoView textureVideoView;

    private ImageView backgroundImageView;
    private TemplateVideoListener templateVideoListener;
    private View contentView;
    private View rootView;

    public VideoTemplateView(Context context) {
        super(context);
    }

    /**
     * Used by the anonymous click listeners to read the outer view's listener field at the moment
     * of each click.
     */
    public static TemplateVideoListener getTemplateVideoListener(VideoTemplateView view) {
        return view.templateVideoListener;
    }

    @Override
    public void setupPlayer(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 750, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        contentView = ViewFinder.inflateLayout(context, ResourceUtils.getStringResId(StringDecoder.decode(new byte[0], "")), this);
        // rootView, textureVideoView and backgroundImageView are all searched for inside
        // contentView, so they come from the layout inflated just above.
        rootView = ViewFinder.findView(contentView, ResourceUtils.getIdResId(StringDecoder.decode(new byte[0], "")));
        // The video surface is tagged with TYPE_VIDEO and the background image with TYPE_PICTURE,
        // matching the onVideoClick and onPictureClick callbacks their click handlers invoke.
        textureVideoView = (TextureVideoView) ViewFinder.findViewWithClickArea(contentView, ResourceUtils.getIdResId(StringDecoder.decode(new byte[0], "")), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewFinder.findViewWithClickArea(contentView, ResourceUtils.getIdResId(StringDecoder.decode(new byte[0], "")), ClickAreaType.TYPE_PICTURE);
        ViewClickHelper.setOnClickListener(backgroundImageView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 755, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A null listener means the click is dropped; the accessor is called again for the
                // call itself, so the listener is re-read.
                if (VideoTemplateView.getTemplateVideoListener(VideoTemplateView.this) != null) {
                    VideoTemplateView.getTemplateVideoListener(VideoTemplateView.this).onPictureClick(v);
                }
            }

        });

        ViewClickHelper.setOnClickListener(textureVideoView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 756, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (VideoTemplateView.getTemplateVideoListener(VideoTemplateView.this) != null) {
                    VideoTemplateView.getTemplateVideoListener(VideoTemplateView.this).onVideoClick(v);
                }
            }

        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    public void setRootBackgroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 753, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // rootView is null until setupPlayer has run, and then the colour is not applied.
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    public void setTemplateVideoListener(TemplateVideoListener templateVideoListener) {
        this.templateVideoListener = templateVideoListener;
    }

    public VideoTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickArea(ClickAreaType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 752, new Class[]{ClickAreaType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the video surface's click area changes; the background image keeps TYPE_PICTURE.
        ViewFinder.setClickArea(textureVideoView, type);
    }

    public VideoTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyMute(boolean mute) {
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 754, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The mute flag is passed unchanged into onPlayStateChanged, so true there means muted.
        if (templateVideoListener != null) {
            templateVideoListener.onPlayStateChanged(mute);
        }
    }

    @Override
    public void setLayoutMode(int orientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 751, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        super.setLayoutMode(orientation);
        // backgroundImageView is used without a null check and its layout params are cast to
        // FrameLayout.LayoutParams, so setupPlayer must have run and the image must sit in a
        // FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Landscape gives full height with natural width; any other value, including portrait,
        // gives full width with natural height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    /**
     * Callbacks for clicks on the video surface and the background image, and for mute changes,
     * whose flag arrives as the playing argument.
     */
    public interface TemplateVideoListener {
        void onVideoClick(View v);

        void onPictureClick(View v);

        void onPlayStateChanged(boolean playing);
    }
}
