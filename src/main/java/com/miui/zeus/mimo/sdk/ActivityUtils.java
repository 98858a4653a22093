/*
 * Static helpers that find the activity behind a view and tell whether an activity can still be
 * used.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isActivityInvalid(Activity activity) {
        // Null, finishing and destroyed activities all count as invalid.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    // The activity a view was made in: its context, or the context that context wraps.
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Unwraps the chain of wrappers; a context that is not a wrapper ends the search with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
