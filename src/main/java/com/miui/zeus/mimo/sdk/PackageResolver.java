package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import mimo_1011.support.strings.StringDecoder;

public class PackageResolver {
    public static final String DEFAULT_PACKAGE = StringDecoder.decode(new byte[]{}, "");
    public static final String PREFERRED_PACKAGE = StringDecoder.decode(new byte[]{}, "");

    private PackageResolver() {
    }

    public static String resolvePackage(Context context) {
        String str;
        if (isFlagEnabled()) {
            str = PREFERRED_PACKAGE;
            if (isPackageInstalled(context, str)) {
                return str;
            }
        }
        str = DEFAULT_PACKAGE;
        return str;
    }

    public static boolean isPackageInstalled(Context context, String str) {
        PackageInfo packageInfo = getPackageInfo(context, str, 0);
        return (packageInfo == null || packageInfo.applicationInfo == null) ? false : true;
    }

    public static PackageInfo getPackageInfo(Context context, String str, int i) {
        try {
            return context.getPackageManager().getPackageInfo(str, i);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static boolean isFlagEnabled() {
        try {
            Object obj = Class.forName(StringDecoder.decode(new byte[]{}, "")).getField(StringDecoder.decode(new byte[]{}, "")).get(null);
            if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
