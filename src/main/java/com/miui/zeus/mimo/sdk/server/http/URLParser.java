package com.miui.zeus.mimo.sdk.server.http;

/**
 * The ad server's side of a request: the app an ad request is made for.
 */
public class URLParser {

    /**
     * The app an ad request is made for, reported with the request's and the ad's events.
     */
    public static class AdConfig {
        public String packageName;
        /**
         * A primitive: when never set it is 0, and MimoAdServer still sends it.
         */
        public long versionCode;
        public String versionName;
    }
}
