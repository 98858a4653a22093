/*
 * Fans a cached message out to every registered listener through one shared instance. Listeners
 * are kept behind weak references, so registering does not keep them alive. Both add and notify
 * first purge references whose listeners have been collected and then act on the list. Delivery is
 * synchronous, in registration order.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ListenerDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final List<WeakReference<OnCachedListener>> listeners;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The holder class defers creating the instance until getInstance first reaches it.
         */
        private static final ListenerDispatcher instance = new ListenerDispatcher();

        private InstanceHolder() {
        }

        public static ListenerDispatcher get() {
            return instance;
        }
    }

    public static ListenerDispatcher getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1221, new Class[0], ListenerDispatcher.class);
        return proxy.isSupported ? (ListenerDispatcher) proxy.result : InstanceHolder.get();
    }

    private ListenerDispatcher() {
        this.listeners = new ArrayList<>();
    }

    public void addListener(OnCachedListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1223, new Class[]{OnCachedListener.class}, Void.TYPE).isSupported) {
            return;
        }
        purgeClearedReferences();
        this.listeners.add(new WeakReference<>(listener));
    }

    public void notifyListeners(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1224, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        purgeClearedReferences();
        // Delivery runs on the calling thread. A listener collected between the purge and this
        // read comes back as null and is skipped.
        for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference<OnCachedListener> weakReference = this.listeners.get(i);
            if (weakReference != null) {
                OnCachedListener listener = weakReference.get();
                if (listener != null) {
                    listener.onCached(message);
                }
            }
        }
    }

    private void purgeClearedReferences() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1222, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ArrayList staleReferences = new ArrayList();
        // Seeding the removal list with null makes removeAll also drop any null entries from the
        // listener list.
        staleReferences.add(null);
        for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference<OnCachedListener> weakReference = this.listeners.get(i);
            if (weakReference != null && weakReference.get() == null) {
                staleReferences.add(weakReference);
            }
        }
        this.listeners.removeAll(staleReferences);
    }
}
