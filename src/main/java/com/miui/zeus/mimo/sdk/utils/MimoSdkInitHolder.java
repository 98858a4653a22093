package com.miui.zeus.mimo.sdk.utils;

/**
 * The SDK's settings for this run of the app; debug mode is read by the logging and the diagnosis report.
 */
public final class MimoSdkInitHolder {
    /**
     * volatile, so a change made on one thread is seen by the others without locking.
     */
    private static volatile boolean debugOn;
    // the ad server's staging host is used instead of its production host; nothing in the SDK's files turns it on
    private static volatile boolean stagingOn;
    // the SDK's own version name, reported with its events: the SDK's files give no value for it
    private static final String VERSION_NAME = "";

    private MimoSdkInitHolder() {
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static void setDebugOnSetting(boolean on) {
        debugOn = on;
    }

    public static boolean isStagingOn() {
        return stagingOn;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }
}
