package com.miui.zeus.mimo.sdk;

/**
 * Runs work on the main thread.
 */
public final class MainThreadPoster {

    private MainThreadPoster() {
    }

    public static void post(Runnable runnable) {
        // Always queued, even when called on the main thread, so the runnable never runs inline.
        SdkContext.getMainHandler().post(runnable);
    }
}
