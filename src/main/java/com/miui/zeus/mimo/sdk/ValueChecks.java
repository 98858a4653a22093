/*
 * Tests a string against seven decoded constants. isKnownValue accepts any of the seven, and
 * isPrimaryValue accepts only VALUE_A or VALUE_G. Every value isPrimaryValue accepts is therefore
 * also accepted by isKnownValue. Both methods first hand the call to PatchProxy.proxy and return
 * its boolean when it reports isSupported.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.support.strings.StringDecoder;

public class ValueChecks {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String VALUE_A = StringDecoder.decode(new byte[]{}, "");
    public static final String VALUE_B = StringDecoder.decode(new byte[]{}, "");
    public static final String VALUE_C = StringDecoder.decode(new byte[]{}, "");
    public static final String VALUE_D = StringDecoder.decode(new byte[]{}, "");
    public static final String VALUE_E = StringDecoder.decode(new byte[]{}, "");
    public static final String VALUE_F = StringDecoder.decode(new byte[]{}, "");
    public static final String VALUE_G = StringDecoder.decode(new byte[]{}, "");

    public static boolean isKnownValue(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 1544,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Exact, case-sensitive equals against each constant in turn; a match on any one of the
        // seven returns true.
        if (!VALUE_A.equals(value) && !VALUE_B.equals(value) && !VALUE_C.equals(value) && !VALUE_D.equals(value) && !VALUE_E.equals(value) && !VALUE_F.equals(value) && !VALUE_G.equals(value)) {
            return false;
        }
        return true;
    }

    public static boolean isPrimaryValue(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 1545,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only two of the seven constants count here.
        if (!VALUE_A.equals(value) && !VALUE_G.equals(value)) {
            return false;
        }
        return true;
    }
}
