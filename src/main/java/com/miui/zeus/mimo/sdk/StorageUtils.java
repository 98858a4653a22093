/*
 * Returns absolute paths of app storage subdirectories under the internal and external files
 * roots, creating them with mkdirs when they are absent.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.io.File;

import mimo_1011.strings.codec.StringDecoder;

public final class StorageUtils {

    private StorageUtils() {

    }

    public static String getFilesSubDir(Context context, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        if (!dir.exists()) {
            // The path is returned whether or not mkdirs succeeds.
            dir.mkdirs();
            return dir.getAbsolutePath();
        }
        return dir.getAbsolutePath();
    }


    public static String getExternalFilesDirectory(Context context) {
        File result = new File(context.getExternalFilesDir(null).getAbsolutePath(), StringDecoder.decode(new byte[]{}, ""));
        if (!result.exists()) {
            result.mkdirs();
        }

        return result.getAbsolutePath();
    }

}
