package com.miui.zeus.mimo.sdk.view.card;

/**
 * Hears a stack of cards being swiped: a swipe starting, going on, ending, a card swiped off, and the index (in the
 * first order) of the card now on top.
 */
public interface OnSwipeListener {
    void onPageSwipeOver();

    void onPageChanged(int position);

    void onPageSwipeStart();

    void onPageSwiped();

    void onPageSwiping();
}
