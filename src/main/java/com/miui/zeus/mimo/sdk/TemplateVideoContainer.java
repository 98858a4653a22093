/*
 * Inflates a template layout into this view, finds its root container, video surface and
 * background picture, and turns clicks and mute changes into calls on a TemplateVideoListener.
 * setupPlayer must run first, because it fills the view fields that the getters,
 * setRootBackgroundColor and setLayoutMode read. Listener calls are skipped while no listener is
 * set, so clicks before setTemplateVideoListener are simply dropped. Most methods first pass their
 * arguments and a fixed index to PatchProxy and return at once when it reports the call as
 * supported.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import mimo_1011.strings.codec.StringDecoder;

/**
 * 模板式广告视频view，点击和声音状态通过 {@link TemplateVideoListener} 回调给外部
 */
@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoContainer extends BaseVideoAdView {
    /**
     * Redirect handle checked by every PatchProxy.proxy call in this class; while it is null the
     * normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * View fields stay null until setupPlayer has inflated and looked up the layout.
     */
    private TextureVideoView textureVideoView;
    private ImageView backgroundImageView;
    private ViewGroup rootLayout;
    private View contentView;
    /**
     * May be null or replaced at any time; every callback site checks it before use.
     */
    private TemplateVideoListener templateVideoListener;


    public TemplateVideoContainer(Context context) {
        super(context);
    }

    public TemplateVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupPlayer(Context context) {
        // Index 1358 identifies this method to the proxy; a supported result skips the whole
        // layout setup, leaving all view fields null.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1358, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        // 加载模板布局
        contentView = ViewFinder.inflateLayout(context,
                ResourceUtils.getStringResId(StringDecoder.decode(new byte[]{}, "")), this);
        rootLayout = ((ViewGroup) ViewFinder.findView(contentView,
                ResourceUtils.getDrawableResId(StringDecoder.decode(new byte[]{}, "")))); // 根容器
        // The video surface is registered with the full-video click area type, and the picture
        // below with the picture click area type, so the two views report different click areas.
        textureVideoView = ((TextureVideoView) ViewFinder.findViewWithClickArea(contentView,
                ResourceUtils.getDrawableResId(StringDecoder.decode(new byte[]{}, "")), ClickAreaType.TYPE_FULL_VIDEO));
        backgroundImageView = ((ImageView) ViewFinder.findViewWithClickArea(contentView,
                ResourceUtils.getDrawableResId(StringDecoder.decode(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE));

        // Clicks on the background picture and on the video go to separate listener methods,
        // letting the outer code tell them apart.
        ViewClickHelper.setOnClickListener(backgroundImageView, new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1362,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                if (templateVideoListener != null) {
                    templateVideoListener.onPictureClick(view);
                }
            }
        });

        ViewClickHelper.setOnClickListener(textureVideoView, new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1363,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                if (templateVideoListener != null) {
                    templateVideoListener.onVideoClick(view);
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

    /**
     * Colors only the root container, not the video or picture; does nothing if setupPlayer has
     * not set rootLayout yet.
     */
    public void setRootBackgroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 1361,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(color);
        }
    }

    /**
     * Plain assignment with no proxy check; passing null silences all later callbacks.
     */
    public void setTemplateVideoListener(TemplateVideoListener templateVideoListener) {
        this.templateVideoListener = templateVideoListener;
    }

    @Override
    public void applyMute(boolean mute) {
        // The boolean is boxed as a Byte for the proxy, so true is passed as 1 and false as 0.
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1360,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (templateVideoListener != null) {
            // Forwards the mute flag unchanged to onPlayStateChanged.
            templateVideoListener.onPlayStateChanged(mute);
        }

    }

    @Override
    public void setLayoutMode(int orientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 1359,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // The base class handles its own layout first; only the background picture's size rules
        // are changed here.
        super.setLayoutMode(orientation);
        // The cast assumes the picture sits in a FrameLayout, and backgroundImageView must already
        // be set by setupPlayer, or this line fails.
        FrameLayout.LayoutParams imageViewLayoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams(); //取背景图片当前的布局参数
        // In landscape the picture fills the height and sizes its width to content; any other
        // orientation, including undefined, fills the width instead.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            imageViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Setting the params again makes the view take the changed width and height.
        backgroundImageView.setLayoutParams(imageViewLayoutParams);
    }

    /**
     * Callbacks from this container, always made from the methods above and only when a listener
     * is set.
     */
    public interface TemplateVideoListener {

        void onPlayStateChanged(boolean isPlay);

        void onVideoClick(View view);

        void onPictureClick(View view);
    }
}
