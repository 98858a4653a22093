package com.miui.zeus.mimo.sdk;

/**
 * Whether the SDK has been given its application context (set by AppContextHolder.init).
 */
public final class AdSdkInitializer {
    private static volatile boolean initialized;

    private AdSdkInitializer() {
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }
}
