package com.miui.zeus.mimo.sdk.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InstallListener;

/**
 * Hears an app market's broadcasts about its download of one package and tells them to an InstallListener, the way
 * DownloadTask tells its own download's: the broadcast names the package (Intent.EXTRA_PACKAGE_NAME) and the
 * download's status in DownloadManager's terms (running, paused, successful with the file's local URI, failed with
 * a reason). There is no DownloadTask for the market's download.
 */
public class MarketDownloadBroadcastReceiver extends BroadcastReceiver {
    private final String packageName;
    /**
     * Volatile so that release() from another thread is seen by onReceive.
     */
    private volatile InstallListener installListener;

    public MarketDownloadBroadcastReceiver(String packageName) {
        this.packageName = packageName;
    }

    public void setInstallListener(InstallListener installListener) {
        this.installListener = installListener;
    }

    public void release() {
        this.installListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once, so a release() during this call can't null it between the check and the
        // calls.
        InstallListener listener = this.installListener;
        // Broadcasts about other packages are ignored. A missing package extra matches only when
        // packageName is null.
        if (listener == null || !TextUtils.equals(packageName, intent.getStringExtra(Intent.EXTRA_PACKAGE_NAME))) {
            return;
        }
        // A missing status reads as 0, which is no DownloadManager status, so it falls to default
        // with STATUS_PENDING and is ignored.
        switch (intent.getIntExtra(DownloadManager.COLUMN_STATUS, 0)) {
            case DownloadManager.STATUS_RUNNING:
                // The task argument is null because there is no DownloadTask for the market's
                // download.
                listener.onDownloadStarted(null);
                break;
            case DownloadManager.STATUS_PAUSED:
                listener.onDownloadPaused(null);
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                listener.onDownloadCompleted(null, intent.getStringExtra(DownloadManager.COLUMN_LOCAL_URI));
                break;
            case DownloadManager.STATUS_FAILED:
                // A missing reason reads as 0.
                listener.onDownloadFailed(null, intent.getIntExtra(DownloadManager.COLUMN_REASON, 0));
                break;
            default:
                break;
        }
    }
}
