/*
 * Persists one long and one int in a named PreferenceStore that is created lazily on first access
 * and shared by every static method.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public final class PrefsStore {

    public static final String KEY_A = StringDecoder.decode(new byte[]{}, "");
    private static final String PREFS_NAME = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_LONG = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_INT = StringDecoder.decode(new byte[]{}, "");
    private static PreferenceStore prefs = null;

    public static void setStoredLong(long amount) {
        getPrefs().put(KEY_LONG, amount);
    }

    private static PreferenceStore getPrefs() {
        if (prefs == null) {
            prefs = new PreferenceStore(PREFS_NAME);
        }
        return prefs;
    }

    public static int getStoredInt() {
        // Returns -1 when no int has been stored, so an absent value can be told apart from zero;
        // the long defaults to 0.
        return getPrefs().get(KEY_INT, -1);
    }

    public static long getStoredLong() {
        return getPrefs().get(KEY_LONG, 0L);
    }

    public static void setStoredInt(int value) {
        getPrefs().put(KEY_INT, value);
    }
}
