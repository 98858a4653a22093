/*
 * Holds the process-wide application Context and two Handlers, one on the main looper and one on a
 * background thread that starts on first use. init must run first with a usable context. Until a
 * context is stored, getAppContext and getBackgroundHandler throw IllegalStateException, while
 * getMainHandler works at any time.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import mimo_1011.util.text.StringDecoder;

public final class AppContextHolder {
    /**
     * Always the application context, never the Context passed to init, so what is kept lives as
     * long as the app.
     */
    private static Context appContext;
    private static Handler backgroundHandler;
    /**
     * Created when the class loads, so it posts to the main thread whatever thread first touches
     * the class.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppContextHolder() {
    }

    public static void init(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
        // The flag is set even when no context was stored (a null context or a null application
        // context), so the getters below still throw after such a call.
        AdSdkInitializer.setInitialized(true);
    }

    public static Context getAppContext() {
        checkInitialized();
        return appContext;
    }

    public static Handler getBackgroundHandler() {
        checkInitialized();
        if (backgroundHandler == null) {
            // Checked again under the class lock so that only one background thread is created
            // when several threads arrive together.
            synchronized (AppContextHolder.class) {
                if (backgroundHandler == null) {
                    // The thread name is a fixed prefix followed by the app's package name, which
                    // needs appContext, hence the checkInitialized call above.
                    HandlerThread handlerThread = new HandlerThread(
                            StringDecoder.decode(new byte[]{}, "") + appContext.getPackageName()
                    );
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    // HandlerThread.getLooper blocks until the started thread has prepared its
                    // looper, so the Handler is never built on a null looper.
                    backgroundHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return backgroundHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    private static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(
                    StringDecoder.decode(new byte[]{}, "")
            );
        }
    }
}
