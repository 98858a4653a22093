/*
 * Lays out from scratch on each pass: it scraps every attached view and adds back only the first
 * showItemCount items, or fewer if the list is shorter, so the adapter's order decides which card
 * is on top. It shares the CardConfig with CardItemTouchHelperCallback, which rescales these same
 * views during a swipe, and starts swipes through the ItemTouchHelper it is given.
 */
package com.miui.zeus.mimo.sdk.view.card;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the first cards of a list out as a stack: the top card at the left (or the top), each card behind it a step
 * further right (or down) and a little smaller. Touching the top card starts its swipe.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    private final RecyclerView recyclerView;
    private final ItemTouchHelper touchHelper;
    private final CardConfig config;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper touchHelper, CardConfig config) {
        this.recyclerView = recyclerView;
        this.touchHelper = touchHelper;
        this.config = config;
    }

    public int getOrientationType() {
        return config.orientationType;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int shown = Math.min(getItemCount(), config.showItemCount);
        boolean horizontal = config.orientationType != 0;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom() - config.marginTop;
        // The room the cards behind peek out of: marginRight in a row, a tenth of the free height
        // in a column.
        int room = horizontal ? config.marginRight : height / 10;
        // With marginRight 60 and three cards, step is 30 and the cards sit at offsets 0, 30 and
        // 60; a single card gets step 0, which also avoids dividing by zero.
        int step = shown > 1 ? room / (shown - 1) : 0;
        // the deepest card first, so that the top card is drawn last
        for (int level = shown - 1; level >= 0; level--) {
            View view = recycler.getViewForPosition(level);
            addView(view);
            // The peek room counts as used space, so each card is measured small enough to leave
            // it free.
            measureChildWithMargins(view, horizontal ? config.marginRight : 0, config.marginTop + (horizontal ? 0 : room));
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            // In a row the cards step rightward by level and are centred vertically; in a column
            // they are centred horizontally and step downward.
            int left = getPaddingLeft() + (horizontal ? step * level : (width - w) / 2);
            int top = getPaddingTop() + config.marginTop + (horizontal ? (height - h) / 2 : step * level);
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            // Level 0 keeps full size, level 1 gets 0.95 and level 2 gets 0.90.
            float scale = 1f - CardConfig.SCALE_GAP * level;
            // Scaling about the right edge (or the bottom) keeps that edge fixed, so each card
            // behind sticks out past the top card by step times its level.
            view.setPivotX(horizontal ? w : w / 2f);
            view.setPivotY(horizontal ? h / 2f : h);
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Views are recycled, so a translation left by an earlier swipe animation is cleared
            // here.
            view.setTranslationX(0);
            view.setTranslationY(0);
            // Only the top card starts a swipe; the others have their listener cleared because a
            // reused view may have been on top before. Returning false lets the touch go on to the
            // card itself.
            view.setOnTouchListener(level != 0 ? null : (v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchHelper.startSwipe(recyclerView.getChildViewHolder(v));
                }
                return false;
            });
        }
    }
}
