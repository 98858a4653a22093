/*
 * Finds or creates directories under the app's internal files directory, with a shortcut for one
 * fixed default subdirectory name.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.io.File;

/**
 * 文件目录工具。
 */
public final class AppFileDirs {
    private static final String dirName = mimo_1011.support.text.StringDecoder.decode(new byte[]{}, "");

    public static File ensureDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        // The result of mkdirs is ignored, so a failed creation still returns the File.
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDefaultDir(Context context) {
        return ensureDir(context, dirName);
    }
}
