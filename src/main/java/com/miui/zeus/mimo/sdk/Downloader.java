package com.miui.zeus.mimo.sdk;

/**
 * A download that can be cancelled, reset and released (DownloadTask).
 */
public interface Downloader {

    void cancel();

    void reset();

    void release();
}
