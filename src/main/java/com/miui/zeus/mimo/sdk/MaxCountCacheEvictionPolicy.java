package com.miui.zeus.mimo.sdk;

import java.io.File;

import mimo_1011.string.codec.StringDecoder;

public class MaxCountCacheEvictionPolicy extends CacheEvictionPolicy {
    private final int maxCount;

    public MaxCountCacheEvictionPolicy(int i) {
        if (i > 0) {
            this.maxCount = i;
            return;
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override // com.miui.zeus.mimo.sdk.CacheEvictionPolicy
    public boolean isWithinLimit(File file, long j, int i) {
        return i <= this.maxCount;
    }
}
