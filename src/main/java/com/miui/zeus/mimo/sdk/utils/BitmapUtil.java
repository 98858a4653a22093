package com.miui.zeus.mimo.sdk.utils;

import android.graphics.BitmapFactory;

import java.util.List;

/**
 * The shape of pictures on disk, read from their headers: 1 portrait (taller than wide), 0 landscape, -1 unreadable.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    public static int getImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read and no pixels are decoded, so any size of picture costs little
        // memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves the sizes non-positive, hence -1.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return -1;
        }
        // A square picture counts as landscape (0).
        return options.outHeight > options.outWidth ? 1 : 0;
    }

    // the shape of the first readable picture of the list
    public static int getScreenshotType(List<String> paths) {
        // paths must not be null; an empty list, or one with no readable picture, gives -1.
        for (String path : paths) {
            int type = getImageType(path);
            if (type != -1) {
                return type;
            }
        }
        return -1;
    }
}
