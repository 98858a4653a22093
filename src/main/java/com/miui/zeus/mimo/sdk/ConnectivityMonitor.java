/*
 * On init, registers one broadcast receiver on the application from a pool thread. The action
 * string it listens for comes from NativeUtils.a. When a matching broadcast arrives, the receiver
 * runs Tracker.handleAction on the same thread pool and discards any exception. The static
 * registered flag is checked and set before registering, so later init calls skip registration.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.jni.NativeUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.strings.codec.StringDecoder;

public class ConnectivityMonitor implements AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String actionName = StringDecoder.decode(new byte[0], "");
    private static final String actionSuffix = StringDecoder.decode(new byte[0], "");
    /**
     * Process-wide flag. It stays true once set unless setRegistered(false) is called, which would
     * let the next init register another receiver.
     */
    private static boolean registered = false;

    public static boolean isRegistered() {
        return registered;
    }

    /**
     * Returns the value it stored, so callers can use it inline.
     */
    public static boolean setRegistered(boolean value) {
        registered = value;
        return value;
    }

    @Override
    public void init(final Application application) {
        if (!PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2423, new Class[]{Application.class}, Void.TYPE).isSupported) {
            // Registration happens off the calling thread, so init returns before the receiver is
            // registered.
            ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    // The flag is set before registerReceiver runs, so if registration throws,
                    // later init calls still skip it.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2424, new Class[0], Void.TYPE).isSupported && !ConnectivityMonitor.isRegistered()) {
                        ConnectivityMonitor.setRegistered(true);
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(NativeUtils.a(StringDecoder.decode(new byte[0], ""), false));
                        // From API 33, the overload with a flags argument is used.
                        // RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            application.registerReceiver(new ActionReceiver(), intentFilter, Context.RECEIVER_EXPORTED);
                        } else {
                            application.registerReceiver(new ActionReceiver(), intentFilter);
                        }
                    }
                }
            });
        }
    }

    /**
     * The private constructor limits creation to this class, which makes one instance per
     * successful registration.
     */
    public static class ActionReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Filters out null arguments and other actions. The filter was built with
            // NativeUtils.a(..., false), while this comparison uses true as the second argument.
            if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2425, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported && context != null && intent != null && TextUtils.equals(intent.getAction(), NativeUtils.a(StringDecoder.decode(new byte[0], ""), true))) {
                // The work moves to the pool so onReceive returns quickly on the main thread.
                ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2426, new Class[0], Void.TYPE).isSupported) {
                            try {
                                // Exceptions from Tracker.handleAction are discarded so they do
                                // not escape the pool thread.
                                Tracker.handleAction();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }
    }
}
