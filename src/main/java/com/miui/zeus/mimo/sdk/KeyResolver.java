package com.miui.zeus.mimo.sdk;

/**
 * Names the cache file of a URL.
 */
public interface KeyResolver {

    /**
     * ProxyConfig uses the result as a file name under its cache root.
     */
    String generateKey(String url);
}
