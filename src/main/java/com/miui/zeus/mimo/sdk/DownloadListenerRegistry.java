package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The download listeners of the ads whose landing pages are open, by a key that the landing page's Intent carries.
 */
public final class DownloadListenerRegistry {
    private static final DownloadListenerRegistry INSTANCE = new DownloadListenerRegistry();
    private final ConcurrentHashMap<String, BaseMimoDownloadListener> listeners = new ConcurrentHashMap<String, BaseMimoDownloadListener>();

    private DownloadListenerRegistry() {
    }

    public static DownloadListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String key, BaseMimoDownloadListener listener) {
        listeners.put(key, listener);
    }
}
