/*
 * Cache-event dispatcher that downloads requested URLs to files. onRequest queues a
 * FileDownloadTask on a one-thread executor unless the URL is already pending or the target path
 * is empty, so downloads run one at a time in the order they were submitted. Each task builds an
 * HttpRequest, runs it with the I/O timeout, streams the body into the file, drops the URL from
 * pendingUrls, and then reports the result through dispatchSuccess or dispatchFailure.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Downloads a URL to a local file on a single background thread.
 */
public class FileDownloader extends CacheEventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_PREFIX = StringDecoder.decode(new byte[]{}, "");
    /**
     * Three times DateUtils.ONE_MINUTE; passed to executeWithTimeout for every download.
     */
    private static final int ioTimeout = DateUtils.ONE_MINUTE * 3;
    /**
     * A single thread means one download at a time, and the tasks never write the same file
     * concurrently.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(1);
    // URLs already queued; a URL leaves this set only once its download has been written out
    private final Set<String> pendingUrls = new CopyOnWriteArraySet();

    /**
     * Inner class, so it uses the enclosing downloader's pendingUrls and dispatch methods.
     */
    public class FileDownloadTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String filePath;
        @NonNull
        private CacheRequest cacheRequest;
        private String url;
        /**
         * Recorded in the constructor, i.e. when the task is queued, so the time passed to
         * dispatchSuccess and dispatchFailure includes the time spent waiting on the executor.
         */
        private long startTime;

        public FileDownloadTask(String url, String filePath, @NonNull CacheRequest cacheRequest) {
            this.url = url;
            this.filePath = filePath;
            this.cacheRequest = cacheRequest;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2327, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            DefaultHttpExecutor httpExecutor = new DefaultHttpExecutor();
            Result<HttpRequest> result = HttpRequest.create(url, cacheRequest.getRequestParams(), true);
            // Failure to build the request is reported with the diagnosis that Result carries, and
            // nothing is fetched.
            if (!result.isSuccess()) {
                FileDownloader.this.dispatchFailure(url, cacheRequest, startTime, result.getExtra());
                return;
            }
            Result<HttpResponse> httpResponseResult = httpExecutor.executeWithTimeout(result.getData(), FileDownloader.getIoTimeout());
            FileOutputStream fos = null;
            InputStream inputStream = null;
            if (!httpResponseResult.isSuccess()) {
                FileDownloader.this.dispatchFailure(url, cacheRequest, startTime, httpResponseResult.getExtra());
                return;
            }
            try {
                inputStream = httpResponseResult.getData().getInputStream();
                int readCount;
                // java.nio.file is only available from API 26
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // The buffer holds 8192 bytes, but each read asks for at most 1024 bytes, so
                    // that is the chunk size actually copied.
                    byte[] buffer = new byte[8192];
                    // FileOutputStream truncates any existing file, just as REPLACE_EXISTING
                    // overwrites it on the other branch.
                    fos = new FileOutputStream(filePath);
                    while (true) {
                        readCount = inputStream.read(buffer, 0, 1024);
                        if (readCount == -1) {
                            break;
                        }
                        fos.write(buffer, 0, readCount);
                    }
                } else {
                    Files.copy(inputStream, Paths.get(filePath), StandardCopyOption.REPLACE_EXISTING);
                }
                // Both streams are closed before the existence check; on the API 26+ branch fos is
                // still null here.
                StreamUtils.closeQuietly(fos);
                StreamUtils.closeQuietly(inputStream);
                if (!FileDownloader.getPendingUrls(FileDownloader.this).isEmpty()) {
                    FileDownloader.getPendingUrls(FileDownloader.this).remove(url);
                }
                // The file must exist after the copy for success to be reported; otherwise a
                // failure with a KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE diagnosis naming the path is
                // sent.
                if (FileUtils.pathExists(filePath)) {
                    FileDownloader.this.dispatchSuccess(url, cacheRequest, startTime);
                    return;
                }
                FileDownloader.this.dispatchFailure(url, cacheRequest, startTime, new DiagnosisResult(DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE, null, new Throwable(StringDecoder.decode(new byte[]{}, "") + filePath + StringDecoder.decode(new byte[]{}, ""))));
            } catch (Exception e) {
                StreamUtils.closeQuietly(fos);
                StreamUtils.closeQuietly(inputStream);
                FileDownloader.this.dispatchFailure(url, cacheRequest, startTime, new DiagnosisResult(DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE, StringDecoder.decode(new byte[]{}, ""), e));
            }
        }
    }

    public static int getIoTimeout() {
        return ioTimeout;
    }

    /**
     * Static accessor for the pending set, used by FileDownloadTask.
     */
    public static Set getPendingUrls(FileDownloader fileDownloader) {
        return fileDownloader.pendingUrls;
    }

    @Override
    public void onRequest(String url, String cachePath, @NonNull CacheRequest cacheRequest) {
        // The request is skipped when the proxy handles it, when the URL is already pending, or
        // when cachePath is null or empty; otherwise the URL is marked pending before the task is
        // submitted, so a repeat call arriving in the meantime is dropped.
        if (!PatchProxy.proxy(new Object[]{url, cachePath, cacheRequest}, this, changeQuickRedirect, false, 2326, new Class[]{String.class, String.class, CacheRequest.class}, Void.TYPE).isSupported && !this.pendingUrls.contains(url) && !TextUtils.isEmpty(cachePath)) {
            this.pendingUrls.add(url);
            this.executor.execute(new FileDownloadTask(url, cachePath, cacheRequest));
        }
    }
}
