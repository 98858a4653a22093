package com.miui.zeus.mimo.sdk;

import androidx.annotation.NonNull;

/**
 * Hears from a CacheEventDispatcher whether the download of a URL into the cache's path succeeded or failed.
 */
public interface CacheDownloadListener {

    void onSuccess(String url, @NonNull CacheRequest request, long startTime);

    void onFailure(String url, @NonNull CacheRequest request, long startTime, @NonNull DiagnosisResult result);
}
