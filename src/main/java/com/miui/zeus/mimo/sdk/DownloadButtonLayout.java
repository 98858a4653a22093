/*
 * Wraps a download button and an icon in a layout that pulses them in an endless loop. After
 * inflation it finds both children by resource id and starts a repeating 500 ms animator. The
 * per-frame work lives in the animator's interpolator, which scales the icon, resizes the button
 * text and toggles the ripple's pressed state. Attach and detach start and cancel the animator,
 * while show and hide toggle the icon and start or pause the pulse.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class DownloadButtonLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DownloadBtnView downloadBtn;
    private ImageView icon;
    private ValueAnimator animator;

    public DownloadButtonLayout(Context context) {
        this(context, null);
    }

    public DownloadButtonLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Builds a 0-to-1 animator that restarts forever every 500 ms. When the patch proxy reports a
     * registered patch, its result replaces the body, and every method here repeats that check.
     */
    private ValueAnimator getAnimator() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3047, new Class[0], ValueAnimator.class);
        if (proxy.isSupported) {
            return (ValueAnimator) proxy.result;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setDuration(500L);
        valueAnimator.setInterpolator(new TimeInterpolator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.animation.TimeInterpolator
            public float getInterpolation(float input) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 3053, new Class[]{Float.TYPE}, Float.TYPE);
                if (result.isSupported) {
                    return ((Float) result.result).floatValue();
                }
                // Shrink slightly during part of each cycle to produce a pulse
                float scale = 1.0f;
                // Between fractions 0.5 and 0.82, about 250 to 410 ms into each 500 ms cycle,
                // everything shrinks to 90%. The rest of the time it is full size, which gives one
                // brief dip per cycle.
                if (input > 0.5d && input <= 0.82d) {
                    scale = 0.9f;
                }
                DownloadButtonLayout.getIcon(DownloadButtonLayout.this).setScaleX(scale);
                DownloadButtonLayout.getIcon(DownloadButtonLayout.this).setScaleY(scale);
                // The text size follows the same scale: 16 dp normally, and 0.9 × 16 = 14.4 dp
                // during the dip.
                DownloadButtonLayout.getDownloadBtn(DownloadButtonLayout.this).updateTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 16.0f);
                // On Lollipop and later, and only when the background is a ripple, the pressed
                // state is set during the dip and cleared otherwise, so the ripple flashes in step
                // with the shrink.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (DownloadButtonLayout.getDownloadBtn(DownloadButtonLayout.this).getBackground() instanceof RippleDrawable)) {
                    // The exact float comparison holds because scale is only ever one of the two
                    // literals assigned above.
                    if (scale == 0.9f) {
                        ((RippleDrawable) DownloadButtonLayout.getDownloadBtn(DownloadButtonLayout.this).getBackground()).setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
                    } else {
                        ((RippleDrawable) DownloadButtonLayout.getDownloadBtn(DownloadButtonLayout.this).getBackground()).setState(new int[]{android.R.attr.state_enabled});
                    }
                }
                // Returning the input unchanged keeps the animated value linear, so the
                // interpolator serves only for its side effects.
                return input;
            }
        });
        return valueAnimator;
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // The running check avoids a second start when the animator already began in
        // onFinishInflate, before the view was attached.
        if (this.animator != null && !this.animator.isRunning()) {
            this.animator.start();
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3051, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Cancelling on detach stops the frame callbacks, so the interpolator no longer touches
        // views that are off screen.
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Both children are looked up only here, so setText and the interpolator depend on this
        // layout having been inflated.
        this.downloadBtn = (DownloadBtnView) ViewFinder.findView(this, ResourceUtils.getIdResId(StringDecoder.decode(new byte[]{}, "")));
        this.icon = (ImageView) ViewFinder.findView(this, ResourceUtils.getIdResId(StringDecoder.decode(new byte[]{}, "")));
        this.animator = getAnimator();
        this.animator.start();
    }

    public void setText(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3052, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        this.downloadBtn.setText(text);
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3048, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The animator is created lazily in case show runs before inflation has made one.
        if (this.animator == null) {
            this.animator = getAnimator();
        }
        ImageView imageView = this.icon;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        this.animator.start();
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImageView imageView = this.icon;
        if (imageView != null) {
            // INVISIBLE keeps the icon's space in the layout, so the button does not move when the
            // icon is hidden.
            imageView.setVisibility(View.INVISIBLE);
        }
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            // Pausing freezes the pulse at its current frame, so the icon and text keep whatever
            // scale was last applied. Removing the listeners leaves the interpolator in place.
            valueAnimator.pause();
            this.animator.removeAllListeners();
        }
    }

    /**
     * These static accessors let the anonymous interpolator read the private fields.
     */
    static /* synthetic */ ImageView getIcon(DownloadButtonLayout downloadButtonLayout) {
        return downloadButtonLayout.icon;
    }

    static /* synthetic */ DownloadBtnView getDownloadBtn(DownloadButtonLayout downloadButtonLayout) {
        return downloadButtonLayout.downloadBtn;
    }
}
