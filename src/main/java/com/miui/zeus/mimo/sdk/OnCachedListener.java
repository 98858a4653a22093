package com.miui.zeus.mimo.sdk;

/**
 * Hears, through ListenerDispatcher, that the resource with the given id is cached.
 */
public interface OnCachedListener {
    void onCached(String id);
}
