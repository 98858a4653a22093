/*
 * Serves one remote URL to local sockets through a single shared ProxyHttpResponse, which reads
 * from a CacheFile. The ProxyHttpResponse is created on the first request and shut down once no
 * request is in progress. processRequest counts the caller in clientCount, lets prepareProxy build
 * the response object if needed, writes the response, and then lets releaseIfIdle take the count
 * back down. The cache file is either generated from the config or taken from a supplied local
 * cache path. Cache progress and errors reach registered CacheListeners through ListenerHandler,
 * which posts progress to the main thread. markForRelease sets a flag that makes later requests
 * interrupt the response object and lets release delete a generated cache file.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.File;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpProxyCache {
    private CacheFile cacheFile;
    /**
     * Created by prepareProxy and set to null by releaseIfIdle and release; volatile so that the
     * read in processRequest, outside any lock, sees the latest reference.
     */
    private volatile ProxyHttpResponse proxy;
    private final CacheListener listenerProxy;
    /**
     * Number of requests currently inside processRequest; when a decrement brings it to zero or
     * below, the response object is shut down.
     */
    private final AtomicInteger clientCount = new AtomicInteger(0);
    /**
     * A copy-on-write list, so ListenerHandler can iterate it on the main thread while listeners
     * are added or removed from other threads.
     */
    private final List<CacheListener> listeners = new CopyOnWriteArrayList<>();
    private final String url;
    private final ProxyConfig config;
    private boolean released = false; //是否释放标记为true
    /**
     * When non-null, the cache file is built at this path instead of one generated by the config,
     * and release then leaves the file on disk.
     */
    private String localCachePath = null;

    public HttpProxyCache(String url, ProxyConfig config) {
        this.url = Preconditions.checkNotNull(url);
        this.config = Preconditions.checkNotNull(config);
        this.listenerProxy = new ListenerHandler(url, this.listeners);
    }

    public HttpProxyCache(String url, ProxyConfig proxyConfig, String localCachePath) {
        this(url, proxyConfig);
        this.localCachePath = localCachePath;
    }

    /**
     * The count is raised before prepareProxy, so a request finishing on another thread decrements
     * to at least one and does not shut down the proxy this request is about to use.
     */
    public void processRequest(ProxyRequest request, Socket socket) {
        try {
            this.clientCount.incrementAndGet();
            prepareProxy();
            this.proxy.writeResponse(request, socket);
        } catch (Exception e) {
            e.printStackTrace();
            // Only ProxyCacheException is passed to listeners; any other exception is just
            // printed.
            if (e instanceof ProxyCacheException) {
                listenerProxy.onError(e);
            }
        } finally {
            // Runs on success and on failure, so every increment above is matched by exactly one
            // decrement.
            releaseIfIdle();
        }
    }

    public void addListener(CacheListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(CacheListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Clears listeners and detaches and shuts down any live proxy before the count is reset. The
     * cache file is deleted only when markForRelease was called and no local cache path was given.
     */
    public void release() {
        this.listeners.clear();
        if (this.proxy != null) {
            this.proxy.setListener(null);
            this.proxy.shutdown();
            this.proxy = null;
        }
        this.clientCount.set(0);
        if (cacheFile != null && cacheFile.file != null) {
            // 已标记释放且未使用本地缓存地址时删除缓存文件
            if (released && localCachePath == null) {
                cacheFile.file.delete();
            }
        }
    }

    /**
     * Sets the flag read by prepareProxy and release; nothing in this class clears it again.
     */
    public void markForRelease(String finalUrl) {
        this.released = true;
    }

    /**
     * Synchronized so that two first requests arriving together build only one proxy. After
     * markForRelease, every request interrupts the proxy, whether it was just created or already
     * existed.
     */
    private synchronized void prepareProxy() throws ProxyCacheException {
        if (this.proxy == null) {
            if (localCachePath == null) {
                this.proxy = createProxy();
            } else {
                createProxyForUrl(localCachePath);
            }
        }
        if (released) {
            proxy.interrupt();
        }
    }

    /**
     * Stores the new proxy in the field itself instead of returning it. The CacheFile is built
     * from the path alone, without the config's disk usage.
     */
    private void createProxyForUrl(String localUrl) throws ProxyCacheException {
        SourceInfo source = new SourceInfo(this.url, this.config.sourceInfoStorage, this.config.headerInjector);
        //引用本地缓存地址构造缓存文件
        CacheFile file = new CacheFile(localUrl);
        this.cacheFile = file;
        ProxyHttpResponse proxy = new ProxyHttpResponse(source, file);
        proxy.setListener(this.listenerProxy);
        this.proxy = proxy;
    }

    private ProxyHttpResponse createProxy() throws ProxyCacheException {
        SourceInfo source = new SourceInfo(this.url, this.config.sourceInfoStorage, this.config.headerInjector);
        // The file location comes from the config's mapping of this URL, and the config's
        // diskUsage is handed to the CacheFile.
        CacheFile file = new CacheFile(this.config.generateCacheFile(this.url), this.config.diskUsage);
        this.cacheFile = file;
        ProxyHttpResponse proxy = new ProxyHttpResponse(source, file);
        proxy.setListener(this.listenerProxy);
        return proxy;
    }

    /**
     * Shares the lock with prepareProxy, so shutdown and creation never interleave. Example: two
     * clients raise the count to 2. The first to finish leaves 1 and keeps the proxy; the second
     * leaves 0 and shuts it down, and the next request builds a new one.
     */
    private synchronized void releaseIfIdle() {
        if (this.clientCount.decrementAndGet() <= 0 && this.proxy != null) {
            this.proxy.shutdown();
            this.proxy = null;
        }
    }

    public int getClientCount() {
        return this.clientCount.get();
    }

    /**
     * Bound to the main looper, so handleMessage and every listener's onCacheAvailable run on the
     * main thread.
     */
    public static final class ListenerHandler extends Handler implements CacheListener {

        private final String url;
        private final List<CacheListener> listeners;

        public ListenerHandler(String url, List<CacheListener> listeners) {
            super(Looper.getMainLooper());
            this.url = url;
            this.listeners = listeners;
        }

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            // The url argument is not put in the message; handleMessage reports the url given to
            // the constructor instead.
            Message message = obtainMessage();
            message.arg1 = percentsAvailable;
            message.obj = cacheFile;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            for (CacheListener listener : listeners) {
                listener.onCacheAvailable((File) msg.obj, url, msg.arg1);
            }
        }

        @Override
        public void onError(Throwable thr) {
            for (CacheListener listener : listeners) {
                listener.onError(thr);
            }
        }
    }
}
