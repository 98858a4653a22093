/*
 * Pairs an error code with a message. It can be built from raw values, from a MimoAdError, or from
 * an HTTP Error's value(). The code defaults to -1 and the message to the empty string.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import mimo_1011.strings.codec.StringDecoder;

public class ErrorInfo {
    public static final String KEY_CODE_NAME = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_MESSAGE_NAME = StringDecoder.decode(new byte[]{}, "");
    private int mCode = -1;
    private String mMessage = "";

    public ErrorInfo(int code, String msg) {
        mCode = code;
        mMessage = msg;
    }

    public ErrorInfo(MimoAdError error) {
        mCode = error.ERROR_CODE;
        mMessage = error.ERROR_MSG;
    }

    /**
     * Takes only the code from value(). The message keeps its empty default.
     */
    public ErrorInfo(com.miui.zeus.mimo.sdk.server.http.Error error) {
        mCode = error.value();
    }

    public ErrorInfo() {
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }
}
