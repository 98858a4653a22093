/*
 * Runs an endlessly repeating 1.25-second animation that drives two properties of a view from 0 to
 * 1 together. A piecewise curve reshapes the timing, and the enter flag decides how that curve
 * begins.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.cipher.StringCipher;

public class ScaleFadeAnimator extends BaseAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enter;

    public ScaleFadeAnimator(boolean enter) {
        this.enter = enter;
        setDuration(1250L);
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Static accessor the anonymous interpolator uses to read enter.
     */
    public static boolean isEnter(ScaleFadeAnimator scaleFadeAnimator) {
        return scaleFadeAnimator.enter;
    }

    @Override
    public void animateView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1790, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both animators take the one interpolator set on the animator set, so the two properties
        // move in step.
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, StringCipher.decode(new byte[]{}, ""), 0.0f, 1.0f), ObjectAnimator.ofFloat(view, StringCipher.decode(new byte[]{}, ""), 0.0f, 1.0f));
        // Piecewise easing curve with a short overshoot that settles back towards 1.
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public float getInterpolation(float input) {
                Object[] objArr = {new Float(input)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                Class cls = Float.TYPE;
                PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 1791, new Class[]{cls}, cls);
                if (proxy.isSupported) {
                    return ((Float) proxy.result).floatValue();
                }
                // With enter, the curve starts at 0 and ramps to about 1.1 by input 0.48 (0.24 ×
                // 4.583 ≈ 1.10). Without enter, it starts at 1 and rises only to about 1.01 (0.24
                // × 0.042 + 1).
                if (input < 0.24d) {
                    return ScaleFadeAnimator.isEnter(ScaleFadeAnimator.this) ? 0.0f : 1.0f;
                } else if (0.24d <= input && input < 0.48d) {
                    return ScaleFadeAnimator.isEnter(ScaleFadeAnimator.this) ? (input - 0.24f) * 4.583f : ((input - 0.24f) * 0.042f) + 1.0f;
                } else {
                    // The shared tail dips to 0.93 at input 0.664 (1.1 − 0.184 × 0.924) and climbs
                    // to 1.04 at 0.8. It then falls to about 0.955 at 0.88 and ends at exactly 1.0
                    // at input 1.0 (0.955 + 0.15 × 0.3). Inputs above 1 are returned unchanged.
                    if (input >= 0.48d && input < 0.664f) {
                        return ((0.48f - input) * 0.924f) + 1.1f;
                    }
                    if (input < 0.664f || input >= 0.8f) {
                        if (input < 0.8f || input >= 0.88f) {
                            return (input < 0.85f || input > 1.0f) ? input : ((input - 0.85f) * 0.3f) + 0.955f;
                        }
                        return ((0.8f - input) * 1.06f) + 1.04f;
                    }
                    return ((input - 0.664f) * 0.81f) + 0.93f;
                }
            }
        });
    }
}
