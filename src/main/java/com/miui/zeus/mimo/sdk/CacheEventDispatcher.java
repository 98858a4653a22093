package com.miui.zeus.mimo.sdk;

import androidx.annotation.NonNull;

public abstract class CacheEventDispatcher {
    public CacheListener listener;

    public abstract void onRequest(String url, String cachePath, CacheRequest request);

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public void dispatch(String cachePath, @NonNull CacheRequest request, long timeMillis) {
        CacheListener listener = this.listener;
        if (listener != null) {
            listener.onEvent(cachePath, request, timeMillis);
        }
    }

    public void dispatchProgress(String cachePath, @NonNull CacheRequest request, long timeMillis, @NonNull DiagnosisResult diagnosisResult) {
        CacheListener listener = this.listener;
        if (listener != null) {
            listener.onDiagnosis(cachePath, request, timeMillis, diagnosisResult);
        }
    }

}
