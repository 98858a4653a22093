package com.miui.zeus.mimo.sdk.download;

import android.content.Context;
import android.view.View;

import com.miui.zeus.mimo.sdk.AdCache;
import com.miui.zeus.mimo.sdk.InstallListener;
import com.miui.zeus.mimo.sdk.NetworkUtils;
import com.miui.zeus.mimo.sdk.PackageResolver;
import com.miui.zeus.mimo.sdk.VisibilityUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Starts an app's download by itself, without the user asking for it in so many words, only while it runs (between
 * start and stop), for an app ad whose app is not installed, from a view the user can see, on a connected network
 * (on Wi-Fi only, if asked).
 */
public class AutoDownloadController {
    private final Context context;
    /**
     * False until start(), so nothing downloads before the caller starts it.
     */
    private boolean running;

    public AutoDownloadController(Context context) {
        this.context = context;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    // Answers whether the download was started; the listener (may be null) hears how it goes.
    @SuppressWarnings("unchecked")
    public boolean tryAutoDownload(View view, BaseAdInfo adInfo, boolean wifiOnly, InstallListener listener) {
        // The checks run in order and stop at the first failure, so adInfo and view are known to
        // be non-null before their calls. With wifiOnly, any connection other than Wi-Fi refuses.
        if (!running || adInfo == null || !adInfo.isAppDownloadAd()
                || PackageResolver.isPackageInstalled(context, adInfo.getPackageName())
                || view == null || !VisibilityUtils.isViewVisible(view)
                || !NetworkUtils.isNetworkConnected(context) || (wifiOnly && !NetworkUtils.isWifi(context))) {
            return false;
        }
        // True only means the checks passed and the ad was handed to AdCache. How the download
        // goes reaches the listener.
        AdCache.getInstance().getOrCreate(context, adInfo, listener);
        return true;
    }
}
