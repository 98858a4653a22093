package com.miui.zeus.mimo.sdk.track;

/**
 * An event of a shown ad, reported by AdTrackerImpl under its name.
 */
public enum AdEvent {
    /**
     * Reports read each event through getName, not its position, so constants may be reordered.
     */
    VIEW,
    CLICK,
    VIDEO_START,
    VIDEO_PAUSE,
    VIDEO_FINISH,
    // the reward video's template: closed, skipped, its end page shown, the pop-up asking before a skip (shown, quit,
    // continued), and the card over a tapped video (shown, quit)
    CLOSE,
    SKIP,
    END_PAGE_VIEW,
    POPUP_WINDOW_VIEW,
    POPUP_WINDOW_QUIT,
    POPUP_WINDOW_CONTINUE,
    CONFIRM_POPUP_WINDOW_VIEW,
    CONFIRM_POPUP_WINDOW_QUIT,
    // the video ad view: resumed, a quarter, half and three quarters played, and the picture shown instead (start, end)
    VIDEO_RESUME,
    VIDEO_Q1,
    VIDEO_Q2,
    VIDEO_Q3,
    PIC_START,
    PIC_FINISH;

    public String getName() {
        // The reported name is the constant's own name, so renaming a constant changes what is
        // reported.
        return name();
    }
}
