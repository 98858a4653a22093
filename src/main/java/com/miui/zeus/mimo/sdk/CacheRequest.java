package com.miui.zeus.mimo.sdk;

/**
 * Who asks the resource cache for a file: the ad's up-id the download is reported under, and whether the file is
 * then deleted from the MSA app's cache.
 */
public class CacheRequest {
    private final String name;
    private final boolean evict;

    public CacheRequest(String name, boolean evict) {
        this.name = name;
        this.evict = evict;
    }

    public String getName() {
        return name;
    }

    public boolean shouldEvict() {
        return evict;
    }
}
