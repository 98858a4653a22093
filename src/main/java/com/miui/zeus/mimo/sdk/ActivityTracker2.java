package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that was last created, started or resumed: the one on top.
 */
public final class ActivityTracker2 {
    private static final ActivityTracker2 INSTANCE = new ActivityTracker2();
    private WeakReference<Activity> topActivity;

    private ActivityTracker2() {
    }

    public static ActivityTracker2 getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        return topActivity != null ? topActivity.get() : null;
    }
}
