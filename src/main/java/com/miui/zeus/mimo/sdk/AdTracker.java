/*
 * Static entry points for ad tracking that fill in missing arguments with null and pass them on to
 * AdTrackerImpl.getInstance(). Most trackAdEvent overloads funnel into the nine-argument overload,
 * which calls trackAdRequest; the six-argument overload that takes adId calls trackAdRequest
 * directly. reportStat and trackStat forward a JSON string to trackEvent and trackLog. Every
 * method first calls PatchProxy.proxy with its own index, and when the result reports isSupported
 * it returns without running its own body.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Static entry points that forward ad tracking calls to AdTrackerImpl.
 */
public class AdTracker {
    /**
     * Shared by every PatchProxy.proxy call in this class; each call also passes its own method
     * index so a replacement can be chosen per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegation chain: this overload calls the five-argument one with mId null, which calls the
     * six-argument one with requestId null, which unpacks the BaseAdInfo into the nine-argument
     * overload.
     */
    public static void trackAdEvent(BaseAdInfo baseAdInfo, String action, String type, long value) {
        if (!PatchProxy.proxy(new Object[]{baseAdInfo, action, type, new Long(value)}, null, changeQuickRedirect, true, 2440, new Class[]{BaseAdInfo.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            trackAdEvent(baseAdInfo, action, type, value, null);
        }
    }

    /**
     * Sends the JSON through AdTrackerImpl.trackEvent under a key from StringDecoder, whereas
     * trackStat sends through trackLog.
     */
    public static void reportStat(String jsonStr) {
        if (!PatchProxy.proxy(new Object[]{jsonStr}, null, changeQuickRedirect, true, 2451, new Class[]{String.class}, Void.TYPE).isSupported) {
            AdTrackerImpl.getInstance().trackEvent(StringDecoder.decode(new byte[]{}, ""), jsonStr);
        }
    }

    public static void trackAdEvent(BaseAdInfo baseAdInfo, String action, String type, long value, String mId) {
        if (!PatchProxy.proxy(new Object[]{baseAdInfo, action, type, new Long(value), mId}, null, changeQuickRedirect, true, 2441, new Class[]{BaseAdInfo.class, String.class, String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            trackAdEvent(baseAdInfo, action, type, value, mId, null);
        }
    }

    /**
     * A null baseAdInfo is not rejected: upId, adId, assetUrl and adConfig all become null, and
     * the event is still tracked with its action, type, value, mId and requestId.
     */
    public static void trackAdEvent(BaseAdInfo baseAdInfo, String action, String type, long value, String mId, String requestId) {
        String upId;
        String adId;
        String assetUrl;
        URLParser.AdConfig adConfig;
        if (!PatchProxy.proxy(new Object[]{baseAdInfo, action, type, new Long(value), mId, requestId}, null, changeQuickRedirect, true, 2442, new Class[]{BaseAdInfo.class, String.class, String.class, Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            if (baseAdInfo != null) {
                upId = baseAdInfo.getUpId();
                adId = String.valueOf(baseAdInfo.getId());
                assetUrl = baseAdInfo.getFirstAssetUrl();
                adConfig = baseAdInfo.getAdConfig();
            } else {
                upId = null;
                adId = null;
                assetUrl = null;
                adConfig = null;
            }
            trackAdEvent(upId, adId, adConfig, action, type, assetUrl, value, mId, requestId);
        }
    }

    /**
     * adId, assetUrl and mId are sent as null; only the ad config, action, type, value and
     * requestId are carried.
     */
    public static void trackAdEvent(String upId, URLParser.AdConfig adConfig, String action, String type, long value, String requestId) {
        if (!PatchProxy.proxy(new Object[]{upId, adConfig, action, type, new Long(value), requestId}, null, changeQuickRedirect, true, 2443, new Class[]{String.class, URLParser.AdConfig.class, String.class, String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            trackAdEvent(upId, null, adConfig, action, type, null, value, null, requestId);
        }
    }

    /**
     * Same as the previous overload except that mId is kept.
     */
    public static void trackAdEvent(String upId, URLParser.AdConfig adConfig, String action, String type, long value, String mId, String requestId) {
        if (!PatchProxy.proxy(new Object[]{upId, adConfig, action, type, new Long(value), mId, requestId}, null, changeQuickRedirect, true, 2444, new Class[]{String.class, URLParser.AdConfig.class, String.class, String.class, Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            trackAdEvent(upId, null, adConfig, action, type, null, value, mId, requestId);
        }
    }

    /**
     * assetUrl sits between type and value here, matching its position in the nine-argument
     * overload; only adId is filled with null.
     */
    public static void trackAdEvent(String upId, URLParser.AdConfig adConfig, String action, String type, String assetUrl, long value, String mId, String requestId) {
        if (!PatchProxy.proxy(new Object[]{upId, adConfig, action, type, assetUrl, new Long(value), mId, requestId}, null, changeQuickRedirect, true, 2445, new Class[]{String.class, URLParser.AdConfig.class, String.class, String.class, String.class, Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            trackAdEvent(upId, null, adConfig, action, type, assetUrl, value, mId, requestId);
        }
    }

    /**
     * type, assetUrl, mId and requestId are all sent as null, so only upId, adConfig, action and
     * value reach the tracker.
     */
    public static void trackAdEvent(String upId, URLParser.AdConfig adConfig, String action, long value) {
        if (!PatchProxy.proxy(new Object[]{upId, adConfig, action, new Long(value)}, null, changeQuickRedirect, true, 2446, new Class[]{String.class, URLParser.AdConfig.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            trackAdEvent(upId, null, adConfig, action, null, null, value, null, null);
        }
    }

    /**
     * Nine-argument overload that the others delegate to; it passes every argument unchanged, in
     * the same order, to AdTrackerImpl.trackAdRequest.
     */
    public static void trackAdEvent(String upId, String adId, URLParser.AdConfig adConfig, String action, String type, String assetUrl, long value, String mId, String requestId) {
        if (!PatchProxy.proxy(new Object[]{upId, adId, adConfig, action, type, assetUrl, new Long(value), mId, requestId}, null, changeQuickRedirect, true, 2447, new Class[]{String.class, String.class, URLParser.AdConfig.class, String.class, String.class, String.class, Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            AdTrackerImpl.getInstance().trackAdRequest(upId, adId, adConfig, action, type, assetUrl, value, mId, requestId);
        }
    }

    /**
     * Calls trackAdRequest directly instead of going through the nine-argument overload, so a
     * replacement registered for index 2447 does not see these calls; assetUrl, mId and requestId
     * are sent as null.
     */
    public static void trackAdEvent(String upId, String adId, URLParser.AdConfig adConfig, String action, String type, long value) {
        if (!PatchProxy.proxy(new Object[]{upId, adId, adConfig, action, type, new Long(value)}, null, changeQuickRedirect, true, 2448, new Class[]{String.class, String.class, URLParser.AdConfig.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            AdTrackerImpl.getInstance().trackAdRequest(upId, adId, adConfig, action, type, null, value, null, null);
        }
    }

    /**
     * Event with no ad context: upId, adId and adConfig are all null.
     */
    public static void trackAdEvent(String action, String type, long value) {
        if (!PatchProxy.proxy(new Object[]{action, type, new Long(value)}, null, changeQuickRedirect, true, 2449, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            trackAdEvent(null, null, null, action, type, null, value, null, null);
        }
    }

    /**
     * Counterpart of reportStat that goes to AdTrackerImpl.trackLog instead of trackEvent.
     */
    public static void trackStat(String jsonStr) {
        if (!PatchProxy.proxy(new Object[]{jsonStr}, null, changeQuickRedirect, true, 2450, new Class[]{String.class}, Void.TYPE).isSupported) {
            AdTrackerImpl.getInstance().trackLog(StringDecoder.decode(new byte[]{}, ""), jsonStr);
        }
    }
}
