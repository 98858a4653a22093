/*
 * Picks the base host for the ad server client and wraps it in a new MimoAdServer on every call. A
 * non-empty system property wins first, then the staging host when the SDK's staging switch is on,
 * and otherwise the production host.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.MimoAdServer;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AdServerProvider {
    private static final String adServerHost = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String keyOne = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String keyTwo = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final double RATIO = 2.3d;
    public static final String HOST_SETTING = "mimo.adserver.host";
    private static final String stagingAdServerHost = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MimoAdServer getAdServer() {
        // A supported patch result replaces the whole method, so none of the host selection below
        // runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2164, new Class[0], MimoAdServer.class);
        if (proxy.isSupported) {
            return (MimoAdServer) proxy.result;
        }
        // the ad server's URL for this run, when the system property HOST_SETTING names one (the hosts below are blank)
        String hostSetting = System.getProperty(HOST_SETTING);
        // An empty property counts as unset, so setting it to "" falls through to the staging
        // check.
        if (hostSetting != null && !hostSetting.isEmpty()) {
            return new MimoAdServer(hostSetting);
        }
        if (MimoSdkInitHolder.isStagingOn()) {
            return new MimoAdServer(stagingAdServerHost);
        }
        return new MimoAdServer(adServerHost);
    }
}
