package com.miui.zeus.mimo.sdk.utils.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.PowerManager;

import com.miui.zeus.mimo.sdk.PackageResolver;

/**
 * The SDK's helpers for the platform: package, screen and file questions. Each member comes with the file that
 * calls it.
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static long getAppVersionCode(Context context) {
        PackageInfo info = PackageResolver.getPackageInfo(context, context.getPackageName(), 0);
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = PackageResolver.getPackageInfo(context, context.getPackageName(), 0);
        return info == null ? null : info.versionName;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }
}
