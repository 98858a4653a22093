package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * A view a GuideView shows beside its highlighted target: on which side of it (getAnchor: 1 left, 2 above, 3 right,
 * 4 below), lined up with which end of it (getFitPosition: 0 its start, 1 its middle, 2 its end), and how far from it
 * (the offsets, in dp: x along the target's side from the lined-up end, y away from the target).
 */
public interface GuideViewFactory {
    /**
     * Values other than 1, 3 and 4 place the view above.
     */
    int getAnchor();

    /**
     * Values other than 1 and 2 act as 0.
     */
    int getFitPosition();

    int getXOffset();

    int getYOffset();

    View createView(ViewGroup parent);
}
