/*
 * Cache eviction policy that limits only the number of entries; the file and the total size are
 * ignored.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

import mimo_1011.string.codec.StringDecoder;

public class MaxCountCacheEvictionPolicy extends CacheEvictionPolicy {
    private final int maxCount;

    public MaxCountCacheEvictionPolicy(int maxCount) {
        if (maxCount > 0) {
            this.maxCount = maxCount;
            return;
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override // com.miui.zeus.mimo.sdk.CacheEvictionPolicy
    public boolean isWithinLimit(File file, long totalSize, int totalCount) {
        // Inclusive bound: with maxCount 5, a count of 5 is within the limit and 6 is not.
        return totalCount <= this.maxCount;
    }
}
