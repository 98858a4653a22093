package com.miui.zeus.mimo.sdk.server.http;

/**
 * An error of the SDK's server requests, carried by ErrorInfo as its code. The constants come with the requests
 * that report them.
 */
public enum Error {
    /**
     * value() is the reported number, not ordinal(), so constants may be reordered but their
     * values must stay fixed.
     */
    NETWORK(1),
    UNKNOWN(2),
    CALLBACK(3),
    NULL_RESPONSE(4);

    private final int value;

    Error(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
