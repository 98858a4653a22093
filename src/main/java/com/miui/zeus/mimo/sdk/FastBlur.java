package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in Java, without RenderScript: a box blur of the given radius, once along the rows and once along
 * the columns, on each of the four ARGB channels. The bitmap is blurred in place when it is mutable.
 */
public final class FastBlur {

    private FastBlur() {
    }

    public static Bitmap blur(Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        // An immutable bitmap is copied as ARGB_8888, leaving the caller's bitmap as it was.
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        // One buffer is long enough for a row or a column. blurLine copies each line into it
        // first, so reads see unblurred values while results go to pixels.
        int[] buffer = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, y * width, 1, width, radius, buffer);
        }
        for (int x = 0; x < width; x++) {
            blurLine(pixels, x, width, height, radius, buffer);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // Averages each pixel of one row or column with the pixels within radius of it, clamped at the line's ends.
    private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] buffer) {
        for (int i = 0; i < length; i++) {
            buffer[i] = pixels[start + i * step];
        }
        // The number of pixels averaged. For example, radius 2 averages 5 pixels.
        int window = radius * 2 + 1;
        long a = 0;
        long r = 0;
        long g = 0;
        long b = 0;
        // Starts the sums with the window centred on index 0. Indices below 0 repeat the first
        // pixel.
        for (int k = -radius; k <= radius; k++) {
            int p = buffer[clamp(k, length)];
            // The unsigned shift keeps alpha in 0..255 for pixels whose top bit is set.
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < length; i++) {
            pixels[start + i * step] = (int) (a / window) << 24 | (int) (r / window) << 16
                    | (int) (g / window) << 8 | (int) (b / window);
            // Slides the window one step: the pixel at i - radius leaves and the one at i + radius
            // + 1 enters. Both are clamped, so the ends repeat the edge pixel.
            int out = buffer[clamp(i - radius, length)];
            int in = buffer[clamp(i + radius + 1, length)];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            b += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
