/*
 * Holds build-wide constants: a debug switch fixed to false and two names produced by
 * StringDecoder.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public final class Config {

    public static final boolean DEBUG = false;
    public static final String NAME_B = StringDecoder.decode(new byte[]{}, "");
    public static final String NAME_C = StringDecoder.decode(new byte[]{}, "");
}
