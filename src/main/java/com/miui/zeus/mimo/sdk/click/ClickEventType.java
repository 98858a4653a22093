package com.miui.zeus.mimo.sdk.click;

/**
 * What a click on an area of an ad does: the default action, or a click that starts the app's download at once or
 * not.
 */
public enum ClickEventType {
    DEFAULT,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD
}
