package com.miui.zeus.mimo.sdk;

/**
 * Keeps the debug mode that DebugModeController's broadcast switches, across starts of the app.
 */
public final class DebugPreferences {
    /**
     * Any stored value other than 1 reads as off, and so does no stored value.
     */
    private static final String KEY_DEBUG_ON = "debug_on";
    private static final PreferenceStore store = new PreferenceStore("mimo_sdk_debug");

    private DebugPreferences() {
    }

    public static boolean isDebugOn() {
        return store.get(KEY_DEBUG_ON, 0) == 1;
    }

    public static void setDebugOn(boolean debugOn) {
        store.put(KEY_DEBUG_ON, debugOn ? 1 : 0);
    }
}
