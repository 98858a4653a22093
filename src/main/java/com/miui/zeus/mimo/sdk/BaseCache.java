/*
 * Keeps downloaded files keyed by URL and tells registered listeners when a download finishes.
 * requestFile records the URL in loadingKeys, which drops repeat requests while one is in flight,
 * and hands the URL, the storage's edit path and the request to the dispatcher. The dispatcher
 * reports back through callback, which clears the key, checks the file through storage.commit via
 * checkCache, and routes to onDownloadSuccess or onDownloadFailure for logging, tracking and
 * listener fan-out. resolvePath reads the stored path, and for downloads first tries to pull the
 * entry from the disk cache proxy service.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import mimo_1011.support.strings.StringDecoder;

public class BaseCache {

    /**
     * Passed to the PatchProxy.proxy checks at the top of most methods; when a proxy result
     * reports isSupported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Copy-on-write set, so the loops in onDownloadSuccess and onDownloadFailure walk a snapshot
     * and a listener added or removed during a callback does not disturb them; being a set, the
     * same listener is held once.
     */
    private final CopyOnWriteArraySet<CacheListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * URLs with a download in flight: requestFile adds them and callback removes them on either
     * outcome, so a URL can be requested again once its result has arrived.
     */
    private final List<String> loadingKeys = new CopyOnWriteArrayList<>();
    private CacheStore storage = null;
    private CacheEventDispatcher dispatcher = null;
    /**
     * Registered on the dispatcher by the constructor; it reaches the outer instance through the
     * static helpers, passing BaseCache.this.
     */
    private CacheDownloadListener callback = new CacheDownloadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(String url, @NonNull final CacheRequest request, final long startTime) {
            if (PatchProxy.proxy(new Object[]{url, request, new Long(startTime)}, this, changeQuickRedirect, false, 2361, new Class[]{String.class, CacheRequest.class, long.class}, Void.TYPE).isSupported) {
                return;
            }
            // Eviction runs on a background thread, so it may still be running when the commit
            // check below happens.
            if (request.shouldEvict()) {
                evictCache(url);
            }

            // The isEmpty check only skips a needless remove; removing a URL that is absent
            // changes nothing.
            if (!loadingKeys.isEmpty()) {
                loadingKeys.remove(url);
            }

            // Checks the downloaded file with isLocal true; a failed CacheResult is turned into a
            // DiagnosisResult with its step and message, so listeners hear of a failure even
            // though the download itself reported success.
            final CacheResult result = checkCache(BaseCache.this, url, true);

            if (!result.isSuccess()) {
                notifyFailure(BaseCache.this, url, request, startTime, new DiagnosisResult(result.getStep(), null, new Throwable(result.getMessage())));
            } else {
                notifySuccess(BaseCache.this, url, request, startTime);
            }
        }

        @Override
        public void onFailure(String url, @NonNull CacheRequest request, long startTime, @NonNull DiagnosisResult result) {
            if (PatchProxy.proxy(new Object[]{url, request, new Long(startTime), result}, this, changeQuickRedirect, false, 2362, new Class[]{String.class, CacheRequest.class, long.class, DiagnosisResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!loadingKeys.isEmpty()) {
                loadingKeys.remove(url);
            }
            // Runs storage.commit through queryFile with isLocal false and discards the answer,
            // before listeners are told of the failure.
            isCached(url, false);
            notifyFailure(BaseCache.this, url, request, startTime, result);
        }
    };

    /**
     * Either argument may be null: without storage, path lookups return null and commit checks
     * fail; without a dispatcher, requestFile only records the key, which then stays and makes
     * later requests for that URL return early.
     */
    public BaseCache(CacheStore storage, CacheEventDispatcher dispatcher) {
        this.storage = storage;
        this.dispatcher = dispatcher;
        if (dispatcher != null) {
            dispatcher.setListener(callback);
        }
    }

    /**
     * Returns the stored path for url, or null for an empty url or no storage. When storage has no
     * path and isDownload is true, it asks the disk cache proxy service to load the entry at
     * storage.getFilePath(url); a result of 0 counts as success and is followed by getLocalPath
     * and isCached(url, true). Any other code or an exception is only logged, and storage.get is
     * read again either way, so the result can still be null.
     */
    public String resolvePath(String url, boolean isDownload) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Byte(isDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2351, new Class[]{String.class, Boolean.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!TextUtils.isEmpty(url) && storage != null) {
            String localPath = storage.get(url);
            if (localPath != null) {
                AppLog.info(TAG, StringDecoder.decode(new byte[]{}, ""));
                return localPath;
            }

            // Not found locally: ask the MSA disk cache service for the entry
            if (isDownload) {
                try {
                    MsaDiskLruCacheProxyService msaService = new MsaDiskLruCacheProxyService(AppContextHolder.getAppContext());
                    int result = msaService.loadEntry(storage.getFilePath(url));
                    if (result == 0) {
                        AppLog.info(TAG, StringDecoder.decode(new byte[]{}, ""));
                        getLocalPath(url);
                        isCached(url, true);
                    } else {
                        AppLog.info(TAG, StringDecoder.decode(new byte[]{}, "") + result);
                    }
                } catch (Throwable e) {
                    AppLog.info(TAG, StringDecoder.decode(new byte[]{}, "") + e.getMessage());
                }
            }
            return storage.get(url);
        }
        return null;
    }

    /**
     * Static bridge that callback uses to reach the private queryFile; baseCache must not be null.
     */
    public static CacheResult checkCache(BaseCache baseCache, String url, boolean isLocal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseCache, url, new Byte(isLocal ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2358, new Class[]{BaseCache.class, String.class, Boolean.TYPE}, CacheResult.class);
        if (proxyResult.isSupported) {
            return (CacheResult) proxyResult.result;
        }
        return baseCache.queryFile(url, isLocal);
    }

    /**
     * Static bridge from callback to the private, synchronized onDownloadFailure.
     */
    public static void notifyFailure(BaseCache baseCache, String url, CacheRequest cacheRequest, long startTime, DiagnosisResult diagnosisResult) {
        if (PatchProxy.proxy(new Object[]{baseCache, url, cacheRequest, new Long(startTime), diagnosisResult}, null, changeQuickRedirect, true, 2359, new Class[]{BaseCache.class, String.class, CacheRequest.class, Long.TYPE, DiagnosisResult.class}, Void.TYPE).isSupported) {
            return;
        }
        baseCache.onDownloadFailure(url, cacheRequest, startTime, diagnosisResult);
    }

    /**
     * Static bridge from callback to the private, synchronized onDownloadSuccess.
     */
    public static void notifySuccess(BaseCache baseCache, String url, CacheRequest cacheRequest, long startTime) {
        if (PatchProxy.proxy(new Object[]{baseCache, url, cacheRequest, new Long(startTime)}, null, changeQuickRedirect, true, 2360, new Class[]{BaseCache.class, String.class, CacheRequest.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        baseCache.onDownloadSuccess(url, cacheRequest, startTime);
    }

    /**
     * Returns the field itself, not a copy, so changes through it affect request de-duplication.
     */
    public static List getLoadingKeys(BaseCache baseCache) {
        return baseCache.loadingKeys;
    }

    public static CacheStore getStorage(BaseCache baseCache) {
        return baseCache.storage;
    }

    /**
     * Returns storage.edit(url), the same call requestFile uses to get the path handed to the
     * dispatcher; null when there is no storage.
     */
    public String getLocalPath(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2352, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (storage != null) {
            return storage.edit(url);
        }
        return null;
    }

    /**
     * Reduces queryFile's CacheResult to a boolean: a failed result, including the no-storage
     * case, gives false, otherwise the result's data is returned.
     */
    public boolean isCached(String url, boolean isLocal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Byte(isLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2353, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        CacheResult<Boolean> result = queryFile(url, isLocal);

        if (result.isSuccess()) {
            return result.getData();
        }

        return false;
    }

    /**
     * Null listeners are ignored, and adding one already present has no effect.
     */
    public synchronized void addListener(CacheListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2348, new Class[]{CacheListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(CacheListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2349, new Class[]{CacheListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Empty URLs and URLs already in loadingKeys return early, so repeated requests for one URL
     * give one dispatcher call; being synchronized keeps the contains-then-add pair from
     * interleaving with another requestFile call.
     */
    public synchronized void requestFile(final String url, @NonNull final CacheRequest request) {
        if (PatchProxy.proxy(new Object[]{url, request}, this, changeQuickRedirect, false, 2350, new Class[]{String.class, CacheRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (loadingKeys.contains(url)) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + request.getName());
        loadingKeys.add(url);
        if (this.dispatcher != null) {
            this.dispatcher.onRequest(url, this.storage.edit(url), request);
        }
    }

    /**
     * Every commit check in this class ends here; without storage it returns a failure tagged with
     * the commit-file diagnosis step instead of throwing.
     */
    private CacheResult<Boolean> queryFile(String url, boolean isLocal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Byte(isLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2354, new Class[]{String.class, Boolean.TYPE}, CacheResult.class);
        if (proxyResult.isSupported) {
            return (CacheResult) proxyResult.result;
        }
        if (storage == null) {
            return CacheResult.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, StringDecoder.decode(new byte[]{}, ""));
        }

        return storage.commit(url, isLocal);
    }

    /**
     * Returns at once; deleting the proxy service entry at storage.getFilePath(key) runs on
     * ThreadPools.THREAD_POOL_EXECUTOR, and any Throwable, including one from absent storage, is
     * caught and only logged.
     */
    public void evictCache(final String key) {

        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2355, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2363, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    MsaDiskLruCacheProxyService msaService = new MsaDiskLruCacheProxyService(AppContextHolder.getAppContext());
                    int result = msaService.deleteEntry(storage.getFilePath(key));

                    // A result of 0 is logged as success; any other code is logged together with
                    // its value.
                    if (result == 0) {
                        AppLog.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    } else {
                        AppLog.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + result);
                    }
                } catch (Throwable e) {
                    AppLog.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + e.getMessage());
                }
            }
        });
    }

    private synchronized void onDownloadSuccess(String url, @NonNull final CacheRequest request, long startTime) {
        if (PatchProxy.proxy(new Object[]{url, request, new Long(startTime)}, this, changeQuickRedirect, false, 2356, new Class[]{String.class, CacheRequest.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Wall-clock milliseconds since the startTime the dispatcher supplied; for example, a
        // start of 1000 and a current time of 1250 give 250.
        long costTime = System.currentTimeMillis() - startTime;

        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + request.getName() + StringDecoder.decode(new byte[]{}, "") + costTime + StringDecoder.decode(new byte[]{}, ""));

        AdTracker.trackAdEvent(request.getName(), request.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), startTime, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        for (CacheListener listener : listeners) {
            if (listener != null) {
                listener.onSuccess(url);
            }
        }
    }

    private synchronized void onDownloadFailure(String url, @NonNull CacheRequest request, long startTime, @NonNull DiagnosisResult result) {
        if (PatchProxy.proxy(new Object[]{url, request, new Long(startTime), result}, this, changeQuickRedirect, false, 2357, new Class[]{String.class, CacheRequest.class, Long.TYPE, DiagnosisResult.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.error(TAG, StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + request.getName() + StringDecoder.decode(new byte[]{}, "") + result.buildMessage());
        // The type selects how much detail goes into the tracked error: 0 gives the step only, 1
        // adds the error message, 2 adds the detail code and title; for any other type nothing is
        // tracked here, though the ad event below is still sent.
        if (result.getType() == 0) {
            Tracker.track(request.getName(), ErrorFactory.create(result.getStep()));
        } else if (result.getType() == 1) {
            Tracker.track(request.getName(), ErrorFactory.create(result.getStep(), result.getErrorMessage()));
        } else if (result.getType() == 2) {
            Tracker.track(request.getName(), ErrorFactory.create(result.getStep(), result.getDetailCode(), result.getDetailTitle()));
        }
        AdTracker.trackAdEvent(request.getName(), request.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), result.getStep().name(), url, startTime, Result.getCodeString(result), Result.getErrorMessage(result));
        // Listeners run while this method holds the instance lock, so a listener that calls
        // requestFile on the same thread re-enters the lock rather than blocking.
        for (CacheListener listener : listeners) {
            if (listener != null) {
                listener.onFailure(url);
            }
        }
    }

    /**
     * Callbacks receive only the URL; failure details go to the logs and trackers instead.
     */
    public interface CacheListener {
        void onSuccess(String url);

        void onFailure(String url);
    }
}
