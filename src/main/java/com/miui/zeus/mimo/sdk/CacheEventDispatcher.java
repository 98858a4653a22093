package com.miui.zeus.mimo.sdk;

import androidx.annotation.NonNull;

public abstract class CacheEventDispatcher {
    public CacheListener3 listener;

    public abstract void onRequest(String url, String cachePath, CacheRequest request);

    public void setListener(CacheListener3 listener) {
        this.listener = listener;
    }

    public void dispatch(String cachePath, @NonNull CacheRequest request, long timeMillis) {
        CacheListener3 listener = this.listener;
        if (listener != null) {
            listener.onSuccess(cachePath, request, timeMillis);
        }
    }

    public void dispatchProgress(String cachePath, @NonNull CacheRequest request, long timeMillis, @NonNull DiagnosisResult diagnosisResult) {
        CacheListener3 listener = this.listener;
        if (listener != null) {
            listener.onFailure(cachePath, request, timeMillis, diagnosisResult);
        }
    }

}
