package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.URLParser;

import java.util.List;

/**
 * Who asks the resource cache for a file: the ad's up-id and app (AdConfig) the download is reported under, the
 * parameters its download request carries, and whether the file is then deleted from the MSA app's cache.
 */
public class CacheRequest {
    private final String name;
    private final URLParser.AdConfig adConfig;
    private final List<StringPair> requestParams;
    private final boolean evict;

    public CacheRequest(String name, URLParser.AdConfig adConfig, List<StringPair> requestParams, boolean evict) {
        this.name = name;
        this.adConfig = adConfig;
        this.requestParams = requestParams;
        this.evict = evict;
    }

    public String getName() {
        return name;
    }

    public URLParser.AdConfig getAdConfig() {
        return adConfig;
    }

    public List<StringPair> getRequestParams() {
        return requestParams;
    }

    public boolean shouldEvict() {
        return evict;
    }
}
