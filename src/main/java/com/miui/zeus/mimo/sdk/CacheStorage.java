package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

/**
 * The storage a ProxyCache fills: bytes are appended, read at any offset below what is available, and the storage
 * is completed once it holds the whole source.
 */
public interface CacheStorage {

    long available() throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void append(byte[] data, int length) throws ProxyCacheException;

    void complete() throws ProxyCacheException;

    boolean isCompleted();

    void close() throws ProxyCacheException;
}
