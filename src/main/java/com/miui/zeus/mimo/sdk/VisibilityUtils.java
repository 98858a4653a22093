/*
 * Measures how much of an Android View is on screen and whether siblings drawn after it cover it.
 * Area checks fill a rectangle from getGlobalVisibleRect and compare it with the view's full width
 * and height. Cover checks climb the parent chain and, at each level, test the siblings after the
 * current view, which by default draw over it. isViewVisibleAtRatio and isViewUncovered are thin
 * entry points into isViewAreaVisible and isViewUncoveredAtRatio. getVisibleRatio combines an area
 * ratio with the covered fraction from getCoveredRatio. When changeQuickRedirect is set, each
 * method first tries PatchProxy.proxy and returns its result when it reports isSupported.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class VisibilityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ratio is the share of the view's area, from 0 to 1, that must be on screen.
     */
    public static boolean isViewVisibleAtRatio(View view, @FloatRange(from = 0D, to = 1D) float ratio) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Float(ratio)}, null, patchRedirect, true, 2682, new Class[]{View.class, Float.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return isViewAreaVisible(view, null, ratio);
    }

    /**
     * Requires the whole view on screen and no later sibling overlapping any part of it, all the
     * way up to the root.
     */
    public static boolean isViewVisible(View view) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 2684, new Class[]{View.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return isViewUncovered(view, null);
    }

    /**
     * When a visibleRect is passed in, it is filled with the on-screen bounds, so the caller can
     * reuse them.
     */
    public static boolean isViewAreaVisible(View view, Rect visibleRect, @FloatRange(from = 0D, to = 1D) float ratio) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, visibleRect, new Float(ratio)}, null, patchRedirect, true, 2683, new Class[]{View.class, Rect.class, Float.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (view == null) {
            return false;
        } else if (!view.isShown()) {
            return false;
        } else {
            if (visibleRect == null) {
                visibleRect = new Rect();
            }
            // False when the view is clipped entirely off screen.
            if (!view.getGlobalVisibleRect(visibleRect)) {
                return false;
            }
            // The product of the height and width fractions is the visible area fraction. Example:
            // a 200x100 view showing 200x50 gives 0.5 * 1.0 = 0.5, which passes for any ratio up
            // to 0.5.
            return (((float) visibleRect.height()) / ((float) view.getHeight())) * (((float) visibleRect.width()) / ((float) view.getWidth())) >= ratio;
        }
    }

    public static boolean isViewUncovered(View view, Class<?> stopableClass) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, stopableClass}, null, patchRedirect, true, 2685, new Class[]{View.class, Class.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return isViewUncoveredAtRatio(view, stopableClass, 0.0f);
    }

    /**
     * With threshold t, at least 1 - t of the view's area must be on screen, and no later sibling
     * may cover more than t of that visible part. Example: t = 0.2 needs 80% visible and fails on
     * a sibling covering 25%.
     */
    public static boolean isViewUncoveredAtRatio(View view, Class<?> stopableClass, @FloatRange(from = 0D, to = 1D) float coverRatioThreshold) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, stopableClass, new Float(coverRatioThreshold)}, null, patchRedirect, true, 2686, new Class[]{View.class, Class.class, Float.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        Rect viewRect = new Rect();
        // viewRect keeps the original view's on-screen bounds for every level of the climb, so
        // siblings are always measured against this view and not against its ancestors.
        if (!isViewAreaVisible(view, viewRect, 1.0f - coverRatioThreshold)) {
            return false;
        }
        Rect siblingRect = new Rect();
        // 逐层向上检查在当前视图之后绘制的兄弟视图是否遮挡
        while (view != null && (view.getParent() instanceof ViewGroup)) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            // A negative index means the parent no longer lists this view as a child, and the view
            // is treated as covered.
            if (index < 0) {
                return false;
            }
            for (int i = index + 1; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                // Only VISIBLE siblings that have some area on screen are tested.
                if (sibling.getVisibility() == View.VISIBLE && sibling.getGlobalVisibleRect(siblingRect) && isOverlapAboveRatio(viewRect, siblingRect, coverRatioThreshold)) {
                    return false;
                }
            }
            // Reaching a parent of stopableClass ends the climb after that parent's siblings are
            // checked; with null, the climb goes up to the root.
            if (stopableClass != null && stopableClass.isInstance(parent)) {
                return true;
            }
            view = parent;
        }
        return true;
    }

    /**
     * Returns true when the part of r1 covered by r2 is strictly above the threshold. Example: r1
     * spanning 0..100 by 0..100 and r2 spanning 50..150 by 0..100 overlap 50*100/10000 = 0.5; with
     * a threshold of 0, any overlap counts.
     */
    private static boolean isOverlapAboveRatio(Rect r1, Rect r2, @FloatRange(from = 0D, to = 1D) float overlapRatioThreshold) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{r1, r2, new Float(overlapRatioThreshold)}, null, patchRedirect, true, 2687, new Class[]{Rect.class, Rect.class, Float.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (r1 == null || r2 == null || !Rect.intersects(r1, r2)) {
            return false;
        }
        float r1Square = (float) (r1.width() * r1.height());
        float lr = (float) (Math.min(r1.right, r2.right) - Math.max(r1.left, r2.left));
        float tb = (float) (Math.min(r1.bottom, r2.bottom) - Math.max(r1.top, r2.top));
        return ((tb * lr) / r1Square) > overlapRatioThreshold;
    }

    /**
     * With fullVisible false, only the on-screen area ratio is returned; with true, the result is
     * capped at 1 minus the covered fraction. Unlike isViewAreaVisible, this does not check
     * isShown.
     */
    public static float getVisibleRatio(View view, boolean fullVisible) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Byte(fullVisible ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 2688, new Class[]{View.class, Boolean.TYPE}, Float.TYPE);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        if (view == null) {
            return 0.0f;
        }
        Rect visibleRect = new Rect();
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return 0.0f;
        }
        // Example: a 100x100 view with 100x60 on screen gives 0.6; if a sibling then covers 0.5 of
        // it, the result is min(0.6, 0.5) = 0.5.
        float viewAreaRatio = (((float) (visibleRect.height() * visibleRect.width())) * 1.0f) / ((float) (view.getHeight() * view.getWidth()));
        if (!fullVisible) {
            return viewAreaRatio;
        }
        return Math.min(viewAreaRatio, 1.0f - getCoveredRatio(view, visibleRect));
    }

    /**
     * Returns the fraction covered by the first qualifying sibling found, not a sum. Example: a
     * sibling covering 30% one level up returns 0.3, even if a sibling two levels up covers 60%.
     * Returns 0 when nothing covers the view or the view is detached from its parent.
     */
    public static float getCoveredRatio(@NonNull View view, @NonNull Rect viewRect) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, viewRect}, null, patchRedirect, true, 2689, new Class[]{View.class, Rect.class}, Float.TYPE);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        Rect coveredRect = new Rect();
        int depth = 0;
        // 最多向上检查5层父视图
        while ((view.getParent() instanceof ViewGroup) && depth < 5) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            if (index < 0) {
                return 0.0f;
            }
            for (int i = index + 1; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                // Siblings whose tag matches isIgnoredView are skipped and never count as
                // covering.
                if (sibling.getVisibility() == View.VISIBLE && !isIgnoredView(sibling)) {
                    boolean coveredVisible = sibling.getGlobalVisibleRect(coveredRect);
                    float coveredRatio = getIntersectionRatio(viewRect, coveredRect);
                    if (coveredVisible && coveredRatio > 0.0f) {
                        return coveredRatio;
                    }
                }
            }
            view = parent;
            depth++;
        }
        return 0.0f;
    }

    private static float getIntersectionRatio(Rect visibleRect, Rect coveredRect) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{visibleRect, coveredRect}, null, patchRedirect, true, 2690, new Class[]{Rect.class, Rect.class}, Float.TYPE);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        if (visibleRect == null || coveredRect == null || !Rect.intersects(visibleRect, coveredRect)) {
            return 0.0f;
        }
        float r1Square = (float) (visibleRect.width() * visibleRect.height());
        float lr = (float) (Math.min(visibleRect.right, coveredRect.right) - Math.max(visibleRect.left, coveredRect.left));
        float tb = (float) (Math.min(visibleRect.bottom, coveredRect.bottom) - Math.max(visibleRect.top, coveredRect.top));
        // The result is clamped to the range 0 to 1 as a fraction of visibleRect's area.
        return Math.min(Math.max((lr * tb) / r1Square, 0.0f), 1.0f);
    }

    private static boolean isIgnoredView(View view) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 2691, new Class[]{View.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            // A tag that is not a String throws ClassCastException here, which is caught and
            // logged, and the sibling then counts as not ignored; a null tag also returns false.
            String tag = (String) view.getTag();
            if (StringDecoder.decode(new byte[]{}, "").equals(tag)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            AppLog.debug(StringDecoder.decode(new byte[]{}, ""), e.getMessage());
            return false;
        }
    }
}
