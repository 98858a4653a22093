/*
 * Runs a task over and over on the handler from SdkContext.getMainHandler(), timed by a one-thread
 * scheduled executor. Each scheduleRepeating call first cancels any earlier schedule, so one
 * instance drives at most one repeating task at a time.
 */
package com.miui.zeus.mimo.sdk;

import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RepeatTaskScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ScheduledThreadPoolExecutor executor;

    public void scheduleRepeating(long initialDelay, long period, @NonNull final Runnable task) {
        if (PatchProxy.proxy(new Object[]{new Long(initialDelay), new Long(period), task}, this, changeQuickRedirect, false, 1937,
                new Class[]{long.class, long.class, Runnable.class}, void.class).isSupported) {
            return;
        }
        // cancel() sets the field to null, so the check below always makes a fresh executor. A
        // shut-down executor could not accept the new task.
        cancel();
        if (this.executor == null) {
            this.executor = new ScheduledThreadPoolExecutor(1);
        }
        // The executor thread only posts the task, so the fixed delay counts from each post and
        // not from when the task finishes. With initialDelay 0 and period 1000, posts come at
        // about 0, 1000 and 2000 ms. A period of 0 or less makes scheduleWithFixedDelay throw
        // IllegalArgumentException.
        this.executor.scheduleWithFixedDelay(new Runnable() {
            /* class com.miui.zeus.mimo.sdk.RepeatTaskScheduler.AnonymousClass1 */
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1939, new Class[0], void.class).isSupported) {
                    return;
                }
                SdkContext.getMainHandler().post(task);
            }
        }, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1938, new Class[0], void.class).isSupported) {
            return;
        }
        // shutdownNow stops future runs, but any task posts already queued on the handler still
        // run.
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }
    }
}
