package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that was last created, started or resumed: the one on top.
 */
public final class TopActivityHolder {
    private static final TopActivityHolder INSTANCE = new TopActivityHolder();
    /**
     * The reference is weak so a finished activity can still be collected. getTopActivity then
     * returns null.
     */
    private WeakReference<Activity> topActivity;

    private TopActivityHolder() {
    }

    public static TopActivityHolder getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Each call replaces the last one. Nothing clears it when that activity goes away.
        topActivity = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        return topActivity != null ? topActivity.get() : null;
    }
}
