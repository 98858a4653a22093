/*
 * Holds fixed cache settings: a size limit plus directory and file names.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class CacheConfig {
    /**
     * 524288000 bytes is 500 × 1024 × 1024, or 500 MiB.
     */
    public static final long MAX_CACHE_SIZE = 524288000;
    public static final String cacheDirectory = StringDecoder.decode(new byte[0], "");
    public static final String cacheFileName = StringDecoder.decode(new byte[0], "");
}
