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

    public static boolean isKnownValue(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1544,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!VALUE_A.equals(str) && !VALUE_B.equals(str) && !VALUE_C.equals(str) && !VALUE_D.equals(str) && !VALUE_E.equals(str) && !VALUE_F.equals(str) && !VALUE_G.equals(str)) {
            return false;
        }
        return true;
    }

    public static boolean isPrimaryValue(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1545,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!VALUE_A.equals(str) && !VALUE_G.equals(str)) {
            return false;
        }
        return true;
    }
}
