/*
 * Works on the same list the adapter shows: a finished swipe rotates it, moving the first item to
 * the end and refreshing the whole adapter, so the next item becomes the top card and the swiped
 * one waits at the back. It keeps its own count of which page is on top and reports it through the
 * listener, along with the start, progress and end of each swipe. While the top card is dragged,
 * onChildDraw grows each card beneath it toward the size of the card one level above.
 */
package com.miui.zeus.mimo.sdk.view.card;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Swipes the top card of a stack off (up or to the left, as the config says) and puts its item at the end of the
 * list, so that the cards come round again; the cards behind grow as the top one goes.
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    private final RecyclerView.Adapter adapter;
    private final List<T> data;
    private final CardConfig config;
    private OnSwipeListener listener;
    private int current;

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> data, CardConfig config) {
        this.adapter = adapter;
        this.data = data;
        this.config = config;
    }

    public void setOnSwipedListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags of 0 mean cards cannot be reordered by dragging; they can only be swiped, in
        // the one direction the config picks.
        return makeMovementFlags(0, config.orientationType == 0 ? ItemTouchHelper.UP : ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Rotating the list rather than removing the item keeps its size constant, which the
        // modulo below relies on.
        data.add(data.remove(0));
        adapter.notifyDataSetChanged();
        // With three items, current goes 1, 2, 0, 1, matching the first position of the item now
        // on top.
        current = (current + 1) % data.size();
        if (listener != null) {
            listener.onPageSwiped();
            listener.onPageChanged(current);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Fires once when a card starts being swiped, not for drags or idle.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && listener != null) {
            listener.onPageSwipeStart();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the interaction with a card is over, whether it was swiped away or sprang
        // back.
        if (listener != null) {
            listener.onPageSwipeOver();
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Only a swipe in progress changes the scales; other draws keep the ones CardLayoutManager
        // set.
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            return;
        }
        float distance = config.orientationType == 0 ? dY : dX;
        // 0 at rest, rising to 1 once the card has moved the swipe threshold's share of the list's
        // width (or height): with the default threshold 0.5, a width of 1000 and dX of -250, the
        // fraction is 0.5.
        float fraction = Math.min(1f, Math.abs(distance) / (getSwipeThreshold(viewHolder)
                * (config.orientationType == 0 ? recyclerView.getHeight() : recyclerView.getWidth())));
        // the children are added deepest first: child (count - 1 - level) is the card at that level
        int count = recyclerView.getChildCount();
        for (int level = 1; level < count; level++) {
            View child = recyclerView.getChildAt(count - 1 - level);
            // The level-1 card grows from 0.95 to 1.0 as fraction goes from 0 to 1, and the
            // level-2 card from 0.90 to 0.95, ending at the scales CardLayoutManager gives those
            // levels.
            float scale = 1f - CardConfig.SCALE_GAP * (level - fraction);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        if (listener != null) {
            listener.onPageSwiping();
        }
    }
}
