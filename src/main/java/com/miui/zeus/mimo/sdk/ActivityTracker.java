/*
 * Keeps a process-wide record of live activities and a foreground/background flag. Both are fed by
 * lifecycle callbacks that register() installs on the Application, so neither changes until
 * register() has run. Created activities are added as weak references and destroyed ones are
 * removed. Each add first purges any existing entry for the same activity, and any entry whose
 * activity is invalid, so the list holds one reference per activity. Started and resumed
 * activities are also passed to TopActivityHolder. A resume after a background period and a stop
 * of the top activity each flip the flag and notify ListenerRegistry once.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak references let a destroyed activity be garbage-collected even if onActivityDestroyed
     * never removes it, so every reader must skip cleared entries, as getActivities and
     * removeActivity do.
     */
    private final List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    /**
     * Starts false, so the first resume after register does not notify listeners; only a stop of
     * the top activity sets it true.
     */
    private boolean inBackground;

    private ActivityTracker() {
    }

    /**
     * Holder idiom: INSTANCE is built when Holder is first loaded, and the JVM makes that class
     * initialization thread-safe without explicit locking.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ActivityTracker INSTANCE = new ActivityTracker();

        private Holder() {
        }

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityTracker getInstance() {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // singleton; the same early-return guard opens every method below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1838, new Class[0], ActivityTracker.class);
        if (result.isSupported) {
            return (ActivityTracker) result.result;
        }
        return Holder.getInstance();
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void removeActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1841, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Matches are collected first and removed after the loop, so the list is not changed while
        // it is being indexed.
        List<WeakReference> markWaitingRemove = new ArrayList<>();
        // null entries are dropped from the list as well
        markWaitingRemove.add(null);
        for (int i = 0; i < activityRefs.size(); i++) {
            WeakReference<Activity> weakReference = activityRefs.get(i);
            if (weakReference == null) {
                continue;
            }
            Activity activity1 = weakReference.get();
            // Entries whose activity ActivityUtils deems invalid are pruned on every call, not
            // only the entry for the activity passed in.
            if (ActivityUtils.isActivityInvalid(activity1)) {
                markWaitingRemove.add(weakReference);
            } else if (activity1 == activity) {
                markWaitingRemove.add(weakReference);
            }
        }
        // removeAll relies on equals, which WeakReference does not override, so only the collected
        // reference objects themselves and null entries are removed.
        activityRefs.removeAll(markWaitingRemove);
    }

    /**
     * Call once per process: each call registers a new callback object, and the Application
     * invokes every registered one.
     */
    public void register(@NonNull Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 1839, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 1843, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The activity is recorded both in TopActivityHolder and in this tracker's own
                // list; only onActivityDestroyed removes it from the latter.
                TopActivityHolder.getInstance().addActivity(activity);
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1844, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                TopActivityHolder.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1845, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                TopActivityHolder.getInstance().addActivity(activity);
                // Only the transition out of background notifies, so repeated resumes in the
                // foreground send nothing; listeners receive false for foreground and true for
                // background.
                if (inBackground) {
                    inBackground = false;
                    ListenerRegistry.getInstance().notifyListeners(false);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1846, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Stopping a non-top activity leaves the flag unchanged, for example activity A
                // stopping after activity B has started over it. Only stopping the activity
                // TopActivityHolder reports as top counts as going to background.
                if ((activity == TopActivityHolder.getInstance().getTopActivity())) {
                    if (!inBackground) {
                        inBackground = true;
                        ListenerRegistry.getInstance().notifyListeners(true);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1847, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Activities whose destroy callback is missed are still pruned later by the
                // invalid check, or skipped once their reference is cleared.
                removeActivity(activity);
            }
        });
    }

    public void addActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1840, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing first keeps at most one entry per activity: adding the same activity twice
        // leaves a single reference, now at the end.
        removeActivity(activity);
        activityRefs.add(new WeakReference<Activity>(activity));
    }

    /**
     * Returns a new list of strong references in insertion order, omitting null entries, cleared
     * references and activities ActivityUtils deems invalid; the tracked list itself is not
     * changed.
     */
    public List<Activity> getActivities() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1842, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<Activity> activities = new ArrayList<>();
        for (int i = 0; i < activityRefs.size(); i++) {
            WeakReference<Activity> weakReference = activityRefs.get(i);
            if (weakReference == null) {
                continue;
            }
            Activity activity = weakReference.get();
            if (activity == null) {
                continue;
            }
            if (ActivityUtils.isActivityInvalid(activity)) {
                continue;
            }
            activities.add(activity);
        }
        return activities;
    }
}
