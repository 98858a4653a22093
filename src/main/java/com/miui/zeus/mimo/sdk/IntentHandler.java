package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Launches what an ad points to: a deeplink URI, an installed package, or an Intent. Each answers whether an
 * activity was started.
 */
public interface IntentHandler {

    boolean launchUri(Context context, String uri);

    /**
     * uri may be null, as InstallManager passes it.
     */
    boolean launchWithPackage(Context context, String uri, String packageName);

    boolean launchIntent(Context context, Intent intent);
}
