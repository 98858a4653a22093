/*
 * Runs a small HTTP server on the loopback address so a player can fetch videos through a cache.
 * The constructor opens the server socket and starts a daemon thread that accepts connections and
 * hands each one to a pool. Each connection is parsed as a ProxyRequest whose URI is decoded back
 * to the video's URL, and that URL's HttpProxyCache writes the answer. One HttpProxyCache is kept
 * per URL in clients, and listeners registered for a URL go to that same instance.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local HTTP proxy of videos: a player is given the proxy's URL for a video, and the proxy answers each request
 * (read by ProxyRequest) through the video's HttpProxyCache, which serves the bytes from its cache file while it
 * fills it from the source.
 */
public class VideoProxyCache {
    private static final String TAG = "VideoProxyCache";
    private static final String PROXY_HOST = "127.0.0.1";
    private final ConcurrentHashMap<String, HttpProxyCache> clients = new ConcurrentHashMap<>();
    /**
     * At most 8 connections are served at once; further ones wait in the pool's queue.
     */
    private final ExecutorService requestExecutor = Executors.newFixedThreadPool(8);
    private final ProxyConfig config;
    private ServerSocket serverSocket;
    private Thread waitThread;

    private VideoProxyCache(ProxyConfig config) {
        this.config = config;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
            waitThread = new Thread(this::waitForRequests, TAG);
            waitThread.setDaemon(true);
            waitThread.start();
        } catch (IOException e) {
            // On failure serverSocket stays null, isReady() is false and getProxyUrl hands out the
            // video's own URL.
            AppLog.error(TAG, "Error starting the local proxy server", e);
        }
    }

    public boolean isReady() {
        return serverSocket != null && !serverSocket.isClosed() && waitThread.isAlive();
    }

    // The proxy's URL of the video, or the video's own URL when the proxy does not run.
    public String getProxyUrl(String url) {
        if (!isReady()) {
            return url;
        }
        return "http://" + PROXY_HOST + ":" + serverSocket.getLocalPort() + "/" + CodecUtils.encodeUrl(url);
    }

    public void registerListener(CacheListener listener, String url) {
        getClient(url).addListener(listener);
    }

    public void unregisterListener(CacheListener listener, String url) {
        getClient(url).removeListener(listener);
    }

    public boolean isCached(String url) {
        // Only the file's existence is checked.
        return getCacheFile(url).exists();
    }

    public File getCacheFile(String url) {
        return config.generateCacheFile(url);
    }

    private HttpProxyCache getClient(String url) {
        HttpProxyCache client = clients.get(url);
        if (client == null) {
            client = new HttpProxyCache(url, config);
            // Two threads may both build a client for a new URL. putIfAbsent keeps the one stored
            // first and the other is dropped, so every caller shares one client per URL.
            HttpProxyCache known = clients.putIfAbsent(url, client);
            if (known != null) {
                client = known;
            }
        }
        return client;
    }

    private void waitForRequests() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                final Socket socket = serverSocket.accept();
                requestExecutor.execute(() -> processSocket(socket));
            } catch (IOException e) {
                AppLog.error(TAG, "Error accepting a request of the local proxy", e);
                // An accept error ends the loop; the thread then ends and isReady() turns false.
                return;
            }
        }
    }

    private void processSocket(Socket socket) {
        try {
            ProxyRequest request = ProxyRequest.parse(socket.getInputStream());
            getClient(CodecUtils.decodeUrl(request.uri)).processRequest(request, socket);
        } catch (Exception e) {
            AppLog.error(TAG, "Error processing a request of the local proxy", e);
        } finally {
            // The socket is closed whether the request was served or failed.
            CodecUtils.closeQuietly(socket);
        }
    }

    public static class Builder {
        private final File cacheRoot;
        private long maxCacheSize = CacheConfig.MAX_CACHE_SIZE;
        private KeyResolver keyResolver = new UrlFileNamer();

        public Builder(Context context) {
            // Cache files go in a video-cache folder of the app's cache directory. maxCacheSize
            // and keyResolver keep their defaults unless set before build().
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder keyResolver(KeyResolver keyResolver) {
            this.keyResolver = keyResolver;
            return this;
        }

        public VideoProxyCache build() {
            return new VideoProxyCache(new ProxyConfig(cacheRoot, keyResolver, new MaxSizeCacheSpec(maxCacheSize)));
        }
    }
}
