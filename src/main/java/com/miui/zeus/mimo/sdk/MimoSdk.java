package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's entry: its start, run with the application context by the ad-mediation SDK that wraps it.
 */
public final class MimoSdk {
    private static Context startedWith;

    private MimoSdk() {
    }

    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        // A second init with the same application does nothing, so the trackers and crash handler
        // are set up once.
        if (application == startedWith) {
            return;
        }
        startedWith = application;
        AppContextHolder.init(application);
        SdkContext.init(application);
        DiskCacheManager.init(application);
        // The application context must be an Application for this cast.
        ActivityTracker.getInstance().register((Application) application);
        CrashHandler.getInstance().install();
    }
}
