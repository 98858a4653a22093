package com.miui.zeus.mimo.sdk.common;

import android.view.View;

/**
 * Hands a view's clicks to a listener (the template video views' picture and video).
 */
public final class ViewClickHelper {

    private ViewClickHelper() {
    }

    /**
     * A null view is ignored; a null listener clears the view's listener.
     */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
