package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Global constants; debugEnabled is a compile-time false, so code guarded by it is effectively
 * never run.
 */
public final class SdkFlags {

    public static final boolean debugEnabled = false;
    public static final String FIRST_NAME = StringDecoder.decode(new byte[]{}, "");
    public static final String SECOND_NAME = StringDecoder.decode(new byte[]{}, "");


}
