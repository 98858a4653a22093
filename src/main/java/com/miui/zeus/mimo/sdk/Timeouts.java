package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Public constants: a decoded default string value and three increasing timeouts of 4000, 5000 and
 * 6000.
 */
public class Timeouts {
    public static final String DEFAULT_VALUE = StringDecoder.decode(new byte[0], "");
    public static final int shortTimeout = 4000;
    public static final int mediumTimeout = 5000;
    public static final int longTimeout = 6000;
}
