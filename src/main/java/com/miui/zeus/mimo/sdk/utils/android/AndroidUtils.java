package com.miui.zeus.mimo.sdk.utils.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.PowerManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.miui.zeus.mimo.sdk.AppLog;
import com.miui.zeus.mimo.sdk.PackageResolver;

import java.io.File;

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
        // getLongVersionCode is an API 28 method; a package that cannot be resolved reads as
        // version 0.
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = PackageResolver.getPackageInfo(context, context.getPackageName(), 0);
        return info == null ? null : info.versionName;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // No power service counts as screen off.
        return powerManager != null && powerManager.isInteractive();
    }

    // DownloadTask: opens a downloaded file (an app's package) with the app that views its type.
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file goes out through the app's FileProvider, whose authority must be the package
        // name plus ".fileprovider" and whose paths must cover the file, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), type);
        // NEW_TASK lets a non-activity context start the viewer; the read grant lets it open the
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // With no app for the type the failure is only logged.
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.error("AndroidUtils", "Error opening " + path, e);
        }
    }

    // Called by the views, dialogs and pop-ups (ToastUtils, FloatingViewWindow, ActivatePopupDialog).
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, which gives
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // The reward template's sizes: dp through the system's density, and the screen's sides.
    public static int dpToPx(float dp) {
        // Uses the system's density, not a context's, so it ignores any display metrics set on the
        // app's resources.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // the screen's width held upright, and held sideways
    public static int getPortraitWidth(Context context) {
        // Example: a 1080 x 2400 screen gives 1080 upright and 2400 sideways, whichever way it is
        // turned now.
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static int getLandscapeWidth(Context context) {
        return Math.max(getScreenWidth(context), getScreenHeight(context));
    }
}
