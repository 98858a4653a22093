package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * The picture of an ad handed on by its key (AdInfoCache): its downloaded file, or else its URL.
 */
public final class ImageUrlProvider {
    private static final ImageUrlProvider INSTANCE = new ImageUrlProvider();

    private ImageUrlProvider() {
    }

    public static ImageUrlProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Null when no ad is cached under the id.
     */
    public String resolveUrl(String adId) {
        BaseAdInfo adInfo = AdInfoCache.get(adId);
        if (adInfo == null) {
            return null;
        }
        // Only a null path falls back to the URL, so an empty path is returned as it is.
        return adInfo.getImgLocalPath() != null ? adInfo.getImgLocalPath() : adInfo.getAssetImageUrl();
    }
}
