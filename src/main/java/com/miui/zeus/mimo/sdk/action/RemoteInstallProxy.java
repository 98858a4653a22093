package com.miui.zeus.mimo.sdk.action;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.IntentLauncher;

/**
 * Hands an app's install to the app store that does it: the install parameters the server gives for the pop-up are
 * the intent (as a URI) that starts the store's install of the package.
 */
public class RemoteInstallProxy {
    private final Context context;

    public RemoteInstallProxy(Context context) {
        this.context = context;
    }

    // whether the store was started
    public boolean remoteInstall(String installParams, String appId, String packageName) {
        // Empty params or an empty package mean nothing is launched and false is returned. appId
        // is not read.
        if (TextUtils.isEmpty(installParams) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        return new IntentLauncher().launchUri(context, installParams);
    }
}
