/*
 * Cache eviction rule that keeps files while their combined size stays at or below a fixed
 * positive byte limit; the file and the count are ignored.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

import mimo_1011.strings.codec.StringDecoder;

public class MaxSizeCacheSpec extends CacheEvictionPolicy {

    private final long maxSize;

    public MaxSizeCacheSpec(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        }
        this.maxSize = maxSize;
    }

    @Override
    public boolean isWithinLimit(File file, long totalSize, int totalCount) {
        return totalSize <= maxSize;
    }
}
