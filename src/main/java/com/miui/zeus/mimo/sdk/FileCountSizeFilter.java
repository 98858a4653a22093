/*
 * An eviction policy that keeps a cache within both a byte limit and a file count, and each limit
 * must be positive.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

import mimo_1011.strings.codec.StringDecoder;

public class FileCountSizeFilter extends CacheEvictionPolicy {
    private final int maxCount;
    private final long maxSize;

    public FileCountSizeFilter(int maxCount, long maxSize) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        }
        if (maxSize <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        }
        this.maxCount = maxCount;
        this.maxSize = maxSize;
    }

    @Override // com.miui.zeus.mimo.sdk.CacheEvictionPolicy
    public boolean isWithinLimit(File file, long totalSize, int totalCount) {
        return totalSize <= this.maxSize && totalCount <= this.maxCount;
    }
}
