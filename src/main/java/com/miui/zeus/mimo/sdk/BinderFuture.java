/*
 * Fetches a value from a bound Android service and blocks the calling worker thread until it
 * arrives. fetchWithTimeout first tries a class-keyed static cache of service interfaces;
 * otherwise it binds and waits on this FutureTask's get(). onServiceConnected then moves to a
 * thread pool, where loadService turns the IBinder into the interface by reflection,
 * convertService calls the subclass's toResult, and set() releases the waiting thread. The
 * connection is then unbound, at once or after a delay. The setters must be called before
 * fetching, because caching, the listener and the unbind delay are read during the fetch.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mimo_1011.text.codec.StringDecoder;

/**
 * T is the value handed back to callers and S is the service interface that toResult reads it
 * from.
 */
public abstract class BinderFuture<T, S extends IInterface> extends FutureTask<T> implements ServiceConnection {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private Context context;
    private boolean cacheEnabled;
    private ServiceCallback listener;
    private S service;
    private Class<S> serviceClass;
    private T result;
    private long startTime;
    private int unbindDelay;
    /**
     * Static, so it is shared by every instance. Entries are added only by registerDeathRecipient
     * when caching is enabled, and are removed when the cached binder dies.
     */
    private static final Map<Class, IInterface> serviceCache = new ConcurrentHashMap();

    public interface ServiceCallback {
        void onBindRejected();

        void onError(Throwable throwable);

        void onLoadError(Throwable throwable);

        void onTimeout();
    }

