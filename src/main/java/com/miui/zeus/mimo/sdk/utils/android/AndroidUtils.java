package com.miui.zeus.mimo.sdk.utils.android;

/**
 * The SDK's helpers for the platform: package, screen and file questions. Each member comes with the file that
 * calls it.
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }
}
