/*
 * An immutable pair of two strings, neither of which may be null. The constructor throws
 * IllegalArgumentException for a null first value, and only then checks the second.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Pair;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import mimo_1011.strings.cipher.StringCipher;

public class StringPair extends Pair<String, String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StringPair(String first, String second) {
        // Java requires the super call to come first, so the null checks run after the fields are
        // set. A pair that fails a check is never returned to the caller.
        super(first, second);
        if (first == null) {
            throw new IllegalArgumentException(StringCipher.decode(new byte[]{}, ""));
        } else if (second == null) {
            throw new IllegalArgumentException(StringCipher.decode(new byte[]{}, ""));
        }
    }

    public String getFirstValue() {
        return this.first;
    }

    public String getSecondValue() {
        return this.second;
    }
}
