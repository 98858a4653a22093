/*
 * Chooses a package name: the preferred one when a boolean flag read by reflection is true and
 * that package is installed, otherwise the default. The install check asks PackageManager and
 * turns any exception into a null PackageInfo, so a missing package counts as not installed.
 */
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
        String packageName;
        if (isFlagEnabled()) {
            packageName = PREFERRED_PACKAGE;
            if (isPackageInstalled(context, packageName)) {
                return packageName;
            }
        }
        packageName = DEFAULT_PACKAGE;
        return packageName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
        // A package counts as installed only when PackageInfo and its applicationInfo are both
        // non-null.
        return packageInfo != null && packageInfo.applicationInfo != null;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static boolean isFlagEnabled() {
        try {
            // Reads a public static field by reflection; a missing class or field, or a value that
            // is not a Boolean, leaves the flag false.
            Object value = Class.forName(StringDecoder.decode(new byte[]{}, "")).getField(StringDecoder.decode(new byte[]{}, "")).get(null);
            if (value instanceof Boolean) {
                return ((Boolean) value).booleanValue();
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
