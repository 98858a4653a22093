/*
 * Keeps one download task per ad in a single app-wide instance that is created on first use, so
 * repeated requests for the same ad reuse one task instead of starting parallel downloads.
 * getOrCreate looks up or builds the task, wraps the caller's listener in DelegatingListener and
 * starts the download if it is not already running. remove later deletes the task's file and its
 * map entry on a background pool. The map is the only shared state and each single call on it is
 * synchronized. Most methods first offer their call to PatchProxy and, when the result reports
 * supported, return that result without running their own body.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mimo_1011.strings.cipher.StringCipher;

public class AdCache<T extends BaseAdInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so that the unlocked read in getInstance sees a fully constructed object
     * once another thread has published it.
     */
    private static volatile AdCache instance;
    private static final String TAG = StringCipher.decode(new byte[]{}, "");
    /**
     * Keys are matched by the ad info's equals and hashCode. The synchronized wrapper covers each
     * single get, put and remove call, which matters because remove touches the map from a pool
     * thread.
     */
    private Map<T, DownloadTask> cache = Collections.synchronizedMap(new HashMap());

    private AdCache() {
    }

    /**
     * Static accessor that lets the anonymous Runnable in remove reach the map of the instance
     * that created it.
     */
    public static Map getCache(AdCache adCache) {
        return adCache.cache;
    }

    public static String getTag() {
        return TAG;
    }

    public static AdCache getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2066, new Class[0], AdCache.class);
        if (proxy.isSupported) {
            return (AdCache) proxy.result;
        }
        // The unlocked check skips locking once the instance exists. The second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no task was created for this ad, or when its entry has already been
     * removed.
     */
    public DownloadTask get(T adInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adInfo}, this, changeQuickRedirect, false, 2069, new Class[]{BaseAdInfo.class}, DownloadTask.class);
        return proxy.isSupported ? (DownloadTask) proxy.result : this.cache.get(adInfo);
    }

    public DownloadTask getOrCreate(Context context, T adInfo, InstallListener actionListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, adInfo, actionListener}, this, changeQuickRedirect, false, 2067, new Class[]{Context.class, BaseAdInfo.class, InstallListener.class}, DownloadTask.class);
        if (proxy.isSupported) {
            return (DownloadTask) proxy.result;
        }
        // The wrapper is built on every call but is only attached below when a new task is
        // created. On a cache hit the existing task keeps its earlier listener, and this one is
        // ignored.
        DelegatingListener delegatingListener = actionListener != null ? new DelegatingListener(actionListener) : null;
        DownloadTask downloadTask = this.cache.get(adInfo);
        if (downloadTask == null) {
            downloadTask = new DownloadTask(context);
            if (delegatingListener != null) {
                downloadTask.setListener(delegatingListener);
            }
            this.cache.put(adInfo, downloadTask);
        }
        // Any task whose downloading flag is false, whether new or cached, is started with the
        // ad's action URL and package name. A task that is still downloading is returned
        // untouched, so a second call does not start a second transfer.
        if (!downloadTask.downloading) {
            downloadTask.startDownload(adInfo.getActionUrl(), adInfo.getPackageName());
        }
        return downloadTask;
    }

    public void remove(final T adInfo) {
        // A null ad returns at once. Otherwise the work is queued, and this method returns before
        // the file is deleted.
        if (PatchProxy.proxy(new Object[]{adInfo}, this, changeQuickRedirect, false, 2068, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported || adInfo == null) {
            return;
        }
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2070, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The file is deleted before the entry is removed. If no task is cached for the
                // ad, nothing is deleted and the map is left as it is.
                DownloadTask downloadTask = (DownloadTask) AdCache.getCache(AdCache.this).get(adInfo);
                if (downloadTask != null) {
                    FileUtils.deletePath(downloadTask.filePath);
                    AdCache.getCache(AdCache.this).remove(adInfo);
                }
            }
        });
    }

    /**
     * Logs each callback and forwards the ad callbacks to the wrapped listener.
     */
    public static class DelegatingListener implements InstallListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private InstallListener delegate;

        public DelegatingListener(InstallListener actionListener) {
            this.delegate = actionListener;
        }

        @Override
        public void onDownloadPaused(DownloadTask downloadTask) {
            if (PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 2072, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
                return;
            }
            AppLog.debug(AdCache.getTag(), StringCipher.decode(new byte[]{}, ""));
            // The log line is written before forwarding, so it appears even if the delegate
            // throws.
            this.delegate.onDownloadPaused(downloadTask);
        }

        @Override
        public void onAdDismiss() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2079, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            AppLog.debug(AdCache.getTag(), StringCipher.decode(new byte[]{}, ""));
            this.delegate.onAdDismiss();
        }

        @Override
        public void onDownloadCompleted(DownloadTask downloadTask, String filePath) {
            if (PatchProxy.proxy(new Object[]{downloadTask, filePath}, this, changeQuickRedirect, false, 2074, new Class[]{DownloadTask.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            AppLog.debug(AdCache.getTag(), StringCipher.decode(new byte[]{}, ""), filePath);
            this.delegate.onDownloadCompleted(downloadTask, filePath);
        }

        /**
         * Messages are dropped: nothing is logged and nothing is forwarded.
         */
        @Override
        public void onAdMessage(String message) {
        }

        @Override
        public void onDownloadStarted(DownloadTask downloadTask) {
            if (PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 2071, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
                return;
            }
            AppLog.debug(AdCache.getTag(), StringCipher.decode(new byte[]{}, ""));
            this.delegate.onDownloadStarted(downloadTask);
        }

        @Override
        public void onDownloadFailed(DownloadTask downloadTask, int errorCode) {
            if (PatchProxy.proxy(new Object[]{downloadTask, new Integer(errorCode)}, this, changeQuickRedirect, false, 2075, new Class[]{DownloadTask.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            AppLog.debug(AdCache.getTag(), StringCipher.decode(new byte[]{}, ""), Integer.valueOf(errorCode));
            this.delegate.onDownloadFailed(downloadTask, errorCode);
        }

        @Override
        public void onInstallFailed(int errorCode) {
            if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 2076, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The three install callbacks only log, at error or debug level, and never reach the
            // wrapped listener.
            AppLog.error(AdCache.getTag(), StringCipher.decode(new byte[]{}, "") + errorCode);
        }

        @Override
        public void onInstallStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2077, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            AppLog.debug(AdCache.getTag(), StringCipher.decode(new byte[]{}, ""));
        }

        @Override
        public void onInstallSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2078, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            AppLog.debug(AdCache.getTag(), StringCipher.decode(new byte[]{}, ""));
        }

        @Override
        public void onDownloadProgress(DownloadTask downloadTask, int progress) {
            if (PatchProxy.proxy(new Object[]{downloadTask, new Integer(progress)}, this, changeQuickRedirect, false, 2073, new Class[]{DownloadTask.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            AppLog.debug(AdCache.getTag(), StringCipher.decode(new byte[]{}, ""), Integer.valueOf(progress));
            this.delegate.onDownloadProgress(downloadTask, progress);
        }
    }
}
