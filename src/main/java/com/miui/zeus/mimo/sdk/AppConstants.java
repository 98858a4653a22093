/*
 * Holds app-wide constants: a default name, a default tag and a debug flag that is false.
 */
package com.miui.zeus.mimo.sdk;

/**
 * 放置应用级常量。
 */
public final class AppConstants {
    public static final String DEFAULT_NAME = mimo_1011.support.text.StringDecoder.decode(new byte[]{}, "");
    public static final String DEFAULT_TAG = mimo_1011.support.text.StringDecoder.decode(new byte[]{}, "");
    public static final boolean DEBUG_ENABLED = false;
}
