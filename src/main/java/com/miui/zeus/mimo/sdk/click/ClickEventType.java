package com.miui.zeus.mimo.sdk.click;

/**
 * What a click on an area of an ad does: nothing (the area is not among the ad's click areas), or a click that starts
 * the app's download at once or not.
 */
public enum ClickEventType {
    CLICK_DISABLE,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD
}
