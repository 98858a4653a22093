package com.miui.zeus.mimo.sdk.track;

/**
 * An event of a shown ad, reported by AdTrackerImpl under its name.
 */
public enum AdEvent {
    VIEW,
    CLICK,
    VIDEO_START,
    VIDEO_PAUSE,
    VIDEO_FINISH;

    public String getName() {
        return name();
    }
}
