package com.miui.zeus.mimo.sdk.utils;

/**
 * The SDK's settings for this run of the app; debug mode is read by the logging and the diagnosis report.
 */
public final class MimoSdkInitHolder {
    private static volatile boolean debugOn;

    private MimoSdkInitHolder() {
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static void setDebugOnSetting(boolean on) {
        debugOn = on;
    }
}
