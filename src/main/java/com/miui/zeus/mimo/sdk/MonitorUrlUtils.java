/*
 * Placeholders are swapped in by plain string replacement, each token wherever it occurs.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the placeholders of an ad's monitor URLs before they are requested: the id of the reported event, and for a
 * click where the touch went down and up, and when.
 */
public final class MonitorUrlUtils {
    public static final String EVENT_ID = "__EVENT_ID__";
    public static final String DOWN_X = "__DOWN_X__";
    public static final String DOWN_Y = "__DOWN_Y__";
    public static final String UP_X = "__UP_X__";
    public static final String UP_Y = "__UP_Y__";
    public static final String DOWN_TIME = "__DOWN_TIME__";
    public static final String UP_TIME = "__UP_TIME__";

    private MonitorUrlUtils() {
    }

    public static List<String> fillParams(List<String> urls, String eventId) {
        List<String> filled = new ArrayList<>();
        // A null event id empties the placeholder, and a present one is percent-encoded with
        // Uri.encode first.
        String value = eventId == null ? "" : Uri.encode(eventId);
        for (String url : urls) {
            // Null and empty URLs are skipped, so the returned list can be shorter than urls.
            if (!TextUtils.isEmpty(url)) {
                filled.add(url.replace(EVENT_ID, value));
            }
        }
        return filled;
    }

    public static String fillClickParams(Context context, String url, AdEventParams params) {
        if (params == null) {
            // Without click data the URL comes back with its click placeholders still in it.
            return url;
        }
        // Values go in unencoded as their decimal text, and tokens a URL lacks are left alone.
        return url.replace(DOWN_X, String.valueOf(params.clickDownX))
                .replace(DOWN_Y, String.valueOf(params.clickDownY))
                .replace(UP_X, String.valueOf(params.clickUpX))
                .replace(UP_Y, String.valueOf(params.clickUpY))
                .replace(DOWN_TIME, String.valueOf(params.clickDownTime))
                .replace(UP_TIME, String.valueOf(params.clickUpTime));
    }
}
