/*
 * Holds shared integer codes, string keys and a timeout constant. The string keys are decoded
 * once, when the class is first initialized, while the integers are plain compile-time values.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.util.decoder.StringDecoder;

public class ConfigKeys {
    /**
     * These int constants are compile-time constants and are copied into the classes that use
     * them, so changing one means recompiling those callers. CODE_P, CODE_S and CODE_V all equal
     * 0, so they cannot be told apart by value and cannot appear as separate case labels in one
     * switch.
     */
    public static final int CODE_P = 0;
    public static final int CODE_Q = 1;
    public static final int CODE_R = 2;
    public static final int CODE_S = 0;
    public static final int CODE_T = -1;
    public static final int CODE_V = 0;
    /**
     * The KEY_ values come from method calls, so they are not compile-time constants. They are
     * computed in declaration order in the static initializer, and the first read of any of them
     * triggers that initialization.
     */
    public static final String KEY_A = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_B = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_C = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_D = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_E = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_F = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_G = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_H = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_I = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_J = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_K = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_L = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_M = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_N = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_O = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_A = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_B = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_C = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_D = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_E = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_F = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_G = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_H = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UPPER_I = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_W = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_X = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_Y = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_Z = StringDecoder.decode(new byte[]{}, "");
    /**
     * A compile-time constant in seconds. Any millisecond API needs it times 1000, which gives
     * 30000.
     */
    public static final int TIMEOUT_SECONDS = 30;
}
