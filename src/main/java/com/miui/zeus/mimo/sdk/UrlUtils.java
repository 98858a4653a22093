/*
 * Checks URLs against one fixed scheme and three host suffixes, and extracts a URL's host with
 * logging.
 */
package com.miui.zeus.mimo.sdk;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;

import mimo_1011.strings.codec.StringDecoder;

public class UrlUtils {
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    private static final String hostSuffixB = StringDecoder.decode(new byte[]{}, "");
    private static final String hostSuffixC = StringDecoder.decode(new byte[]{}, "");
    private static final String hostSuffixD = StringDecoder.decode(new byte[]{}, "");

    // Accepts only URLs with the expected scheme whose host ends with one of the known suffixes.
    public static boolean isAllowedUrl(String url) {
        boolean result = false;
        // Null, and any URL whose parsed host is missing or empty, yields false.
        if (url == null) {
            return result;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(host)) {
            // The host is matched with String.endsWith against each suffix, and the scheme must
            // equal the expected value exactly, including case.
            result = StringDecoder.decode(new byte[]{}, "").equals(scheme) && (host.endsWith(hostSuffixB) || host.endsWith(hostSuffixC) || host.endsWith(hostSuffixD));
        }

        return result;
    }


    private static String getHost(String url) {
        String host = "";
        try {
            // Input that cannot be parsed is logged and leaves the host empty; that empty value is
            // then logged and returned.
            host = new URL(url).getHost();
        } catch (Exception e) {
            AppLog.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
        }
        AppLog.debug(logTag, StringDecoder.decode(new byte[]{}, "") + host);
        return host;
    }
}
