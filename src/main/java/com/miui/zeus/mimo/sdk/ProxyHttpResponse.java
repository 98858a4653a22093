/*
 * Answers one proxied HTTP request on a socket. It writes a status line and headers built from the
 * source's MIME type and length, then streams the body either from the cache file or directly from
 * a new SourceInfo. The direct path is taken after interrupt, or when a range starts more than 2
 * MiB past the cached data. Otherwise the inherited readAt serves the bytes. Cache progress is
 * forwarded to an optional CacheListener.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

import mimo_1011.strings.codec.StringDecoder;

public class ProxyHttpResponse extends ProxyCache {
    /**
     * 2 MiB (2,097,152 bytes) past the cached end; a range starting within this allowance is still
     * served from the cache.
     */
    private static final int LOOKAHEAD_LIMIT = 2 * 1024 * 1024;
    private boolean interrupted = false;
    private final SourceInfo sourceInfo;
    private final CacheFile cacheFile;
    private CacheListener listener;

    public ProxyHttpResponse(SourceInfo source, CacheFile cache) {
        super(source, cache);
        this.cacheFile = cache;
        this.sourceInfo = source;
    }

    private String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    private String buildResponseHeaders(ProxyRequest request) throws IOException, ProxyCacheException {
        String mime = sourceInfo.getMime();
        boolean mimeKnown = !TextUtils.isEmpty(mime);
        // A completed cache file gives the exact length; otherwise the source's reported length is
        // used, and a negative value means unknown.
        long length = cacheFile.isCompleted() ? cacheFile.available() : sourceInfo.length();
        boolean lengthKnown = length >= 0;
        // For a range request with length 1000 and rangeOffset 300, the content length is 700 and
        // the range covers bytes 300 to 999 of 1000.
        long contentLength = request.partial ? length - request.rangeOffset : length;
        boolean addRange = lengthKnown && request.partial;
        return new StringBuilder()
                .append(request.partial ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""))
                .append(StringDecoder.decode(new byte[]{}, ""))
                .append(lengthKnown ? format(StringDecoder.decode(new byte[]{}, ""), contentLength) : "")
                .append(addRange ? format(StringDecoder.decode(new byte[]{}, ""), request.rangeOffset, length - 1, length) : "")
                .append(mimeKnown ? format(StringDecoder.decode(new byte[]{}, ""), mime) : "")
                .append("\n")
                .toString();
    }

    public void interrupt() {
        interrupted = true;
    }

    // The cache is used unless the requested offset lies too far beyond the cached data.
    private boolean isWithinLookahead(ProxyRequest request) throws ProxyCacheException {
        boolean totalKnown = sourceInfo.length() > 0;
        long available = cacheFile.available();
        long offset = request.rangeOffset;
        // Example: with 1 MiB cached and a request from 4 MiB, 4 MiB > 1 MiB + 2 MiB gives false,
        // so the direct path is used. An unknown total or a non-range request always uses the
        // cache.
        return !totalKnown || !request.partial || offset <= available + LOOKAHEAD_LIMIT;
    }

    @Override
    public void onProgress(int progress) {
        if (listener != null) {
            listener.onCacheAvailable(cacheFile.file, sourceInfo.getUrl(), progress);
        }
    }

    public void writeResponse(ProxyRequest request, Socket socket) throws IOException, ProxyCacheException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        String response = buildResponseHeaders(request);
        out.write(response.getBytes(StringDecoder.decode(new byte[]{}, "")));
        long offset = request.rangeOffset;
        // The stopped flag is set to match the chosen path; writeFromCache checks it on each
        // chunk, so setting it later ends that loop.
        if (interrupted || !isWithinLookahead(request)) {
            setStopped(true);
            writeFromNewSource(out, offset);
        } else {
            setStopped(false);
            writeFromCache(out, offset);
        }
    }

    private void writeFromNewSource(OutputStream out, long offset) throws ProxyCacheException {
        // Reads through a new SourceInfo built from the field, opened at the requested offset, in
        // 8 KiB chunks until end of stream.
        SourceInfo sourceInfo = new SourceInfo(this.sourceInfo);
        int off = (int) offset;
        try {
            sourceInfo.open(off);
            byte[] buffer = new byte[8192];
            int readBytes;
            while ((readBytes = sourceInfo.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sourceInfo.close();
        }
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    private void writeFromCache(OutputStream out, long offset) throws ProxyCacheException {
        byte[] buffer = new byte[8192];
        try {
            int readBytes;
            // The offset advances by each chunk read. readAt returning -1 ends the loop, and the
            // stopped check exits before the chunk is written.
            while ((readBytes = readAt(buffer, offset, buffer.length)) != -1) {
                if (stopped) {
                    break;
                }
                out.write(buffer, 0, readBytes);
                offset += readBytes;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
