package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download listeners of the ads whose landing pages are open, by a key that the landing page's Intent carries.
 * Each is held weakly, so it goes with its owner; a register drops the keys of those gone.
 */
public final class DownloadListenerRegistry {
    private static final DownloadListenerRegistry INSTANCE = new DownloadListenerRegistry();
    private final ConcurrentHashMap<String, WeakReference<BaseMimoDownloadListener>> listeners = new ConcurrentHashMap<String, WeakReference<BaseMimoDownloadListener>>();

    private DownloadListenerRegistry() {
    }

    public static DownloadListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String key, BaseMimoDownloadListener listener) {
        // Clears entries whose listener has been collected, so keys of closed pages do not pile up
        // in the map.
        listeners.values().removeIf(held -> held.get() == null);
        // A second register under the same key replaces the first listener.
        listeners.put(key, new WeakReference<BaseMimoDownloadListener>(listener));
    }
}
