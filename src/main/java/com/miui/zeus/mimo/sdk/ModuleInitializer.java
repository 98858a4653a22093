/*
 * Runs a fixed list of startup initializers against the application. Each class is instantiated by
 * reflection through its no-argument constructor, and then its init is called. Failures while
 * creating or initializing one entry are swallowed, so the remaining entries still run.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import mimo_1011.strings.codec.StringDecoder;

public class ModuleInitializer {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Built lazily on the first call; list order is init order, so DebugModeController runs before
     * ConnectivityMonitor.
     */
    private static List<Class<? extends AppInitializer>> initializerClasses;

    private static List<Class<? extends AppInitializer>> getInitializerClasses() {
        if (initializerClasses == null) {
            initializerClasses = new ArrayList<>();
            initializerClasses.add(DebugModeController.class);
            initializerClasses.add(ConnectivityMonitor.class);

        }
        return initializerClasses;
    }

    public static void initializeAll(@NonNull Application application) {
        for (Class<? extends AppInitializer> initializerClass : getInitializerClasses()) {
            if (initializerClass == null) {
                continue;
            }

            AppInitializer initializer = null;
            try {
                initializer = initializerClass.newInstance();
            } catch (Exception ignored) {
                //ignored
            }

            if (initializer == null) {
                continue;
            }

            try {
                initializer.init(application);
            } catch (Exception ignored) {
                //ignored
            }
        }
    }
}
