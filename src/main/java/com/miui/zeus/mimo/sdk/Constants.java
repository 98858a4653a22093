/*
 * Holds a debug flag that is switched off and two string constants that are decoded once, when the
 * class loads.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public final class Constants {
    public static final boolean DEBUG = false;
    public static final String LABEL = StringDecoder.decode(new byte[]{}, "");
    public static final String NAME = StringDecoder.decode(new byte[]{}, "");
}
