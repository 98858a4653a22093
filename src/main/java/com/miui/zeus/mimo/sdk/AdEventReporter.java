/*
 * Static entry points that pass an ad event, its ad info, optional parameters and an optional
 * click to the shared AdTrackerImpl instance. Each call gets a newly generated random UUID string.
 * The variants differ only in where the parameters come from and whether a debug line is logged
 * first.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

import java.util.UUID;

import mimo_1011.strings.codec.StringDecoder;

public final class AdEventReporter {

    public static void report(AdEvent event,BaseAdInfo ad) {
        AdEventReporter.reportWithListener(event, ad, null, null);
    }

    public static void reportWithRequest(AdEvent event, BaseAdInfo ad, ClickEvent click) {
        AdEventReporter.reportWithListener(event, ad, null, click);
    }

    public static void reportWithFallback(AdEvent event, BaseAdInfo ad, ClickEvent click) {
        // click must not be null here. A missing target only adds a debug log, and the event is
        // still tracked with null parameters.
        if (click.getTarget() == null) {
            final String logTag = StringDecoder.decode(new byte[]{}, "");
            final String logMessage = StringDecoder.decode(new byte[]{}, "");
            AppLog.debug(logTag, logMessage);
        }
        AdTrackerImpl.getInstance().trackAdEvent(event, ad, null, click, UUID.randomUUID().toString());
    }

    public static void reportWithListener(AdEvent event, BaseAdInfo baseAd, AdEventParams params, ClickEvent click) {
        AdTrackerImpl.getInstance().trackAdEvent(event, baseAd, params, click, UUID.randomUUID().toString());
    }

    public static void reportWithSlot(AdEvent event, BaseAdInfo baseAd, ClickEvent click) {
        // Parameters come from the click area's details only when the whole chain is present. If
        // any link is missing, a debug line is logged and the event is tracked with null
        // parameters instead.
        if (click == null || click.getClickArea() == null || click.getClickArea().getClickDetails() == null) {
            AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            AdTrackerImpl.getInstance().trackAdEvent(event, baseAd, null, click, UUID.randomUUID().toString());
        } else {
            AdTrackerImpl.getInstance().trackAdEvent(event, baseAd, click.getClickArea().getClickDetails().params, click, UUID.randomUUID().toString());
        }
    }
}
