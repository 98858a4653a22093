/*
 * Carries out ad clicks. handleClick chooses between opening the installed app, starting a
 * download through AdCache and opening the landing page, then tells the click listeners and drops
 * them. DownloadHandler, passed to AdCache, updates the shared flags busy and startFailed. It
 * opens the finished file at once, or keeps it in pendingInstall until resume() when pause() was
 * called; after release() a finished download opens nothing.
 */
package com.miui.zeus.mimo.sdk.action;

import android.content.Context;

import com.miui.zeus.mimo.sdk.AdCache;
import com.miui.zeus.mimo.sdk.AdWebLauncher;
import com.miui.zeus.mimo.sdk.DownloadTask;
import com.miui.zeus.mimo.sdk.InstallListener;
import com.miui.zeus.mimo.sdk.IntentLauncher;
import com.miui.zeus.mimo.sdk.PackageResolver;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Carries out a click on an ad. An app's ad opens the app when it is installed, its landing page when the clicked area
 * does not start downloads, and else downloads the app (AdCache): the listeners hear the download accepted, or
 * rejected when it cannot start, and the installer opens when it ends (after resume() if paused). Other ads open
 * their landing page, which gets the download listener. The click listeners added before a click hear, once, whether
 * it started a download.
 */
public class CommonActionHandler<T extends BaseAdInfo> {
    private final Context context;
    private final List<ClickListener> clickListeners = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private BaseMimoDownloadListener downloadListener;
    private boolean busy;
    private boolean paused;
    private boolean released;
    private DownloadTask pendingInstall;
    private boolean startFailed;

    public CommonActionHandler(Context context) {
        this.context = context;
    }

    public boolean canHandle(T adInfo, ClickAreaType clickAreaType) {
        // A null area counts as handleable; otherwise only an area whose click is not disabled can
        // be handled.
        return adInfo != null && (clickAreaType == null || adInfo.typeOf(clickAreaType) != ClickEventType.CLICK_DISABLE);
    }

    public void handleClick(T adInfo, ClickAreaType clickAreaType) {
        boolean download = false;
        // The installed check comes first, so an installed app is opened even from an area that
        // would otherwise download.
        if (adInfo.isAppDownloadAd() && PackageResolver.isPackageInstalled(context, adInfo.getPackageName())) {
            new IntentLauncher().launchWithPackage(context, null, adInfo.getPackageName());
        } else if (adInfo.isAppDownloadAd() && (clickAreaType == null
                || adInfo.typeOf(clickAreaType) != ClickEventType.CLICK_NO_AUTO_DOWNLOAD)) {
            startDownload(adInfo);
            // startFailed is true here only if onDownloadFailed ran before getOrCreate returned; a
            // failure that comes later still reports a download.
            download = !startFailed;
        } else {
            String key = UUID.randomUUID().toString();
            AdWebLauncher.openAdLandingPage(context, key, adInfo, key, downloadListener);
        }
        // The list is copied and cleared before the calls. Each listener hears one click, and a
        // listener added inside onResult waits for the next click.
        List<ClickListener> heard = new ArrayList<>(clickListeners);
        clickListeners.clear();
        for (ClickListener listener : heard) {
            listener.onResult(download);
        }
    }

    @SuppressWarnings("unchecked")
    private void startDownload(T adInfo) {
        // This is reset before each start, so an earlier failure does not mark this download as
        // rejected.
        startFailed = false;
        busy = true;
        AdCache.getInstance().getOrCreate(context, adInfo, new DownloadHandler());
        // Unlike the click listeners, these listeners stay and hear every download start.
        for (Listener listener : new ArrayList<>(listeners)) {
            if (startFailed) {
                listener.onRejected();
            } else {
                listener.onAccepted();
            }
        }
    }

    public void addClickListener(ClickListener listener) {
        clickListeners.add(listener);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setDownloadListener(BaseMimoDownloadListener listener) {
        this.downloadListener = listener;
    }

    // a download of the ad's app is running
    public boolean isBusy() {
        return busy;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // A download that finished while paused opens its file here, once.
        if (pendingInstall != null) {
            pendingInstall.openFile();
            pendingInstall = null;
        }
    }

    public void release() {
        // After release a finished download opens nothing, and all listeners are dropped.
        released = true;
        clickListeners.clear();
        listeners.clear();
        pendingInstall = null;
    }

    private class DownloadHandler implements InstallListener {
        @Override
        public void onDownloadStarted(DownloadTask downloadTask) {
        }

        @Override
        public void onDownloadPaused(DownloadTask downloadTask) {
        }

        @Override
        public void onDownloadProgress(DownloadTask downloadTask, int progress) {
        }

        @Override
        public void onDownloadCompleted(DownloadTask downloadTask, String filePath) {
            // busy clears even after release, so isBusy() stays true until the download ends.
            busy = false;
            if (released) {
                return;
            }
            if (paused) {
                pendingInstall = downloadTask;
            } else {
                downloadTask.openFile();
            }
        }

        @Override
        public void onDownloadFailed(DownloadTask downloadTask, int errorCode) {
            busy = false;
            startFailed = true;
        }

        @Override
        public void onInstallFailed(int errorCode) {
        }

        @Override
        public void onInstallStart() {
        }

        @Override
        public void onInstallSuccess() {
        }

        @Override
        public void onAdDismiss() {
        }

        @Override
        public void onAdMessage(String message) {
        }
    }

    public interface ClickListener {
        void onResult(boolean download);
    }

    public interface Listener {
        void onRejected();

        void onAccepted();
    }
}
