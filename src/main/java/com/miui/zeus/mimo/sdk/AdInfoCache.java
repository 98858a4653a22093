package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Ads handed from one screen to another by a key (an Intent carries the key, not the ad): AdWebLauncher puts the ad
 * whose landing page it opens, and WebViewActivity reads it back.
 */
public final class AdInfoCache {
    private static final ConcurrentHashMap<String, BaseAdInfo> AD_INFOS = new ConcurrentHashMap<String, BaseAdInfo>();

    private AdInfoCache() {
    }

    public static void put(String key, BaseAdInfo adInfo) {
        AD_INFOS.put(key, adInfo);
    }

    public static BaseAdInfo get(String key) {
        return key == null ? null : AD_INFOS.get(key);
    }
}
