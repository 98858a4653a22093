package com.miui.zeus.mimo.sdk.view.guide;

import android.view.View;

import com.miui.zeus.mimo.sdk.GuideView;
import com.miui.zeus.mimo.sdk.GuideViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a GuideView: the view to highlight, the dimming's alpha (0 to 255), the hole's padding and corner radii
 * (top-left, top-right, bottom-right, bottom-left), whether touches reach the target and the page outside, an
 * animation to show it with, the views beside the hole, and who hears it shown and dismissed.
 */
public class GuideBuilder {
    public View targetView;
    /**
     * The dimming starts at 150 of 255 unless setAlpha changes it.
     */
    public int alpha = 150;
    public int highlightPadding;
    public boolean overlayTarget;
    public boolean outsideTouchable;
    /**
     * This starts as four zero radii until setHighlightCorners is called.
     */
    public int[] highlightCorners = new int[4];
    public int animationId;
    public OnVisibilityChangedListener visibilityListener;
    /**
     * Factories are kept in the order they were added, and create() passes this list itself.
     */
    private final List<GuideViewFactory> factories = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighlightPadding(int padding) {
        this.highlightPadding = padding;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder setHighlightCorners(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each call builds a new array, so an array read from highlightCorners earlier keeps its
        // old values.
        this.highlightCorners = new int[]{topLeft, topRight, bottomRight, bottomLeft};
        return this;
    }

    public GuideBuilder setAnimationId(int animationId) {
        this.animationId = animationId;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
        return this;
    }

    public GuideBuilder addViewFactory(GuideViewFactory factory) {
        factories.add(factory);
        return this;
    }

    public GuideView create() {
        // targetView must be set first, because its context builds the view; a null target throws
        // NullPointerException here.
        return new GuideView(targetView.getContext(), this, factories);
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }
}
