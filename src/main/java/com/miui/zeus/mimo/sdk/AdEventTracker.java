package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.track.AdEvent;

/**
 * Reports ad requests and the events of a shown ad (view, click, video progress) to the analytics service.
 */
public interface AdEventTracker {
    void trackAdRequest(String tagId, String requestId, URLParser.AdConfig adConfig, String eventName, String errorMessage,
                        String result, long startTime, String errorCode, String extra);

    void trackAdEvent(AdEvent adEvent, BaseAdInfo baseAdInfo, AdEventParams adEventParams, ClickEvent clickEvent,
                      String extra);
}
