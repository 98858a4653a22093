/*
 * Process-wide static holder for the application context, a per-process random SDK id, a
 * main-thread Handler and a lazily created worker Handler. init must run first, because
 * getAppContext returns null before then and getWorkerHandler builds its thread name from the app
 * context's package name.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.UUID;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Holds the application context, a main-thread handler and a lazily created worker handler.
 */
public final class SdkContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Context appContext;
    private static String sdkId;
    /**
     * Created when the class loads, bound to the main looper, so it can post to the main thread
     * from any thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Handler workerHandler;

    private SdkContext() {
    }

    public static void init(@NonNull Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2548, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first context wins; later calls to init keep the stored application context.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        // The id is generated once and then kept for the life of the process.
        if (TextUtils.isEmpty(sdkId)) {
            sdkId = UUID.randomUUID().toString();
        }
        // Runs on every call to init, not just the first; the cast requires the application
        // context to be an Application.
        ModuleInitializer.initializeAll((Application) appContext);
    }

    public static Handler getWorkerHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2549, new Class[0], Handler.class);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        // Double-checked locking, so only one HandlerThread is created even when several threads
        // call this at the same time.
        if (workerHandler == null) {
            synchronized (SdkContext.class) {
                if (workerHandler == null) {
                    HandlerThread workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, "") + appContext.getPackageName());
                    // A freshly constructed thread is not yet alive, so this check passes and the
                    // thread starts here.
                    if (!workerThread.isAlive()) {
                        workerThread.start();
                    }
                    // getLooper waits until the started thread has prepared its looper, so the
                    // handler is bound to a live loop.
                    workerHandler = new Handler(workerThread.getLooper());
                }
            }
        }
        return workerHandler;
    }

    public static String getSdkId() {
        return sdkId;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
