/*
 * Scales each laid-out card after every layout and every scroll. The card centred in the padded
 * area shows at full size, and the others shrink toward MIN_SCALE. onLayoutChildren,
 * scrollHorizontallyBy and scrollVerticallyBy each let LinearLayoutManager place or move the
 * children first, then call scaleChildren, which reads the decorated bounds just produced.
 */
package com.miui.zeus.mimo.sdk.view.card;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays cards out in a row (or a column) one page each, the pages beside the current one drawn smaller the farther
 * they are from the middle.
 */
public class CardStyle2LayoutManager extends LinearLayoutManager {
    /**
     * Smallest scale, reached once a card's centre is one whole card size or more from the middle.
     */
    private static final float MIN_SCALE = 0.85f;

    public CardStyle2LayoutManager(RecyclerView recyclerView, int orientation) {
        // reverseLayout is false, so items run left to right or top to bottom.
        super(recyclerView.getContext(), orientation, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        float middle = horizontal ? (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f
                : (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float size = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            // Distance is in card sizes, capped at 1, and an unmeasured card (size 0) counts as
            // centred so there is no division by zero. Example: middle 540, card centre 990 and
            // width 900 give 0.5, so scale = 1 - 0.15 * 0.5 = 0.925.
            float distance = size <= 0 ? 0 : Math.min(1f, Math.abs(middle - childMiddle) / size);
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
