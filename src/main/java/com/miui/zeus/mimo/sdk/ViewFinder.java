package com.miui.zeus.mimo.sdk;

import android.view.View;

/**
 * Looks up the parts of the SDK's views.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }
}
