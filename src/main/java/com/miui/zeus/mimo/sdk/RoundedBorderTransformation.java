/*
 * Glide bitmap transformation that rounds a bitmap's corners and, when a stroke width is set,
 * draws a border along them. equals, hashCode and updateDiskCacheKey all derive from the same
 * three settings, so Glide treats two instances with equal radius, stroke width and stroke colour
 * as the same transformation in its memory and disk caches.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import mimo_1011.text.codec.StringDecoder;

public class RoundedBorderTransformation extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String cacheKeyString = StringDecoder.decode(new byte[0], "");
    private static final byte[] cacheKeyBytes;
    private int radius, strokeWidth, strokeColor;

    public RoundedBorderTransformation(int radius, int strokeWidth, int strokeColor) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2876, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RoundedBorderTransformation that = (RoundedBorderTransformation) o;

        return radius == that.radius && strokeWidth == that.strokeWidth && strokeColor == that.strokeColor;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields equals compares, so equal instances hash alike; for
        // example radius 8, strokeWidth 2, strokeColor 0 gives (8*31+2)*31+0 = 7750.
        int result = radius;
        result = 31 * result + strokeWidth;
        result = 31 * result + strokeColor;
        return result;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 2875, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        Bitmap rounded = TransformationUtils.roundedCorners(pool, toTransform, radius);
        // A null result is replaced by an empty ARGB_8888 bitmap of the requested output size, so
        // a non-null bitmap is always returned and the border can still be drawn.
        if (rounded == null) {
            rounded = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(rounded);

        // No border for zero or negative widths; the stroke is centred on the bitmap's edge, so
        // about half its width falls outside the canvas and is not drawn.
        if (strokeWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            RectF rectF = new RectF(0, 0, rounded.getWidth(), rounded.getHeight());
            // Uses the same radius as the corner rounding so the border follows the rounded
            // corners.
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }

        return rounded;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        if (PatchProxy.proxy(new Object[]{messageDigest}, this, changeQuickRedirect, false, 2877, new Class[]{MessageDigest.class}, Void.TYPE).isSupported) {
            return;
        }
        messageDigest.update(cacheKeyBytes);
        // The 12 bytes hold the three ints at four bytes each in ByteBuffer's default big-endian
        // order, so any change to radius, width or colour changes the disk cache key.
        messageDigest.update(ByteBuffer.allocate(12).putInt(radius).putInt(strokeWidth).putInt(strokeColor).array());
    }

    static {
        // cacheKeyString is initialized before this block runs because static initializers run in
        // source order and its declaration comes first.
        cacheKeyBytes = cacheKeyString.getBytes(Key.CHARSET);
    }
}
