/*
 * Wraps CountDownTimer so a countdown can pause and resume. Every tick stores the time left in
 * remaining. pause cancels the running timer, and resume builds a new one from remaining. reset
 * restores the initial duration without starting, so start must be called afterwards. The listener
 * hears ticks and finish only while the timer is not paused.
 */
package com.miui.zeus.mimo.sdk;

import android.os.CountDownTimer;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class TickTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long initialTime;
    private CountDownTimer timer;
    private final TickListener listener;
    private long tickInterval;
    /**
     * Milliseconds left: updated on each tick, set to 0 on finish and back to initialTime on
     * reset.
     */
    private long remaining;
    private boolean paused;

    public TickTimer(long initTime, long tickInterval, TickListener listener) {
        paused = false;
        this.initialTime = initTime;
        this.tickInterval = tickInterval;
        this.remaining = initTime;
        this.listener = listener;
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2599, new Class[0], void.class).isSupported) {
            return;
        }
        // Acts only after pause; on a timer that was never paused it does nothing, so counting
        // must begin with start.
        if (paused) {
            paused = false;
            start();
        }
    }


    /**
     * Each call builds a fresh CountDownTimer from remaining and overwrites the reference, so only
     * the newest one can later be cancelled through this object.
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2597, new Class[0], void.class).isSupported) {
            return;
        }
        // Once the countdown has finished, or when the initial time was zero or negative, nothing
        // starts until reset restores remaining.
        if (remaining <= 0) {
            return;
        }

        // Starting from remaining rather than initialTime is what makes resume continue: pausing
        // with 3200 ms left and resuming counts down from 3200 ms.
        timer = new CountDownTimer(remaining, tickInterval) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{Long.valueOf(millisUntilFinished)}, this, changeQuickRedirect, false, 2602,
                        new Class[]{long.class}, void.class).isSupported) {
                    return;
                }
                remaining = millisUntilFinished;
                if (!paused) {
                    if (TickTimer.this.listener != null) {
                        TickTimer.this.listener.onTick(remaining);
                    }
                } else {
                    // A tick that arrives after pause stops this timer without telling the
                    // listener.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2603, new Class[0], void.class).isSupported) {
                    return;
                }
                // remaining drops to 0 even while paused, so a later resume or start does nothing.
                remaining = 0;
                if (!paused && TickTimer.this.listener != null) {
                    TickTimer.this.listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2598, new Class[0], void.class).isSupported) {
            return;
        }
        if (!paused) {
            paused = true;
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2600, new Class[0], void.class).isSupported) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        // Clearing paused means a later resume will not restart the timer; only start begins the
        // new countdown.
        remaining = initialTime;
        paused = false;
    }

    /**
     * Leaves remaining and paused unchanged: a later start continues from the last tick, while
     * resume does nothing unless pause was called.
     */
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2601, new Class[0], void.class).isSupported) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface TickListener {
        void onTick(long remaining);

        void onFinish();
    }
}
