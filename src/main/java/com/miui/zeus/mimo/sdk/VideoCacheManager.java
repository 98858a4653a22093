/*
 * Pre-loads ad videos through a local proxy disk cache and copies finished files into the app's
 * storage. loadVideoPath serves playback: it flags the URL's digest as not pre-loading, registers
 * a callback and returns the proxy address. cacheVideo serves pre-loading: on a pool thread it
 * reads the proxy stream to its end, and it stops early once playback has flipped that same flag.
 * Both paths finish in persistFile, which copies the cached file on another pool thread and can
 * evict the URL from the downloader cache. The digest-keyed flag map is the state the two paths
 * share.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The first constant is used as the log tag, and the two suffixes mark files that isValidFile
     * treats as not yet final.
     */
    private static final String KEY_PREFIX = StringDecoder.decode(new byte[]{}, "");
    private static final String TMP_SUFFIX = StringDecoder.decode(new byte[]{}, "");
    private static final String DONE_SUFFIX = StringDecoder.decode(new byte[]{}, "");
    private VideoProxyCache diskCache;
    /**
     * Maps a URL digest to true while a pre-load reads that URL and to false once playback has
     * asked for it. It is a concurrent map because both the caller and the pool threads write to
     * it.
     */
    private Map<String, Boolean> downloadingUrls;
    private BaseCache downloader;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final VideoCacheManager instance = new VideoCacheManager();

        private InstanceHolder() {
        }

        public static VideoCacheManager get() {
            return instance;
        }
    }

    public static String getKeyPrefix() {
        return KEY_PREFIX;
    }

    public static VideoCacheManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1856, new Class[0], VideoCacheManager.class);
        return proxy.isSupported ? (VideoCacheManager) proxy.result : InstanceHolder.get();
    }

    private VideoCacheManager() {
        this.downloadingUrls = new ConcurrentHashMap<>();
        // 209715200 bytes is 200 × 1024 × 1024, a 200 MiB cap. KeyGenerator decides the cache key
        // for each URL.
        this.diskCache = new VideoProxyCache.Builder(SdkContext.getAppContext()).maxCacheSize(209715200L).keyResolver(new KeyGenerator()).build();
        this.downloader = DiskCacheManager.getInstance();
    }

    public boolean isAvailable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1860, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.diskCache.isReady();
    }

    public String loadVideoPath(String url, boolean evictOriginal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, new Byte(evictOriginal ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1857, new Class[]{String.class, Boolean.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Setting false makes a running pre-load of the same URL stop after its next chunk. A
        // pre-load task that starts after this call sets the flag back to true.
        this.downloadingUrls.put(HashUtils.digestString(url), false);
        this.diskCache.registerListener(new DownloadCallback(evictOriginal, url), url);
        return this.diskCache.getProxyUrl(url);
    }

    public File getCachedFile(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1858, new Class[]{String.class}, File.class);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        // Returns null unless the proxy cache reports the URL as cached.
        if (this.diskCache.isCached(url)) {
            return this.diskCache.getCacheFile(url);
        }
        return null;
    }

    public void cacheVideo(BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 1859, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both fields are read on the calling thread, before the task is queued.
        String videoUrl = baseAdInfo.getVideoUrl();
        boolean isUseMsaDiskLruCache = baseAdInfo.isUseMsaDiskLruCache();
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1865, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String urlKey = HashUtils.digestString(videoUrl);
                VideoCacheManager.getDownloadingUrls(VideoCacheManager.this).put(urlKey, true);
                // Reading goes through the proxy address rather than the original URL, and the
                // file is later looked up in the proxy's cache.
                String proxyUrl = VideoCacheManager.getDiskCache(VideoCacheManager.this).getProxyUrl(videoUrl);
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(proxyUrl).openConnection();
                    // Connect and read each time out after 10 seconds, and a timeout lands in the
                    // catch below.
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(10000);
                    InputStream inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    byte[] buffer = new byte[8192];
                    // Starting at -1 turns total into a flag as well as a count. One 8192-byte
                    // read leaves 8191, and total stays -1 only when the stream ends before any
                    // byte arrives.
                    int total = -1;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        total += read;
                        // Stop pre-loading once the URL has been marked as no longer downloading
                        Boolean downloading = (Boolean) VideoCacheManager.getDownloadingUrls(VideoCacheManager.this).get(urlKey);
                        // A missing entry keeps the read going; only an explicit false from
                        // loadVideoPath stops the pre-load.
                        if (downloading != null && !downloading.booleanValue()) {
                            break;
                        }
                    }
                    File cacheFile = VideoCacheManager.getDiskCache(VideoCacheManager.this).getCacheFile(videoUrl);
                    // An empty response deletes any file the proxy cache holds for this URL.
                    if (total == -1) {
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                    } else if (VideoCacheManager.getDiskCache(VideoCacheManager.this).isCached(videoUrl) && cacheFile.exists()) {
                        AppLog.debug(VideoCacheManager.getKeyPrefix(), StringDecoder.decode(new byte[]{}, "") + cacheFile.getAbsolutePath());
                        VideoCacheManager.this.persistFile(cacheFile, videoUrl, isUseMsaDiskLruCache);
                    }
                } catch (Exception ignored) {
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        });
        // The tracking event is sent from the calling thread as soon as the task is queued,
        // whatever the download's outcome.
        AdTracker.trackAdEvent(baseAdInfo.getUpId(), baseAdInfo.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis(), null);
    }

    private boolean isValidFile(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1861, new Class[]{File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns true when the name ends in either suffix. The callback then only logs progress
        // and does not persist the file.
        if (file.getName().endsWith(TMP_SUFFIX) || file.getName().endsWith(DONE_SUFFIX)) {
            return true;
        }
        return false;
    }

    private void persistFile(final File file, final String url, final boolean evictOriginal) {
        if (PatchProxy.proxy(new Object[]{file, url, new Byte(evictOriginal ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1862, new Class[]{File.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The copy runs on a pool thread, so callers, including cache callbacks, return at once.
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1866, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The file is copied into a files subdirectory under its own name plus a
                    // suffix. The downloader calls that follow run only when the copy succeeds,
                    // and their results only choose a log message.
                    if (FileUtils.copyFile(file.getAbsolutePath(), StorageUtils.getFilesSubDir(SdkContext.getAppContext(), StringDecoder.decode(new byte[]{}, "")), file.getName() + StringDecoder.decode(new byte[]{}, ""))) {
                        VideoCacheManager.getDownloader(VideoCacheManager.this).getLocalPath(url);
                        if (VideoCacheManager.getDownloader(VideoCacheManager.this).isCached(url, true)) {
                            AppLog.debug(VideoCacheManager.getKeyPrefix(), StringDecoder.decode(new byte[]{}, ""));
                        } else {
                            AppLog.debug(VideoCacheManager.getKeyPrefix(), StringDecoder.decode(new byte[]{}, ""));
                        }
                    }
                    // When the flag is set and the downloader resolves a non-empty path for the
                    // URL, that entry is evicted. This step runs whether or not the copy
                    // succeeded.
                    if (evictOriginal) {
                        if (!TextUtils.isEmpty(VideoCacheManager.getDownloader(VideoCacheManager.this).resolvePath(url, false))) {
                            VideoCacheManager.getDownloader(VideoCacheManager.this).evictCache(url);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Builds the cache key from the same digest that keys the flag map, plus a fixed suffix.
     */
    public static class KeyGenerator implements KeyResolver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private KeyGenerator() {
        }

        @Override // com.miui.zeus.mimo.sdk.KeyResolver
        public String generateKey(String url) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1869, new Class[]{String.class}, String.class);
            return proxy.isSupported ? (String) proxy.result : HashUtils.digestString(url) + StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Bound to one registration. It keeps the URL it was registered under, so it unregisters with
     * that URL rather than the one reported.
     */
    public class DownloadCallback implements CacheListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean evictOriginal;
        private String url;

        public DownloadCallback(boolean evictOriginal, String url) {
            this.evictOriginal = evictOriginal;
            this.url = url;
        }

        @Override // com.miui.zeus.mimo.sdk.CacheListener
        public void onCacheAvailable(File file, String fileUrl, int percent) {
            if (PatchProxy.proxy(new Object[]{file, fileUrl, new Integer(percent)}, this, changeQuickRedirect, false, 1867, new Class[]{File.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Files with an unfinished suffix only log the percentage and leave the listener
            // registered.
            if (VideoCacheManager.this.isValidFile(file)) {
                AppLog.debug(VideoCacheManager.getKeyPrefix(), StringDecoder.decode(new byte[]{}, "") + percent + StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            AppLog.debug(VideoCacheManager.getKeyPrefix(), StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, "") + fileUrl);
            // A final file is persisted, and then the callback unregisters so later reports for
            // this URL no longer reach it.
            VideoCacheManager.this.persistFile(file, fileUrl, this.evictOriginal);
            VideoCacheManager.getDiskCache(VideoCacheManager.this).unregisterListener(this, this.url);
        }

        @Override // com.miui.zeus.mimo.sdk.CacheListener
        public void onError(Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1868, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            AppLog.debug(VideoCacheManager.getKeyPrefix(), StringDecoder.decode(new byte[]{}, "") + throwable.getMessage());
            // Errors unregister the callback without persisting anything.
            VideoCacheManager.getDiskCache(VideoCacheManager.this).unregisterListener(this, this.url);
        }
    }

    /**
     * These static accessors give the inner classes access to the private fields.
     */
    static /* synthetic */ Map getDownloadingUrls(VideoCacheManager videoCacheManager) {
        return videoCacheManager.downloadingUrls;
    }

    static /* synthetic */ VideoProxyCache getDiskCache(VideoCacheManager videoCacheManager) {
        return videoCacheManager.diskCache;
    }

    static /* synthetic */ BaseCache getDownloader(VideoCacheManager videoCacheManager) {
        return videoCacheManager.downloader;
    }
}
