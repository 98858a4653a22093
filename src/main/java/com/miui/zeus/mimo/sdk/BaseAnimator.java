package com.miui.zeus.mimo.sdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * An animation of one target view, made by a subclass's animateView into an AnimatorSet. The set has no repeat of its
 * own, so the repeat count and mode are kept here and given to each of its animators when it starts.
 */
public abstract class BaseAnimator {
    private AnimatorSet animatorSet = new AnimatorSet();
    private long duration = 300L;
    private int repeatCount;
    private int repeatMode = ValueAnimator.RESTART;
    private View target;

    public abstract void animateView(View view);

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void start() {
        if (target == null) {
            return;
        }
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animateView(target);
        for (Animator animator : animatorSet.getChildAnimations()) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public boolean isRunning() {
        return animatorSet.isRunning();
    }
}
