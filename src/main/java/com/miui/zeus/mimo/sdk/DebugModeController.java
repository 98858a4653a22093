/*
 * Keeps the SDK's debug switch in step with a stored preference and with broadcasts sent to the
 * app. On init it copies the stored flag into MimoSdkInitHolder, then on a pool thread registers
 * one exported receiver for four actions. Two of those actions turn debug off and two turn it on,
 * each time writing both the preference and the holder and then logging. A static flag stops the
 * receiver from being registered more than once in the process.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.jni.NativeUtils;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DebugModeController implements AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String debugOffAction = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String debugOnAction = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String debugOffMessage = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String debugOnMessage = mimo_1011.s.s.s.d(new byte[]{}, "");
    /**
     * Set to true before registerReceiver is called, and nothing in this class sets it back to
     * false.
     */
    private static boolean receiverRegistered;

    public static boolean isReceiverRegistered() {
        return receiverRegistered;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns its argument, so a caller can set the flag and test it in one expression.
     */
    public static boolean setReceiverRegistered(boolean registered) {
        receiverRegistered = registered;
        return registered;
    }

    @Override // com.miui.zeus.mimo.sdk.AppInitializer
    public void init(Application application) {
        if (!PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2420, new Class[]{Application.class}, Void.TYPE).isSupported) {
            // Runs on the calling thread, so the holder has the stored value before the receiver
            // exists; later broadcasts override it.
            MimoSdkInitHolder.setDebugOnSetting(DebugPreferences.isDebugOn());
            ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    // The flag is tested and set before the filter is built, so an init call after
                    // registration adds no second receiver.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2421, new Class[0], Void.TYPE).isSupported && !DebugModeController.isReceiverRegistered()) {
                        DebugModeController.setReceiverRegistered(true);
                        IntentFilter intentFilter = new IntentFilter();
                        // onReceive compares the incoming action against NativeUtils.a results
                        // built with the same boolean arguments: the false ones switch debug off
                        // and the true ones switch it on.
                        intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true));
                        intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false));
                        intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true));
                        intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false));
                        // Android 13 added the exported flag for dynamic receivers;
                        // RECEIVER_EXPORTED lets broadcasts from outside the app reach this one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            application.registerReceiver(new DebugReceiver(), intentFilter, Context.RECEIVER_EXPORTED);
                        } else {
                            application.registerReceiver(new DebugReceiver(), intentFilter);
                        }
                    }
                }
            });
        }
    }

    /**
     * The private constructor means only DebugModeController creates instances.
     */
    public static final class DebugReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DebugReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2422, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported && context != null && intent != null) {
                String action = intent.getAction();
                // The off actions are tested first, and an action that matches none of the four
                // names is ignored.
                if (TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false)) || TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false))) {
                    // Writing the preference as well as the holder means the next init call reads
                    // this new value back.
                    DebugPreferences.setDebugOn(false);
                    MimoSdkInitHolder.setDebugOnSetting(false);
                    Log.i(DebugModeController.getLogTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                } else if (TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true)) || TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true))) {
                    DebugPreferences.setDebugOn(true);
                    MimoSdkInitHolder.setDebugOnSetting(true);
                    Log.i(DebugModeController.getLogTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                }
            }
        }
    }
}
