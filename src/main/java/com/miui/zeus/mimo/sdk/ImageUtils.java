/*
 * Static helpers that check an image file's type by reading only its header, and scale a bitmap to
 * an exact size. Both type checks decode bounds with BitmapFactory and compare the reported
 * outMimeType against mimeTypes. isPrimaryImageType compares with the first entry only, and
 * isSupportedImageType with every entry. Each method first calls PatchProxy and returns its result
 * when it reports isSupported.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.util.text.StringDecoder;

public class ImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Accepted MIME types; the first entry is the one checked by isPrimaryImageType.
    private static final String[] mimeTypes = new String[]{
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, "")
    };

    public static boolean isPrimaryImageType(String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 2564, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null or empty path returns false without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        BitmapFactory.Options option = new BitmapFactory.Options();
        // Bounds-only decoding allocates no pixels; decodeFile's null return is ignored because
        // only the filled options are used.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, option);
        // If the file can't be read or decoded, outMimeType stays null and matches no non-null
        // entry.
        return TextUtils.equals(option.outMimeType, mimeTypes[0]);
    }

    public static boolean isSupportedImageType(String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 2565, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, option);
        // Returns true on the first entry equal to the decoded MIME type.
        for (String mimeType : mimeTypes) {
            if (TextUtils.equals(option.outMimeType, mimeType)) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int toWidth, int toHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, new Integer(toWidth), new Integer(toHeight)}, null, changeQuickRedirect, true, 2566, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // The bitmap must be non-null, since its size is read straight away.
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the aspect ratio is not kept. For example,
        // 200x100 to 100x100 uses factors 0.5 and 1.0. The true argument below turns on filtering
        // for smoother results.
        matrix.postScale(((float) toWidth) / ((float) srcWidth), ((float) toHeight) / ((float) srcHeight));
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }
}