    /**
     * Only stores the context and the class. The callable passed to super is never run, because
     * nothing calls run(); the future completes only through set().
     */
    public BinderFuture(Context context, Class<S> serviceClass) {
        // The result is delivered through set(); the callable itself only fails.
        super(() -> {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        });
        this.context = context;
        this.serviceClass = serviceClass;
        AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + serviceClass.getPackage().toString() + serviceClass);
    }

    /**
     * Returns true once the service field holds an interface built from the binder. Any failure,
     * including a dead binder during linkToDeath, is logged and reported through onLoadError, and
     * false is returned.
     */
    private boolean loadService(IBinder binder) {
        try {
            AppLog.debug(TAG, this.serviceClass.getCanonicalName());
            // Loads a companion class whose name is the service class's canonical name plus a
            // suffix, then calls a static method on it that takes the IBinder and returns the
            // interface.
            Class<?> cls = Class.forName(this.serviceClass.getCanonicalName() + StringDecoder.decode(new byte[]{}, ""));
            this.service = (S) cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""), IBinder.class).invoke(null, binder);
            AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, "") + this.serviceClass + StringDecoder.decode(new byte[]{}, "") + binder + StringDecoder.decode(new byte[]{}, ""));
            registerDeathRecipient(binder);
            return true;
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder.decode(new byte[]{}, "") + this.serviceClass, e);
            ServiceCallback serviceCallback = this.listener;
            if (serviceCallback != null) {
                serviceCallback.onLoadError(e);
                return false;
            }
            return false;
        }
    }

    /**
     * Returns null when caching is disabled, even if another instance has cached this class.
     */
    private S getCachedService() {
        if (this.cacheEnabled) {
            IInterface cached = serviceCache.get(this.serviceClass);
            if (cached != null) {
                AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, "") + this.serviceClass + StringDecoder.decode(new byte[]{}, "") + cached + StringDecoder.decode(new byte[]{}, ""));
                return (S) cached;
            }
        }
        return null;
    }

    /**
     * Only does anything when caching is enabled. linkToDeath runs before the put, so a binder
     * that is already dead throws and is never cached.
     */
    private void registerDeathRecipient(IBinder binder) throws RemoteException {
        if (this.cacheEnabled) {
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override // android.os.IBinder.DeathRecipient
                public void binderDied() {
                    AppLog.warn(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + BinderFuture.this.serviceClass + StringDecoder.decode(new byte[]{}, "") + BinderFuture.this.service + StringDecoder.decode(new byte[]{}, ""));
                    BinderFuture.serviceCache.remove(BinderFuture.this.serviceClass);
                }
            }, 0);
            AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, "") + this.serviceClass + StringDecoder.decode(new byte[]{}, "") + this.service + StringDecoder.decode(new byte[]{}, ""));
            serviceCache.put(this.serviceClass, this.service);
        }
    }

    /**
     * Any exception from toResult is logged, reported through onError and turned into a null
     * result, so callers see null rather than an exception.
     */
    private T convertService(S serviceInterface) {
        T converted;
        try {
            converted = toResult(serviceInterface);
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder.decode(new byte[]{}, "") + this.serviceClass, e);
            ServiceCallback serviceCallback = this.listener;
            if (serviceCallback != null) {
                serviceCallback.onError(e);
                converted = null;
            } else {
                converted = null;
            }
        }
        // The logged time runs from the startTime set in fetchWithTimeout, so on a cache hit it
        // covers only the conversion.
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, "") + this.serviceClass + StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - this.startTime) + StringDecoder.decode(new byte[]{}, ""));
        return converted;
    }

    /**
     * Unbinds this connection. A positive delay posts the unbind to the background handler,
     * keeping the service bound a while longer; zero or a negative value unbinds on the current
     * thread.
     */
    private void unbind() {
        SafeTask task = new SafeTask(TAG, StringDecoder.decode(new byte[]{}, "")) {
            @Override // com.miui.zeus.mimo.sdk.SafeTask
            public void execute() {
                BinderFuture.this.context.unbindService(BinderFuture.this);
                AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + BinderFuture.this.serviceClass + StringDecoder.decode(new byte[]{}, "") + BinderFuture.this.service + StringDecoder.decode(new byte[]{}, ""));
            }
        };
        if (this.unbindDelay > 0) {
            BackgroundHandler.getHandler().postDelayed(task, this.unbindDelay);
        } else {
            task.run();
        }
    }

    /**
     * Each setter returns this so calls can be chained before fetch. The cache flag controls both
     * reading from the cache and writing to it.
     */
    public BinderFuture setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public BinderFuture setListener(ServiceCallback serviceCallback) {
        this.listener = serviceCallback;
        return this;
    }

    public BinderFuture setUnbindDelay(int unbindDelay) {
        this.unbindDelay = unbindDelay;
        return this;
    }

    /**
     * Implemented by subclasses to read the wanted value from the connected interface. It may run
     * on the caller's thread on a cache hit, or on a pool thread after binding.
     */
    public abstract T toResult(S serviceInterface) throws RemoteException;

    /**
     * A timeout of 0 makes fetchWithTimeout wait with no limit.
     */
    public T fetch(Intent intent) {
        return fetchWithTimeout(intent, 0L);
    }

    /**
     * Returns the fetched value, or null after a timeout, a bind rejection or an error, each
     * reported to the listener when one is set. The future completes only once, so a later bound
     * fetch on the same instance returns the first value at once.
     */
    public T fetchWithTimeout(Intent intent, long timeoutMillis) {
        T fetched;
        // Binder connection callbacks arrive on the main thread, so blocking that thread in get()
        // would keep onServiceConnected from ever running.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""));
        }
        this.startTime = System.currentTimeMillis();
        this.service = getCachedService();
        S cachedService = this.service;
        if (cachedService != null) {
            fetched = convertService(cachedService);
        } else if (this.context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            try {
                // Blocks until onServiceConnected's task calls set(). For example, a timeout of
                // 3000 throws TimeoutException after three seconds with no connection.
                fetched = timeoutMillis <= 0 ? get() : get(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                AppLog.error(TAG, StringDecoder.decode(new byte[]{}, "") + this.serviceClass + StringDecoder.decode(new byte[]{}, ""), e);
                ServiceCallback serviceCallback = this.listener;
                if (serviceCallback != null) {
                    serviceCallback.onTimeout();
                }
                unbind();
                fetched = null;
            } catch (Exception e) {
                AppLog.error(TAG, StringDecoder.decode(new byte[]{}, "") + this.serviceClass, e);
                ServiceCallback serviceCallback = this.listener;
                if (serviceCallback != null) {
                    serviceCallback.onError(e);
                }
                unbind();
                fetched = null;
            }
        } else {
            // Binding was refused, so there is no connection to unbind.
            AppLog.error(TAG, StringDecoder.decode(new byte[]{}, "") + this.serviceClass);
            ServiceCallback serviceCallback = this.listener;
            if (serviceCallback != null) {
                serviceCallback.onBindRejected();
                return null;
            }
            fetched = null;
        }
        return fetched;
    }

    /**
     * Reports only the static cache state and ignores whether any instance has caching enabled.
     */
    public static boolean isCached(Class cls) {
        return serviceCache.containsKey(cls);
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName name, final IBinder binder) {
        SafeTask task = new SafeTask(TAG, StringDecoder.decode(new byte[]{}, "")) {
            @Override // com.miui.zeus.mimo.sdk.SafeTask
            public void execute() {
                if (BinderFuture.this.loadService(binder)) {
                    BinderFuture<T, S> binderFuture = BinderFuture.this;
                    // The result is stored and then set, which wakes the thread blocked in get().
                    // Unbinding comes after, so the connection stays open while toResult uses it.
                    binderFuture.result = binderFuture.convertService(binderFuture.service);
                    binderFuture.set(binderFuture.result);
                    BinderFuture.this.unbind();
                } else {
                    // No interface from the binder: end the fetch that waits on get(), with no result.
                    BinderFuture.this.unbind();
                    BinderFuture.this.set(null);
                }
            }
        };
        ThreadPools.THREAD_POOL_EXECUTOR.execute(task);
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName name) {
    }
}
