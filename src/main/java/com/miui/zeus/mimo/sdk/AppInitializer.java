package com.miui.zeus.mimo.sdk;

import android.app.Application;

/**
 * A module that starts with the SDK: ModuleInitializer creates each one by its no-argument constructor and runs it
 * with the application.
 */
public interface AppInitializer {
    void init(Application application);
}
