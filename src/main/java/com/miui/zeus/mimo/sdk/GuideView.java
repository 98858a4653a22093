/*
 * Dims a whole activity but for a rounded hole around a target view, and places its factories'
 * views beside that hole. Each layout pass measures the hole again from on-screen positions and
 * places every child against it. Drawing paints the dim outside the hole before the children are
 * drawn. The builder gives the target, padding, corners, alpha and touch rules.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.guide.GuideBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A spotlight over an activity: the screen dimmed but for a hole, with rounded corners, around a target view, and the
 * views of its factories beside the hole. Made by GuideBuilder.
 */
@SuppressLint("ViewConstructor")
public class GuideView extends FrameLayout {
    private final GuideBuilder builder;
    /**
     * Copied so that index i here matches child i, which is the order show adds them in.
     */
    private final List<GuideViewFactory> factories = new ArrayList<>();
    private final Rect hole = new Rect();
    private final Path holePath = new Path();

    public GuideView(Context context, GuideBuilder builder, List<GuideViewFactory> factories) {
        super(context);
        this.builder = builder;
        this.factories.addAll(factories);
        setWillNotDraw(false);
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (GuideViewFactory factory : factories) {
            // Added before the layer is attached, so the first layout measures them and onLayout
            // can place them by index.
            addView(factory.createView(this), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.animationId != 0) {
            startAnimation(AnimationUtils.loadAnimation(activity, builder.animationId));
        }
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onShown();
        }
    }

    public void dismiss() {
        // When not attached, dismissing twice or before show does nothing, and the listener hears
        // no second onDismiss.
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onDismiss();
        }
    }

    // the target's bounds in this view, grown by the padding
    private void measureHole() {
        int[] target = new int[2];
        int[] self = new int[2];
        builder.targetView.getLocationOnScreen(target);
        getLocationOnScreen(self);
        // Subtracting this view's own screen position turns the target's screen position into this
        // view's coordinates, and the negative inset grows the rect: a 100x50 target at (20,30)
        // with padding 8 gives (12,22)-(128,88).
        hole.set(target[0] - self[0], target[1] - self[1], target[0] - self[0] + builder.targetView.getWidth(),
                target[1] - self[1] + builder.targetView.getHeight());
        hole.inset(-builder.highlightPadding, -builder.highlightPadding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        measureHole();
        // Child i belongs to factory i, and the loop stops at the shorter of the two lists.
        for (int i = 0; i < getChildCount() && i < factories.size(); i++) {
            View child = getChildAt(i);
            GuideViewFactory factory = factories.get(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int gap = AndroidUtils.dpToPx(factory.getYOffset());
            int shift = AndroidUtils.dpToPx(factory.getXOffset());
            // Anchors 1 and 3 put the view left or right of the hole, so it is lined up along the
            // hole's height; every other anchor lines it up along the width.
            boolean beside = factory.getAnchor() == 1 || factory.getAnchor() == 3;
            int start = beside ? hole.top : hole.left;
            int length = beside ? hole.height() : hole.width();
            int size = beside ? h : w;
            // Fit 1 centres the view, fit 2 aligns its far end moved back by shift, and any other
            // fit aligns its near end moved on by shift; for a hole from x 100 to 300 and an
            // 80-wide view, fit 1 gives 100 + (200 - 80) / 2 = 160.
            int along = factory.getFitPosition() == 1 ? start + (length - size) / 2
                    : factory.getFitPosition() == 2 ? start + length - size - shift : start + shift;
            int x;
            int y;
            switch (factory.getAnchor()) {
                case 1:
                    x = hole.left - gap - w;
                    y = along;
                    break;
                case 3:
                    x = hole.right + gap;
                    y = along;
                    break;
                case 4:
                    x = along;
                    y = hole.bottom + gap;
                    break;
                // Anchor 2 and any unknown anchor place the view above the hole.
                default:
                    x = along;
                    y = hole.top - gap - h;
                    break;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int[] corners = builder.highlightCorners;
        // Path radii go in x,y pairs clockwise from top-left, so corners holds top-left,
        // top-right, bottom-right and bottom-left, and needs at least four entries.
        float[] radii = {corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]};
        holePath.reset();
        holePath.addRoundRect(new RectF(hole), radii, Path.Direction.CW);
        canvas.save();
        // Clipping out the hole leaves it undimmed, and the children are drawn after restore so
        // they are not clipped.
        canvas.clipOutPath(holePath);
        canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    // Touches on the target reach it when the guide overlays the target; touches elsewhere go through when the
    // outside is touchable, and are held otherwise.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTarget = hole.contains((int) event.getX(), (int) event.getY());
        return onTarget ? !builder.overlayTarget : !builder.outsideTouchable;
    }
}
