/*
 * Shows short text in one shared Toast, using a custom rounded white TextView centred on screen.
 * The first showToast builds the toast and its view. Later calls reuse them and change only the
 * text and duration. cancelToast drops the shared toast, so the next call builds a fresh one.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ToastUtils {
    /**
     * Shared across all calls. It is created on first use with the app context and reset to null
     * only by cancelToast.
     */
    private static Toast toast;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(String text) {
        if (PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 2671, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(duration)}, null, changeQuickRedirect, true, 2672,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        // Built once: 13.1 sp single-line text cut with an ending ellipsis, 13.1 dp padding, and a
        // 10.9 dp corner radius converted to pixels for the background.
        if (toast == null) {
            toast = new Toast(SdkContext.getAppContext());
            TextView textView = new TextView(SdkContext.getAppContext());
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.1f);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(AndroidUtils.dpToPx(SdkContext.getAppContext(), 10.9f));
            gradientDrawable.setColor(Color.WHITE);
            textView.setBackground(gradientDrawable);
            int padding = AndroidUtils.dpToPx(SdkContext.getAppContext(), 13.1f);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.parseColor(mimo_1011.s.s.s.d(new byte[]{}, "")));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(textView);
        } else if (toast.getView() instanceof TextView) {
            ((TextView) toast.getView()).setText(text);
        }
        // Set on every call, because a reused toast would otherwise keep the duration from the
        // previous call.
        toast.setDuration(duration);
        toast.show();
    }

    public static void cancelToast() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2673, new Class[0], void.class).isSupported) {
            return;
        }
        // Detaches the view and forgets the reference, so the next showToast builds a new toast.
        // The old Toast object is not cancelled here.
        if (toast != null) {
            toast.setView(null);
            toast = null;
        }
    }
}
