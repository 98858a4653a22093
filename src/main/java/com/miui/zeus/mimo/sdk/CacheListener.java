package com.miui.zeus.mimo.sdk;

import java.io.File;

/**
 * Hears how much of a video the proxy's cache file holds, and the proxy's errors.
 */
public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);

    void onError(Throwable throwable);
}
