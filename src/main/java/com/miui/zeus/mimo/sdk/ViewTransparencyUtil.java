/*
 * Decides whether a view tree draws nothing visible. isTransparentGroup requires the group itself
 * to pass isTransparentView, then checks each non-null child, recursing into nested groups and
 * stopping at the first opaque one. isTransparentView treats non-visible views as transparent and
 * otherwise inspects the text color and the background or image drawable.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public final class ViewTransparencyUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isTransparentGroup(@NonNull ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup}, null, changeQuickRedirect, true, 2674, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!isTransparentView(viewGroup)) {
            return false;
        }
        int childCount = viewGroup.getChildCount();
        boolean transparent = true;
        if (childCount <= 0) {
            return true;
        }
        // Null children are skipped, and a nested group is checked as a whole, including its own
        // background.
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child != null) {
                if (child instanceof ViewGroup) {
                    if (!isTransparentGroup((ViewGroup) child)) {
                        transparent = false;
                    }
                    if (!transparent) {
                        return false;
                    }
                } else if (!isTransparentView(child)) {
                    return false;
                }
            }
        }
        return transparent;
    }

    public static boolean isTransparentView(@NonNull View view) {
        boolean colorTransparent;
        boolean transparent;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2675, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // INVISIBLE and GONE views draw nothing, so their content is not examined.
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        Drawable background = null;
        if (view instanceof TextView) {
            TextPaint paint = ((TextView) view).getPaint();
            if (paint != null) {
                int color = paint.getColor();
                int alpha = Color.alpha(color);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                // Channels range from 0 to 255, so this holds only for the fully zero color
                // 0x00000000; text with zero alpha but nonzero RGB counts as opaque.
                boolean transparentText = alpha <= 0 && red <= 0 && green <= 0 && blue <= 0;
                if (!transparentText) {
                    return false;
                }
            }
            background = view.getBackground();
        } else if (view instanceof ImageView) {
            // An ImageView is judged by its image first; its background is checked only when it
            // has no image.
            background = ((ImageView) view).getDrawable();
            if (background == null) {
                background = view.getBackground();
            }
        } else {
            background = view.getBackground();
        }
        // No drawable at all means nothing is painted.
        if (background == null) {
            return true;
        }
        boolean isColorDrawable = background instanceof ColorDrawable;
        if (isColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) background;
            int color = colorDrawable.getColor();
            // All four channels must be zero: Color.TRANSPARENT passes, while 0x00FF0000 fails on
            // its red channel.
            int alpha = colorDrawable.getAlpha();
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            if (alpha != 0 || red != 0 || green != 0 || blue != 0) {
                colorTransparent = false;
            } else {
                colorTransparent = true;
            }
            if (!colorTransparent) {
                transparent = false;
            } else {
                transparent = colorTransparent;
            }
            if (!transparent) {
                return false;
            }
        }
        // Any drawable other than a plain color, such as a bitmap or gradient, is assumed to paint
        // something.
        if (!isColorDrawable) {
            return false;
        }
        return true;
    }
}
