/*
 * Static time helpers: millisecond span constants, a formatter for a given timestamp or the
 * current time, a test for whether a timestamp falls within today's local calendar day, and a test
 * for whether a timestamp lies too far from now. getCurrentDate simply formats
 * System.currentTimeMillis through formatDate. Each method first offers the call to the patch
 * proxy and returns its result when supported.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    /**
     * Public and mutable millisecond spans. HALF_DAY is 12 hours, and ONE_WEEK is 7 × 86,400,000 =
     * 604,800,000, still below the int limit of about 2.147 billion.
     */
    public static int HALF_DAY = 43200000;
    public static int ONE_DAY = 86400000;
    public static int ONE_HOUR = 3600000;
    public static int ONE_MINUTE = 60000;
    public static int ONE_SECOND = 1000;
    public static int ONE_WEEK = 7 * ONE_DAY;

    private DateUtils() {
    }

    public static String getCurrentDate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2668, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return formatDate(System.currentTimeMillis());
    }

    public static boolean isToday(long timeMillis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timeMillis)}, null, changeQuickRedirect, true,
                2667, new Class[]{long.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Finds the start of the current day in the default time zone by zeroing every field below
        // the day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        // The range is half-open: midnight itself counts as today, while midnight + 86,400,000 ms
        // already does not.
        return timeInMillis <= timeMillis && timeMillis < ((long) ONE_DAY) + timeInMillis;
    }

    public static String formatDate(long timeMillis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timeMillis)}, null, changeQuickRedirect, true,
                2669, new Class[]{long.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // A new SimpleDateFormat is built per call, so no formatter instance is shared between
            // threads. On any exception the error is logged and an empty string is returned.
            return new SimpleDateFormat(mimo_1011.s.s.s.d(new byte[]{}, "")).format(new Date(timeMillis));
        } catch (Exception e) {
            AppLog.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            return "";
        }
    }

    public static boolean isExpired(long timeMillis, long maxAgeMillis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timeMillis), new Long(maxAgeMillis)}, null,
                changeQuickRedirect, true, 2670, new Class[]{long.class, long.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The difference is taken as an absolute value, so future timestamps can expire too. With
        // maxAgeMillis 300,000, a time 400,000 ms ahead of or behind now is expired, while one
        // exactly 300,000 away is not.
        return Math.abs(System.currentTimeMillis() - timeMillis) > maxAgeMillis;
    }
}
