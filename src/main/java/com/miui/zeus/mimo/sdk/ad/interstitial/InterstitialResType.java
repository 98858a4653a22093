package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * The shape of an interstitial ad's picture, by which its template sizes the picture or video: 9:16 for an upright
 * ad, else 3:2 or 16:9, whichever the picture on disk is nearer to (16:9 when it cannot be read).
 */
public enum InterstitialResType {
    TYPE_3X2,
    TYPE_9X16,
    TYPE_16X9;

    /**
     * A null ad gives 16:9. An upright ad gives 9:16 whatever its picture is, so the file is read
     * only for sideways ads.
     */
    public static InterstitialResType typeOf(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return TYPE_16X9;
        }
        if (adInfo.isVerticalAd()) {
            return TYPE_9X16;
        }
        if (TextUtils.isEmpty(adInfo.getImgLocalPath())) {
            return TYPE_16X9;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size. No pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(adInfo.getImgLocalPath(), options);
        // A file that cannot be decoded leaves these sizes not positive. It falls back to 16:9.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return TYPE_16X9;
        }
        // halfway between 3:2 (1.5) and 16:9 (1.78)
        float ratio = (float) options.outWidth / options.outHeight;
        // The cut is about 1.639. For example, 1200x800 (1.5) and 1600x1000 (1.6) give 3:2, while
        // 1920x1080 (1.78) gives 16:9.
        return ratio < (1.5f + 16f / 9f) / 2 ? TYPE_3X2 : TYPE_16X9;
    }
}
