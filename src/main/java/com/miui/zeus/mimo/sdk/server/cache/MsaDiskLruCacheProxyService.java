package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

/**
 * The client of the disk cache service that MIUI's system-ads app (MSA) shares with the apps that show its ads: it
 * would load an entry of that cache into this app's cache, delete it, or verify one that it holds (a native library).
 * That service is not part of this app and is not reached here, so each call answers NOT_AVAILABLE; 0 would mean done.
 */
public class MsaDiskLruCacheProxyService {
    public static final int NOT_AVAILABLE = -1;

    /**
     * The context is not kept.
     */
    public MsaDiskLruCacheProxyService(Context context) {
    }

    /**
     * Every call answers NOT_AVAILABLE, so callers must fall back to their own cache; nothing is
     * loaded, deleted or verified.
     */
    public int loadEntry(String key) {
        return NOT_AVAILABLE;
    }

    public int deleteEntry(String key) {
        return NOT_AVAILABLE;
    }

    public int verify(String key) {
        return NOT_AVAILABLE;
    }
}
