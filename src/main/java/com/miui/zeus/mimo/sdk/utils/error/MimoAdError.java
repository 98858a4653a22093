package com.miui.zeus.mimo.sdk.utils.error;

/**
 * An SDK error: its code and message.
 */
public class MimoAdError {
    /**
     * Public final fields, read directly; there are no getters.
     */
    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int errorCode, String errorMessage) {
        this.ERROR_CODE = errorCode;
        this.ERROR_MSG = errorMessage;
    }
}
