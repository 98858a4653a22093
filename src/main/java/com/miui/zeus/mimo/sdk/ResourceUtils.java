/*
 * Turns a resource name into its numeric id at run time. It asks the app context's Resources for
 * an identifier of a given type in the app's own package. The three getters differ only in the
 * fixed type string they pass to lookupResourceId.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.cipher.StringCipher;

public class ResourceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getDrawableResId(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 2631, new Class[]{String.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : lookupResourceId(StringCipher.decode(new byte[]{}, ""), name);
    }

    public static int getIdResId(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 2630, new Class[]{String.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : lookupResourceId(StringCipher.decode(new byte[]{}, ""), name);
    }

    public static int getStringResId(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 2629, new Class[]{String.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : lookupResourceId(StringCipher.decode(new byte[]{}, ""), name);
    }

    public static int lookupResourceId(String type, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type, name}, null, changeQuickRedirect, true, 2628, new Class[]{String.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Context appContext = SdkContext.getAppContext();
        // getIdentifier returns 0 when no resource with that name and type exists, so callers must
        // treat 0 as "not found" and not as a valid id.
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }
}
