/*
 * Computes read-only device and ROM flags once, in the static initializer, from android.os.Build
 * fields and system properties, so callers read plain static booleans. The constructor always
 * throws, so the class serves only as a holder of these statics.
 */
package com.miui.zeus.mimo.sdk;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class BuildInfo extends android.os.Build {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean isBetaVersion;
    public static final boolean isReleaseBuild;
    public static final boolean isMiuiRom;
    public static final boolean isTargetDevice;
    public static final boolean hasFeatureFlag;
    public static final boolean isSpecialDevice;

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    static {
        // The beta flag needs a non-empty incremental version that matches a pattern; the release
        // flag needs a matching build type and no beta match, so a matching beta build never
        // counts as release.
        boolean isBuild = !TextUtils.isEmpty(android.os.Build.VERSION.INCREMENTAL) && android.os.Build.VERSION.INCREMENTAL.matches(StringDecoder.decode(new byte[]{}, ""));
        isBetaVersion = isBuild;

        boolean isRelease = StringDecoder.decode(new byte[]{}, "").equals(android.os.Build.TYPE);
        isReleaseBuild = isRelease && !isBuild;

        // Either of two properties having the expected suffix sets the flag; a missing property
        // reads as the empty default and does not match.
        isMiuiRom = SystemProperties.get(StringDecoder.decode(new byte[]{}, ""), "").endsWith(StringDecoder.decode(new byte[]{}, "")) || SystemProperties.get(StringDecoder.decode(new byte[]{}, ""), "").endsWith(StringDecoder.decode(new byte[]{}, ""));

        isTargetDevice = StringDecoder.decode(new byte[]{}, "").equals(SystemProperties.get(StringDecoder.decode(new byte[]{}, "")));

        hasFeatureFlag = SystemProperties.get(StringDecoder.decode(new byte[]{}, ""), "").contains(StringDecoder.decode(new byte[]{}, ""));

        isSpecialDevice = hasSystemFeature();
    }

    public BuildInfo() throws InstantiationException {
        throw new InstantiationException(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Called once from the static block, so isSpecialDevice keeps the value from class load; when
     * PatchProxy is supported its result is used instead of the property check.
     */
    private static boolean hasSystemFeature() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2521, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        return SystemProperties.get(StringDecoder.decode(new byte[]{}, "")).contains(StringDecoder.decode(new byte[]{}, ""));
    }
}
