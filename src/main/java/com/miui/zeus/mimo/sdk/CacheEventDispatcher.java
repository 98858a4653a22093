/*
 * Subclasses start a cache download in onRequest, then report the outcome through dispatchSuccess
 * or dispatchFailure, which forward to the most recently set listener; outcomes are dropped while
 * no listener is set.
 */
package com.miui.zeus.mimo.sdk;

import androidx.annotation.NonNull;

public abstract class CacheEventDispatcher {
    public CacheDownloadListener listener;

    public abstract void onRequest(String url, String cachePath, CacheRequest request);

    public void setListener(CacheDownloadListener listener) {
        this.listener = listener;
    }

    public void dispatchSuccess(String cachePath, @NonNull CacheRequest request, long timeMillis) {
        // The field is read once into a local, so a concurrent setListener between the null check
        // and the call cannot cause a null call.
        CacheDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onSuccess(cachePath, request, timeMillis);
        }
    }

    public void dispatchFailure(String cachePath, @NonNull CacheRequest request, long timeMillis, @NonNull DiagnosisResult diagnosisResult) {
        CacheDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onFailure(cachePath, request, timeMillis, diagnosisResult);
        }
    }

}
