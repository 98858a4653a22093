/*
 * Holds the outcome of a cache operation, made only by success or failure, and tells the two apart
 * by whether a failing step was set.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

/**
 * The answer of a cache operation: its data, or the diagnosis step that failed and a message.
 */
public class CacheResult<T> {
    private final T data;
    private final DiagnosisStep step;
    private final String message;

    private CacheResult(T data, DiagnosisStep step, String message) {
        this.data = data;
        this.step = step;
        this.message = message;
    }

    public static <T> CacheResult<T> success(T data) {
        return new CacheResult<>(data, null, null);
    }

    public static <T> CacheResult<T> failure(DiagnosisStep step, String message) {
        return new CacheResult<>(null, step, message);
    }

    public boolean isSuccess() {
        // Judged by the step alone: success(null) is still a success, and failure with a null step
        // would also count as one.
        return step == null;
    }

    public T getData() {
        return data;
    }

    public DiagnosisStep getStep() {
        return step;
    }

    public String getMessage() {
        return message;
    }
}
