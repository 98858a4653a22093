package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

/**
 * The source a ProxyCache copies into its cache: opened at an offset, then read to its end.
 */
public interface SourceStream {

    /**
     * The offset counts bytes from the start of the source. Reading goes on from there.
     */
    void open(long offset) throws ProxyCacheException;

    // The whole length of the source, or -1 when it is not known.
    long length() throws ProxyCacheException;

    // Reads into the buffer; -1 at the end.
    int read(byte[] buffer) throws ProxyCacheException;

    void close() throws ProxyCacheException;
}
