package com.miui.zeus.mimo.sdk.utils.android;

import android.content.Context;

/**
 * The SDK's helpers for the platform: package, screen and file questions. Each member comes with the file that
 * calls it.
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    // Called by the views, dialogs and pop-ups (ToastUtils, FloatingViewWindow, ActivatePopupDialog).
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
