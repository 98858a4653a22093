package com.miui.zeus.mimo.sdk;

/**
 * Hears the download of an ad's app (DownloadTask, or an app market's broadcast, where there is no task) and its
 * install.
 */
public interface InstallListener {

    /**
     * downloadTask may be null, since events from an app market's broadcast have no task.
     */
    void onDownloadStarted(DownloadTask downloadTask);

    void onDownloadPaused(DownloadTask downloadTask);

    void onDownloadProgress(DownloadTask downloadTask, int progress);

    void onDownloadCompleted(DownloadTask downloadTask, String filePath);

    void onDownloadFailed(DownloadTask downloadTask, int errorCode);

    void onInstallFailed(int errorCode);

    void onInstallStart();

    void onInstallSuccess();

    void onAdDismiss();

    void onAdMessage(String message);
}
