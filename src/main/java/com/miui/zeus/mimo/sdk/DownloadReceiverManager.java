/*
 * Wraps one dynamically registered MarketDownloadBroadcastReceiver bound to a package name and an
 * InstallListener. register must come before unregister, and a successful unregister clears the
 * receiver field so the same manager can register again.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.string.codec.StringDecoder;

public class DownloadReceiverManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Context that registers and later unregisters the receiver; both calls go through this same
     * object.
     */
    private Context context;
    private MarketDownloadBroadcastReceiver receiver;

    public DownloadReceiverManager(Context context) {
        this.context = context;
    }

    public void register(String packageName, InstallListener installListener) {
        if (PatchProxy.proxy(new Object[]{packageName, installListener}, this, changeQuickRedirect, false, 2127, new Class[]{String.class, InstallListener.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
        // Only the first register call takes effect; later calls keep the original package name
        // and listener.
        if (this.receiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        MarketDownloadBroadcastReceiver marketDownloadBroadcastReceiver = new MarketDownloadBroadcastReceiver(packageName);
        this.receiver = marketDownloadBroadcastReceiver;
        marketDownloadBroadcastReceiver.setInstallListener(installListener);
        // From API 33 the export flag is passed explicitly; RECEIVER_EXPORTED lets broadcasts sent
        // by other apps reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this.receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(this.receiver, intentFilter);
        }
    }

    public void unregister() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (this.receiver != null) {
                // The receiver is released before it is unregistered; an exception from either
                // step is logged rather than thrown to the caller.
                this.receiver.release();
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (Exception e) {
            AppLog.error(LOG_TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
    }
}
