package com.miui.zeus.mimo.sdk;

import android.content.Context;

/**
 * Starts the app an activation pop-up is about, by its package.
 */
public final class InstallManager {
    private static final InstallManager INSTANCE = new InstallManager();

    private InstallManager() {
    }

    public static InstallManager getInstance() {
        return INSTANCE;
    }

    // whether the app was started
    public boolean startInstall(Context context, String packageName, String appId) {
        // No URI is passed, so the package alone decides which app starts.
        return new IntentLauncher().launchWithPackage(context, null, packageName);
    }
}
