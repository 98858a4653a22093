/*
 * A Glide bitmap transformation that blurs images. transform checks dimensions and hands the
 * bitmap to blur, which shrinks it by the sampling factor, blurs the copy and paints an optional
 * mask colour over it. blurBitmap uses a stored flag to choose between RenderScript and FastBlur.
 * When RenderScript fails, it falls back to FastBlur and records the failure, so later calls skip
 * RenderScript. equals, hashCode and updateDiskCacheKey are derived from the same settings so
 * Glide can cache and compare transformed results.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.security.MessageDigest;

import mimo_1011.text.codec.StringDecoder;

public class BlurTransformation implements Transformation<Bitmap> {
    /**
     * Consulted by every PatchProxy.proxy call below; when a call reports isSupported, its result
     * is returned instead of the method's own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 25 is also the largest radius ScriptIntrinsicBlur accepts.
     */
    private static final int DEFAULT_RADIUS = 25;
    /**
     * The image is divided by this factor in each dimension before blurring, so 8 blurs one
     * sixty-fourth of the pixels.
     */
    private static final int DEFAULT_SAMPLING = 8;
    private static final String KEY_PREFIX = StringDecoder.decode(new byte[]{}, "");
    private int radius;
    private int sampling;
    /**
     * When true, transform leaves the resource unchanged unless Glide accepts outWidth and
     * outHeight as valid sizes.
     */
    private boolean validateDimensions = true;
    // drawn over the blurred picture; 0 for none
    private int maskColor;

    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING, true);
    }

    /**
     * Blurs the bitmap in place and returns that same object, or returns null when RenderScript
     * cannot be created or any step throws. blurBitmap reads the null as a failure.
     */
    private Bitmap blurWithRenderScript(Context context, Bitmap bitmap, int radius) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, bitmap, new Integer(radius)}, this, changeQuickRedirect, false, 2871, new Class[]{Context.class, Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        RenderScript renderScript = null;
        try {
            renderScript = RenderScript.create(context);
        } catch (Throwable ignored) {
        }
        if (renderScript == null) {
            return null;
        }
        try {
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            Allocation input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            // U8_4 means four unsigned bytes per pixel, matching the ARGB_8888 copy that blur
            // supplies.
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blurScript.setInput(input);
            // Radii outside ScriptIntrinsicBlur's allowed range throw, which lands in the catch
            // below and yields null.
            blurScript.setRadius((float) radius);
            blurScript.forEach(output);
            // The output is copied back into the input bitmap, so the caller's bitmap holds the
            // blurred pixels.
            output.copyTo(bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RenderScript.releaseAllContexts();
            } else {
                renderScript.destroy();
            }
            input.destroy();
            output.destroy();
            blurScript.destroy();
            return bitmap;
        } catch (Throwable ignored) {
            // Cleanup follows the same SDK split as the success path before null is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RenderScript.releaseAllContexts();
            } else {
                renderScript.destroy();
            }
            return null;
        }
    }

    /**
     * The input bitmap is not modified; work is done on a shrunk, mutable ARGB_8888 copy. If
     * blurBitmap throws, FastBlur is used directly.
     */
    public Bitmap blur(@NonNull Context context, @NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap) {
        Bitmap blurred;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, bitmapPool, bitmap}, this, changeQuickRedirect, false, 2869, new Class[]{Context.class, BitmapPool.class, Bitmap.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, an 800x600 bitmap with sampling 8 becomes 100x75. Sampling must be
        // positive, and a factor larger than a side gives a zero size, which createScaledBitmap
        // rejects.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width / this.sampling, height / this.sampling, false).copy(Bitmap.Config.ARGB_8888, true);
        String tag = StringDecoder.decode(new byte[]{}, "");
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        boolean onMainThread = false;
        // Only logs whether the blur runs on the main thread; the result is the same either way.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            onMainThread = true;
        }
        sb.append(onMainThread);
        Log.d(tag, sb.toString());
        try {
            blurred = blurBitmap(context, scaled, this.radius);
        } catch (Throwable ignored) {
            blurred = FastBlur.blur(scaled, this.radius);
        }
        // Painting needs a non-null mutable bitmap. A mask colour of 0 skips painting.
        if (maskColor != 0 && blurred != null && blurred.isMutable()) {
            new Canvas(blurred).drawColor(maskColor);
        }
        return blurred;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Two transformations are equal only when all four settings match.
        if (obj instanceof BlurTransformation) {
            BlurTransformation blurTransformation = (BlurTransformation) obj;
            if (blurTransformation.radius == this.radius && blurTransformation.sampling == this.sampling && blurTransformation.validateDimensions == this.validateDimensions && blurTransformation.maskColor == this.maskColor) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2873, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Uses only radius and sampling, which equals also compares, so equal objects hash alike.
        // For example, radius 25 and sampling 8 add 25080 to the constant.
        return 1066807208 + (this.radius * 1000) + (this.sampling * 10);
    }

    @Override // java.lang.Object
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2872, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return StringDecoder.decode(new byte[]{}, "") + this.radius + StringDecoder.decode(new byte[]{}, "") + this.sampling + StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Any failure, including an invalid sampling, returns the original resource unchanged. A new
     * resource from the bitmap pool is created only when blur produced a different bitmap object.
     */
    @Override // com.bumptech.glide.load.Transformation
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, resource, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 2868, new Class[]{Context.class, Resource.class, Integer.TYPE, Integer.TYPE}, Resource.class);
        if (proxy.isSupported) {
            return (Resource) proxy.result;
        }
        try {
            // When validation is off, any outWidth and outHeight are accepted.
            if (!this.validateDimensions || Util.isValidDimensions(outWidth, outHeight)) {
                BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
                Bitmap bitmap = resource.get();
                Bitmap blurred = blur(context.getApplicationContext(), bitmapPool, bitmap);
                // blur always works on a scaled copy, so a distinct bitmap is the normal case.
                if (!bitmap.equals(blurred)) {
                    return BitmapResource.obtain(blurred, bitmapPool);
                }
                return resource;
            }
            return resource;
        } catch (Throwable ignored) {
            return resource;
        }
    }

    @Override // com.bumptech.glide.load.Key
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        if (PatchProxy.proxy(new Object[]{messageDigest}, this, changeQuickRedirect, false, 2874, new Class[]{MessageDigest.class}, Void.TYPE).isSupported) {
            return;
        }
        messageDigest.update((KEY_PREFIX + this.radius + this.sampling + this.maskColor).getBytes(Key.CHARSET));
    }

    public BlurTransformation(int radius) {
        this(radius, DEFAULT_SAMPLING, true);
    }

    /**
     * The only constructor that sets a mask colour; every other one leaves it 0, which means no
     * mask.
     */
    public BlurTransformation(int radius, int maskColor) {
        this(radius, DEFAULT_SAMPLING, true);
        this.maskColor = maskColor;
    }

    public BlurTransformation(int radius, boolean validateDimensions) {
        this(radius, DEFAULT_SAMPLING, validateDimensions);
    }

    /**
     * The other constructors all delegate here.
     */
    public BlurTransformation(int radius, int sampling, boolean validateDimensions) {
        this.radius = radius;
        this.sampling = sampling;
        this.validateDimensions = validateDimensions;
    }

    /**
     * When the stored flag is not 0, RenderScript is tried first. Its outcome is saved, 1 for
     * success and 0 for failure, so after one failure later blurs use FastBlur until the flag is
     * set to another value.
     */
    private Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, bitmap, new Integer(radius)}, this, changeQuickRedirect, false, 2870, new Class[]{Context.class, Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // A stored 0 means RenderScript failed before; use the fallback blur directly.
        if (PrefsStore.getStoredInt() == 0) {
            return FastBlur.blur(bitmap, radius);
        }
        Bitmap blurred = blurWithRenderScript(context, bitmap, radius);
        if (blurred != null) {
            PrefsStore.setStoredInt(1);
            return blurred;
        }
        PrefsStore.setStoredInt(0);
        return FastBlur.blur(bitmap, radius);
    }
}
