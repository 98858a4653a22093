/*
 * Shows a caller-supplied view as a floating panel inside the window of the activity that owns it,
 * centered horizontally near the bottom, and can remove it after a delay. The view is given
 * through setView or create; show then adds it through the activity's WindowManager and hide
 * removes it. Both first resolve the activity from the view and stop with a log if it is missing
 * or invalid. The added flag keeps adds and removals paired, and the WindowManager is looked up
 * once and cached.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import mimo_1011.strings.codec.StringDecoder;

public class FloatingViewWindow {

    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Built once per instance; before each add, show copies the view's own size and the y offset
     * into it.
     */
    private final WindowManager.LayoutParams layoutParams = createLayoutParams();
    private WindowManager windowManager;
    private View view;
    private boolean added;
    /**
     * Default distance from the bottom edge: 30dp converted to pixels at construction. With BOTTOM
     * gravity, y counts upward from the bottom.
     */
    private int yOffset = AndroidUtils.dpToPx(AppContextHolder.getAppContext(), 30f);
    /**
     * A value of zero or less means show never schedules an automatic hide.
     */
    private long delayMillis;

    public FloatingViewWindow() {

    }

    public void setView(@NonNull View view) {
        this.view = view;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Not focusable and not touch-modal, so key input stays with the activity and touches
        // outside the view reach the windows behind it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return lp;
    }

    public void show() {
        if (view == null) {
            AppLog.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Activity activity = ActivityUtils.getActivity(view);
        if (activity == null || ActivityUtils.isActivityInvalid(activity)) {
            AppLog.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            AppLog.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Skipping when already added avoids a second addView for a view that already has a
        // window; the hide timer below is still scheduled on every call.
        if (!added) {
            try {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    // The view's own layout params replace WRAP_CONTENT, so a view sized 200x100
                    // px keeps that size in the window.
                    layoutParams.width = params.width;
                    layoutParams.height = params.height;
                }
                layoutParams.y = yOffset;
                windowManager.addView(view, layoutParams);
                added = true;
            } catch (Exception e) {
                AppLog.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }

        // Hide automatically after the configured delay.
        if (delayMillis > 0) {
            // Posting to the main looper makes hide run on the UI thread; each show call with a
            // positive delay posts its own timer.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    hide();
                }
            }, delayMillis);
        }
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }


    public static FloatingViewWindow create(@NonNull View view, long delayMillis) {
        FloatingViewWindow window = new FloatingViewWindow();
        window.view = view;
        window.delayMillis = delayMillis;
        return window;
    }

    public void hide() {
        if (view == null) {
            AppLog.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Activity activity = ActivityUtils.getActivity(view);
        if (activity == null || ActivityUtils.isActivityInvalid(activity)) {
            AppLog.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        WindowManager wm = getWindowManager(activity);
        if (wm == null) {
            AppLog.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Removal happens only after a successful add; if removeView fails, added stays true so a
        // later hide can try again.
        if (added) {
            try {
                wm.removeView(view);
                added = false;
            } catch (Exception e) {
                AppLog.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
    }

    private WindowManager getWindowManager(@NonNull Activity activity) {
        // Resolved from the first activity seen and reused on later calls.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return windowManager;
    }

}
