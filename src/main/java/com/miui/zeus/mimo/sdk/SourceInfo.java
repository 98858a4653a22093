/*
 * Reads a video from its HTTP URL for the proxy cache, starting at any byte offset, and learns the
 * video's length and MIME type. These come from storage when the URL was seen before, from a HEAD
 * request on first need, or from the GET response that open starts. Each time they are learned,
 * the object puts a copy of itself into storage under the URL. read and close act on the
 * connection that the last open made.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A video's URL as the proxy's source, read over HTTP from an offset (a Range request). Its length and MIME type
 * are asked for once per URL and kept in the proxy's sourceInfoStorage; headerInjector's headers go with each
 * request.
 */
public class SourceInfo implements SourceStream {
    private static final int TIMEOUT_MILLIS = 10000;
    private final String url;
    private final Map<String, SourceInfo> storage;
    private final Map<String, String> headers;
    /**
     * Integer.MIN_VALUE means not yet learned. The value -1, set when a server gives no length,
     * counts as learned, so length() does not ask again.
     */
    private long length = Integer.MIN_VALUE;
    private String mime;
    private HttpURLConnection connection;
    private InputStream inputStream;

    public SourceInfo(String url, Map<String, SourceInfo> storage, Map<String, String> headers) {
        this.url = Preconditions.checkNotNull(url);
        this.storage = Preconditions.checkNotNull(storage);
        this.headers = Preconditions.checkNotNull(headers);
        // A source made for a URL seen before starts with its known length and type, so length()
        // and getMime() need no HEAD request.
        SourceInfo known = storage.get(url);
        if (known != null) {
            this.length = known.length;
            this.mime = known.mime;
        }
    }

    // Another source of the same URL, with what is known of it.
    public SourceInfo(SourceInfo source) {
        this.url = source.url;
        this.storage = source.storage;
        this.headers = source.headers;
        this.length = source.length;
        this.mime = source.mime;
    }

    public String getUrl() {
        return url;
    }

    public synchronized String getMime() throws ProxyCacheException {
        // A null or empty type, as after a response without Content-Type, sends a new HEAD request
        // on every call.
        if (TextUtils.isEmpty(mime)) {
            fetchInfo();
        }
        return mime;
    }

    @Override
    public synchronized long length() throws ProxyCacheException {
        if (length == Integer.MIN_VALUE) {
            fetchInfo();
        }
        return length;
    }

    @Override
    public void open(long offset) throws ProxyCacheException {
        try {
            connection = openConnection(offset, "GET");
            mime = connection.getContentType();
            inputStream = new BufferedInputStream(connection.getInputStream());
            long contentLength = connection.getContentLengthLong();
            boolean partial = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            // A Range request answered with 206 has a Content-Length that counts only the bytes
            // after the offset: offset 1000 with 4000 bytes sent gives length 5000. A 200 answer
            // carries the whole length, and a missing Content-Length gives -1.
            length = contentLength < 0 ? -1 : partial ? offset + contentLength : contentLength;
            remember();
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening connection for " + url + " with offset " + offset, e);
        }
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        // Calling read before open, or after close, finds no stream.
        if (inputStream == null) {
            throw new ProxyCacheException("Error reading data from " + url + ": connection is absent");
        }
        try {
            return inputStream.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading data from " + url, e);
        }
    }

    @Override
    public void close() throws ProxyCacheException {
        if (connection != null) {
            connection.disconnect();
            connection = null;
            inputStream = null;
        }
    }

    private void fetchInfo() throws ProxyCacheException {
        HttpURLConnection head = null;
        try {
            // The HEAD request is sent at offset 0 and so carries no Range, which makes its
            // Content-Length the whole source.
            head = openConnection(0, "HEAD");
            length = head.getContentLengthLong();
            mime = head.getContentType();
            remember();
        } catch (IOException e) {
            throw new ProxyCacheException("Error fetching info from " + url, e);
        } finally {
            if (head != null) {
                head.disconnect();
            }
        }
    }

    private HttpURLConnection openConnection(long offset, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        // At offset 0 no Range is sent, and the server answers with the whole body.
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        return conn;
    }

    private void remember() {
        // The copy holds the url, headers, length and type but no connection, so the stored entry
        // can seed later sources without sharing a stream.
        storage.put(url, new SourceInfo(this));
    }

    @Override
    public String toString() {
        return "SourceInfo{url='" + url + "', length=" + length + ", mime='" + mime + "'}";
    }
}
