package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.AdCallback;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

/**
 * A request for the ads of one ad slot: the slot's id, how its ads are shown, the app asking, the callback that
 * hears the answer and when the request was made.
 */
public class AdRequest {
    private final String adId;
    private final String showType;
    private final URLParser.AdConfig adConfig;
    private final AdCallback callback;
    private final long startTime;

    /**
     * adConfig may be null; requestAd then names the calling app instead.
     */
    public AdRequest(String adId, String showType, URLParser.AdConfig adConfig, AdCallback callback) {
        this.adId = adId;
        this.showType = showType;
        this.adConfig = adConfig;
        this.callback = callback;
        // Stamped when the request is built, not when it is sent, so any wait before requestAd
        // counts in times measured from getStartTime.
        this.startTime = System.currentTimeMillis();
    }

    public String getAdId() {
        return adId;
    }

    public String getShowType() {
        return showType;
    }

    public URLParser.AdConfig getAdConfig() {
        return adConfig;
    }

    public AdCallback getCallback() {
        return callback;
    }

    public long getStartTime() {
        return startTime;
    }
}
