package com.miui.zeus.mimo.sdk.view.card;

/**
 * How a stack of cards is laid out: how many cards show, the room on the right (or at the top) the cards behind peek
 * out of, and which way the top card is swiped off: 0 upwards, 1 to the left.
 */
public class CardConfig {
    // each card behind another is drawn this much smaller
    static final float SCALE_GAP = 0.05f;

    /**
     * Cards beyond this count are not laid out.
     */
    public int showItemCount = 3;
    /**
     * Used only when orientationType is not 0.
     */
    public int marginRight;
    /**
     * The space above the stack, in either orientation.
     */
    int marginTop;
    /**
     * Any value other than 0 acts as 1.
     */
    int orientationType = 1;

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setOrientationType(int orientationType) {
        this.orientationType = orientationType;
    }
}
