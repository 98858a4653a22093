/*
 * Serves reads from a local cache that a background thread fills from a source stream. readAt
 * blocks while the requested span is not yet cached; it starts the reader thread if none is alive,
 * wakes every second or when the reader reports progress, and rethrows any error the reader
 * recorded. The reader appends under syncLock, so shutdown cannot close the cache in the middle of
 * an append. The cache is marked complete when its size equals the source length, and percent
 * progress goes to onProgress, which subclasses override.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.util.concurrent.atomic.AtomicInteger;

public class ProxyCache {
    private static final int DEFAULT_VALUE = 1;
    /**
     * Counts reader failures; readAt turns any nonzero count into an exception and resets the
     * count.
     */
    private final AtomicInteger errorCount;
    private volatile Thread workerThread;
    private final SourceStream source;
    private final CacheStorage cache;
    public volatile boolean stopped;
    private final Object waitLock = new Object();
    private final Object syncLock = new Object();
    /**
     * -1 means no progress has been published yet.
     */
    private volatile int percent = -1;

    public ProxyCache(SourceStream source, CacheStorage cache) {
        this.source = Preconditions.checkNotNull(source);
        this.cache = Preconditions.checkNotNull(cache);
        this.errorCount = new AtomicInteger();
    }

    private void closeSource() {
        try {
            SourceStream source = this.source;
            if (source != null) {
                source.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private boolean isStopped() {
        return Thread.currentThread().isInterrupted() || stopped;
    }

    private void publishFull() {
        this.percent = 100;
        this.onProgress(percent);
    }

    // background reader: streams from source into local cache
    private void fetchToCache() {
        long initialLength = -1;
        long offset = 0;
        try {
            // Resumes from the bytes already cached, so the source is opened at that offset rather
            // than at zero.
            offset = cache.available();
            source.open(offset);
            initialLength = source.length();
            byte[] buffer = new byte[8192];
            int readBytes;
            while ((readBytes = source.read(buffer)) != -1) {
                synchronized (syncLock) {
                    // Checked under the same lock that shutdown takes, so no append happens after
                    // the cache is closed.
                    if (isStopped()) {
                        return;
                    }
                    cache.append(buffer, readBytes);
                }
                offset += readBytes;
                notifyProgress(offset, initialLength);
            }
            finishCache();
            publishFull();
        } catch (Throwable t) {
            errorCount.incrementAndGet();
        } finally {
            closeSource();
            // Runs even after an error or a stop, so threads waiting in readAt wake and recheck
            // the state.
            notifyProgress(offset, initialLength);
        }
    }

    private synchronized void startThread() throws ProxyCacheException {
        // Starts a new reader only when none is running, the proxy is not stopped and the cache is
        // incomplete; synchronized so two concurrent readers cannot both start one.
        boolean alive = workerThread != null && workerThread.getState() != Thread.State.TERMINATED;
        if (!stopped && !cache.isCompleted() && !alive) {
            workerThread = new Thread(new ReaderTask(), mimo_1011.s.s.s.d(new byte[]{}, "") + source);
            workerThread.start();
        }
    }

    private void finishCache() throws ProxyCacheException {
        synchronized (syncLock) {
            // Completes only on an exact size match; for example, a 5000-byte source with 5000
            // bytes cached completes.
            if (!isStopped() && cache.available() == source.length()) {
                cache.complete();
            }
        }
    }

    private void waitForData() throws ProxyCacheException {
        synchronized (waitLock) {
            try {
                // Bounded to one second, so a missed notify only delays readAt rather than hanging
                // it.
                waitLock.wait(1000);
            } catch (InterruptedException e) {
                throw new ProxyCacheException(mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            }
        }
    }

    public void shutdown() {
        synchronized (syncLock) {
            try {
                stopped = true;
                if (workerThread != null) {
                    workerThread.interrupt();
                }
                cache.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private void checkErrors() throws ProxyCacheException {
        int errors = errorCount.get();
        if (errors >= 1) {
            // The count is reset before throwing, so the next readAt does not rethrow the same
            // failure.
            errorCount.set(0);
            throw new ProxyCacheException(mimo_1011.s.s.s.d(new byte[]{}, "") + errors + mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
    }

    public void publishProgress(long readBytes, long totalBytes) {
        boolean zeroLength = totalBytes == 0;
        // Float division avoids integer truncation; for example, 2048 of 8192 bytes gives 25, and
        // a zero length counts as 100.
        int percents = zeroLength ? 100 : (int) ((float) readBytes / totalBytes * 100);
        boolean percentsChanged = percents != percent;
        boolean lengthUnknown = totalBytes < 0;
        // A negative, unknown length suppresses the callback, but the value is still stored.
        if (!lengthUnknown && percentsChanged) {
            onProgress(percents);
        }
        percent = percents;
    }

    public void onProgress(int percent) {
    }

    private void notifyProgress(long readBytes, long totalBytes) {
        publishProgress(readBytes, totalBytes);
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    // main read: returns either from cache or waits until cache contains span requested
    public int readAt(byte[] buffer, long offset, int readLength) throws ProxyCacheException {
        CodecUtils.checkBufferBounds(buffer, offset, readLength);
        // Loops until the cache is complete, holds offset plus readLength bytes, or the proxy is
        // stopped; for example, reading 4096 bytes at offset 8192 needs 12288 available.
        while (!cache.isCompleted() && cache.available() < readLength + offset && !stopped) {
            startThread();
            waitForData();
            checkErrors();
        }
        int read = cache.read(buffer, offset, readLength);
        // Reports 100 once the cache is complete if the last published value was anything else.
        if (cache.isCompleted() && percent != 100) {
            percent = 100;
            onProgress(100);
        }
        return read;
    }

    public class ReaderTask implements Runnable {
        private ReaderTask() {
        }

        @Override
        public void run() {
            runFetch(ProxyCache.this);
        }
    }

    public static void runFetch(ProxyCache task) {
        task.fetchToCache();
    }
}
