package com.miui.zeus.mimo.sdk;

/**
 * Hears, through ListenerDispatcher, that the resource with the given id is cached.
 */
public interface CacheListener2 {
    void onCached(String id);
}
