package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the video proxy's caches share: where and under which name a URL's file is kept, the eviction policy of that
 * directory, what is known of each source, and the headers sent to the sources.
 */
public class ProxyConfig {
    /**
     * A concurrent map, so caches on different threads can read and write it together.
     */
    public final Map<String, SourceInfo> sourceInfoStorage = new ConcurrentHashMap<>();
    /**
     * Empty and immutable: no headers are sent, and a put throws.
     */
    public final Map<String, String> headerInjector = Collections.emptyMap();
    public final CacheEvictionPolicy diskUsage;
    private final File cacheRoot;
    private final KeyResolver keyResolver;

    public ProxyConfig(File cacheRoot, KeyResolver keyResolver, CacheEvictionPolicy diskUsage) {
        this.cacheRoot = cacheRoot;
        this.keyResolver = keyResolver;
        this.diskUsage = diskUsage;
    }

    public File generateCacheFile(String url) {
        // The file is named by the resolver alone. It is neither created nor checked.
        return new File(cacheRoot, keyResolver.generateKey(url));
    }
}
