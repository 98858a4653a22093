/*
 * Reads and writes one string setting under a fixed decoded key in a PreferenceStore, through
 * static methods shared by every caller.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.util.decoder.StringDecoder;

public class SettingsStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String KEY = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created once at class initialization and used by both methods.
     */
    private static final PreferenceStore store = new PreferenceStore(StringDecoder.decode(new byte[]{}, ""));

    public static String getValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2811, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string when nothing has been stored under the key.
        return store.getString(KEY, "");
    }

    public static void setValue(String value) {
        if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 2812, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        store.putString(KEY, value);
    }
}
