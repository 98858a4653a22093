/*
 * Loads a class by name at run time and calls one of two static methods on it, returning that
 * method's String result. Each step fails quietly: a missing class, a missing method or a call
 * that throws gives null instead of an exception. When logging works, the result is also written
 * to the debug log.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ReflectiveCaller {
    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String callWithContextAndString(Context context, String str) {
        String result;
        Class<?> cls;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 2522, new Class[]{Context.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            // Class.forName throws when the class is absent from the app, so callers must be ready
            // for a null result.
            cls = Class.forName(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } catch (Exception e) {
            return null;
        }
        String methodName = mimo_1011.s.s.s.d(new byte[]{}, "");
        try {
            // invoke with a null receiver means the method must be static; a non-String return
            // throws ClassCastException, which is caught here and turned into null.
            result = (String) cls.getMethod(methodName, Context.class, String.class).invoke(null, context, str);
        } catch (Exception e) {
            return null;
        }
        try {
            AppLog.debug(logTag, mimo_1011.s.s.s.d(new byte[]{}, "") + result);
        } catch (Exception e) {
            // A logging failure does not affect the result.
        }
        return result;
    }

    public static String callWithContext(Context context) {
        String result;
        Class<?> cls;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2523, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Initialised so that the early return below hands back null.
        result = null;
        try {
            cls = Class.forName(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } catch (Exception e) {
            return result;
        }
        String methodName = mimo_1011.s.s.s.d(new byte[]{}, "");
        try {
            result = (String) cls.getMethod(methodName, Context.class).invoke(null, context);
            AppLog.debug(logTag, mimo_1011.s.s.s.d(new byte[]{}, "") + result);
        } catch (Exception e) {
            // Falls back to whatever value was obtained before the failure.
        }
        return result;
    }
}
