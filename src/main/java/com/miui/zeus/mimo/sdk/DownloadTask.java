/*
 * Drives a single file download through the system DownloadManager and reports its lifecycle to an
 * InstallListener. startDownload either reports an already-present file straight away, or enqueues
 * a request and registers a DownloadObserver. On each content change the observer queries the
 * download's row and turns its status into a started, progress, paused, completed or failed
 * callback. The task and its observer share downloadId, downloading, status and filePath, and the
 * observer reaches the task's private members through the static accessors and forwardNotify
 * wrappers. The observer unregisters itself once the download succeeds or fails, and cancel
 * removes the download and unregisters it early.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

@SuppressLint("Range")
public class DownloadTask implements Downloader {
    /**
     * When PatchProxy.proxy reports a call as supported, each guarded method below returns at
     * once, with the proxy's result where one is returned, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = StringDecoder.decode(new byte[]{}, "");
    private InstallListener listener;
    private DownloadManager downloadManager;
    public String filePath;
    /**
     * Id returned by enqueue. A value of 0 means no download is active, so cancel skips the remove
     * call, and the observer resets it to 0 on success or failure.
     */
    private long downloadId;
    private DownloadObserver observer;
    private Context appContext;
    /**
     * Set true by the first running status the observer reads, so that update reports started and
     * later running updates report progress. It is cleared again on success or failure.
     */
    public boolean downloading;
    /**
     * Last DownloadManager status read by the observer. It starts at 1 and is overwritten after
     * every query that finds the download's row.
     */
    public int status = 1;
    /**
     * Main-looper handler given to the observer, so onChange, and through it every listener
     * callback, runs on the main thread.
     */
    private Handler handler;
    public static final int MAX_PROGRESS = 8;

    /**
     * Content observer tied to one enqueued download. It keeps its own copy of the id for the
     * query and of the file name used to build the completed path.
     */
    public class DownloadObserver extends ContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String fileName;
        private long downloadId;

        public DownloadObserver(long id, String fileName) {
            super(DownloadTask.getHandler(DownloadTask.this));
            this.downloadId = id;
            this.fileName = fileName;
        }

        /**
         * Reads the single row for this download id and maps its status onto listener callbacks;
         * any status other than running, paused, successful or failed only updates status.
         * Exceptions are logged and swallowed, and the finally block closes the cursor whether or
         * not the query worked.
         */
        private void queryStatus() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2095, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(this.downloadId);
                cursor = DownloadTask.getDownloadManager(DownloadTask.this).query(query);
                // A null or empty cursor, for example after cancel removed the download, leaves
                // all state untouched.
                if (cursor != null && cursor.moveToFirst()) {
                    long downloadedBytes = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, "")));
                    long totalBytes = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, "")));
                    int downloadStatus = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, "")));
                    AppLog.debug(DownloadTask.getTag(), StringDecoder.decode(new byte[]{}, ""), Integer.valueOf(downloadStatus));
                    if (downloadStatus != DownloadManager.STATUS_RUNNING) {
                        if (downloadStatus != DownloadManager.STATUS_PAUSED) {
                            if (downloadStatus != DownloadManager.STATUS_SUCCESSFUL) {
                                if (downloadStatus == DownloadManager.STATUS_FAILED) {
                                    // Clears the active id and the flag before reporting the
                                    // failure, then stops observing, so later changes no longer
                                    // reach this observer.
                                    DownloadTask.this.downloading = false;
                                    DownloadTask.this.downloadId = 0;
                                    DownloadTask.forwardNotifyFailed(DownloadTask.this);
                                    DownloadTask.getContext(DownloadTask.this).getContentResolver().unregisterContentObserver(this);
                                }
                            } else {
                                DownloadTask.this.downloading = false;
                                DownloadTask.this.downloadId = 0;
                                AppLog.info(DownloadTask.getTag(), StringDecoder.decode(new byte[]{}, ""));
                                // Rebuilds the completed path from the external files directory
                                // and the stored file name, which matches the name startDownload
                                // gave the request. If the directory is unavailable, no completion
                                // callback is sent, but the observer is still unregistered.
                                String externalFilesDirectory = StorageUtils.getExternalFilesDirectory(DownloadTask.getContext(DownloadTask.this));
                                if (externalFilesDirectory != null) {
                                    DownloadTask.this.filePath = externalFilesDirectory + StringDecoder.decode(new byte[]{}, "") + this.fileName;
                                    DownloadTask.forwardNotifyFileReady(DownloadTask.this, DownloadTask.this.filePath);
                                }
                                DownloadTask.getContext(DownloadTask.this).getContentResolver().unregisterContentObserver(this);
                            }
                        } else {
                            DownloadTask.forwardNotifyPaused(DownloadTask.this);
                        }
                    } else {
                        AppLog.debug(DownloadTask.getTag(), StringDecoder.decode(new byte[]{}, ""));
                        // The first running update only marks the task as downloading and reports
                        // started; later running updates report progress.
                        if (DownloadTask.this.downloading) {
                            AppLog.debug(DownloadTask.getTag(), StringDecoder.decode(new byte[]{}, ""), Long.valueOf(downloadedBytes), StringDecoder.decode(new byte[]{}, ""), Long.valueOf(totalBytes));
                            // Progress is in whole percent: 250 of 1000 bytes gives 250*100/1000 =
                            // 25. A total of 0 or less, as before the size is known, sends no
                            // progress, which also avoids dividing by zero.
                            if (totalBytes > 0) {
                                DownloadTask.forwardNotifyProgress(DownloadTask.this, (int) ((downloadedBytes * 100) / totalBytes));
                            }
                        } else {
                            DownloadTask.this.downloading = true;
                            DownloadTask.forwardNotifyStarted(DownloadTask.this);
                        }
                    }
                    // Recorded for every status that was read, including those that trigger no
                    // callback.
                    DownloadTask.this.status = downloadStatus;
                }
            } catch (Exception e) {
                AppLog.warn(DownloadTask.getTag(), StringDecoder.decode(new byte[]{}, ""), e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        AppLog.warn(DownloadTask.getTag(), StringDecoder.decode(new byte[]{}, ""), e);
                    }
                }
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (PatchProxy.proxy(new Object[]{new Byte(selfChange ? (byte) 1 : 0), uri}, this, changeQuickRedirect, false, 2094, new Class[]{Boolean.TYPE, Uri.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onChange(selfChange, uri);
            // Each change re-queries the current row instead of reading anything from the uri.
            queryStatus();
        }
    }

    public DownloadTask(Context context) {
        // Only the application context is kept. It serves the system service lookup, the content
        // resolver and the storage paths.
        this.appContext = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.appContext.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        this.downloading = false;
        this.handler = new Handler(Looper.getMainLooper());
    }

    private void notifyFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.error(tag, StringDecoder.decode(new byte[]{}, ""));
        InstallListener installListener = this.listener;
        if (installListener != null) {
            // -100 is the same code that startDownload reports when it cannot begin.
            installListener.onDownloadFailed(this, -100);
        }
    }

    private void notifyFileReady(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 2087, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        InstallListener installListener = this.listener;
        if (installListener != null) {
            installListener.onDownloadCompleted(this, path);
        }
    }

    private void notifyProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 2086, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        InstallListener installListener = this.listener;
        if (installListener != null) {
            installListener.onDownloadProgress(this, progress);
        }
    }

    private void notifyStarted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InstallListener installListener = this.listener;
        if (installListener != null) {
            installListener.onDownloadStarted(this);
        }
    }

    private void notifyPaused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InstallListener installListener = this.listener;
        if (installListener != null) {
            installListener.onDownloadPaused(this);
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The download is removed only when an id is set; the observer, if one was created, is
        // unregistered in either case.
        long id = this.downloadId;
        if (id != 0) {
            this.downloadManager.remove(id);
        }
        if (this.observer != null) {
            this.appContext.getContentResolver().unregisterContentObserver(this.observer);
        }
    }

    public void openFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the file only when filePath names an existing file. filePath is assigned by the
        // observer on success.
        if (FileUtils.pathExists(this.filePath)) {
            AndroidUtils.openFile(this.appContext, this.filePath);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void release() {
    }

    public void setListener(InstallListener installListener) {
        this.listener = installListener;
    }

    public void startDownload(String url, String title) {
        String requestTitle;
        if (PatchProxy.proxy(new Object[]{url, title}, this, changeQuickRedirect, false, 2081, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Missing external storage or an empty url fails at once with -100, and nothing is
        // enqueued.
        if (StorageUtils.getExternalFilesDirectory(this.appContext) == null || TextUtils.isEmpty(url)) {
            InstallListener installListener = this.listener;
            if (installListener != null) {
                installListener.onDownloadFailed(this, -100);
                return;
            }
            return;
        }
        // If a file for this url is already present, checkExisting has already reported it as
        // completed, and no new request is made.
        if (!checkExisting(url)) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            if (TextUtils.isEmpty(title)) {
                // An empty title falls back to the current time in milliseconds, so the
                // notification always has a title.
                requestTitle = String.valueOf(System.currentTimeMillis());
            } else {
                requestTitle = title;
            }
            request.setTitle(requestTitle);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            Context context = this.appContext;
            // The file name comes from a digest of the url, so the same url always maps to the
            // same file; checkExisting and the observer build the name the same way.
            String fileName = HashUtils.digestString(url) + StringDecoder.decode(new byte[]{}, "");
            request.setDestinationInExternalFilesDir(context, StringDecoder.decode(new byte[]{}, ""), fileName);
            // The id from enqueue is needed to create the observer, which is then registered. The
            // true flag means changes to descendant uris are delivered as well.
            this.downloadId = this.downloadManager.enqueue(request);
            this.observer = new DownloadObserver(this.downloadId, HashUtils.digestString(url) + StringDecoder.decode(new byte[]{}, ""));
            this.appContext.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decode(new byte[]{}, "")), true, this.observer);
        }
    }

    /**
     * Returns true, after reporting completion, when the digest-named file for the url is already
     * in the external files directory. Returns false when the file is absent or the directory is
     * unavailable.
     */
    private boolean checkExisting(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2082, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String fileName = HashUtils.digestString(url) + StringDecoder.decode(new byte[]{}, "");
        String externalFilesDirectory = StorageUtils.getExternalFilesDirectory(this.appContext);
        if (externalFilesDirectory != null) {
            String existingPath = externalFilesDirectory + StringDecoder.decode(new byte[]{}, "") + fileName;
            if (FileUtils.pathExists(existingPath)) {
                notifyFileReady(existingPath);
                return true;
            }
        }
        return false;
    }

    /**
     * The static accessors and forwardNotify wrappers let the inner observer reach this task's
     * private fields and notify methods; each wrapper just calls the matching private method.
     */
    public static DownloadManager getDownloadManager(DownloadTask downloadTask) {
        return downloadTask.downloadManager;
    }

    public static Context getContext(DownloadTask downloadTask) {
        return downloadTask.appContext;
    }

    public static Handler getHandler(DownloadTask downloadTask) {
        return downloadTask.handler;
    }

    public static void forwardNotifyProgress(DownloadTask downloadTask, int progress) {
        if (PatchProxy.proxy(new Object[]{downloadTask, new Integer(progress)}, null, changeQuickRedirect, true, 2089, new Class[]{DownloadTask.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        downloadTask.notifyProgress(progress);
    }

    public static String getTag() {
        return tag;
    }

    public static void forwardNotifyStarted(DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{downloadTask}, null, changeQuickRedirect, true, 2090, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        downloadTask.notifyStarted();
    }

    public static void forwardNotifyPaused(DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{downloadTask}, null, changeQuickRedirect, true, 2091, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        downloadTask.notifyPaused();
    }

    public static void forwardNotifyFailed(DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{downloadTask}, null, changeQuickRedirect, true, 2092, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        downloadTask.notifyFailed();
    }

    public static void forwardNotifyFileReady(DownloadTask downloadTask, String path) {
        if (PatchProxy.proxy(new Object[]{downloadTask, path}, null, changeQuickRedirect, true, 2093, new Class[]{DownloadTask.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        downloadTask.notifyFileReady(path);
    }
}
