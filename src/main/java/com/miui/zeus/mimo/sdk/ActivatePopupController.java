package com.miui.zeus.mimo.sdk;

/**
 * Listens, through ListenerRegistry, for the app going to the background (true) or coming back (false).
 */
public interface ActivatePopupController {
    void onStateChanged(boolean inBackground);
}
