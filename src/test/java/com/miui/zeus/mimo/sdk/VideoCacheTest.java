/*
 * Tests the video cache proxy against a loopback HTTP server. One test puts a plain file where the
 * cache directory should be and expects a request to end with no client counted. The other seeds a
 * partial download of a 300000-byte video and reads through ProxyHttpResponse, first from 250000
 * and then from 0. It checks that the missing bytes are fetched with a single ranged request, that
 * completion is reported, and that the partial file is replaced by the final one. It then replays
 * the final file after the server has stopped.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {

    // A loopback video server that answers HEAD, GET and "Range: bytes=N-"; it records the ranges asked for.
    private static HttpServer serve(byte[] video, List<String> ranges) throws Exception {
        // Port 0 lets the system pick a free port. The test reads the chosen port back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // For the "bytes=N-" form, dropping every non-digit leaves N, so "bytes=100000-" gives
            // 100000.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (range != null) {
                ranges.add(range);
                // For from = 100000 this sends "bytes 100000-299999/300000".
                exchange.getResponseHeaders().add("Content-Range",
                        "bytes " + from + "-" + (video.length - 1) + "/" + video.length);
            }
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().add("Content-Length", String.valueOf(video.length - from));
            // HttpServer takes a length of -1 to mean no body, which a HEAD answer needs. A ranged
            // request gets 206, a plain one 200.
            exchange.sendResponseHeaders(range == null ? 200 : 206, head ? -1 : video.length - from);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(video, from, video.length - from);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Reads from the given offset until readAt returns -1, moving the offset on by each chunk
     * read, and returns the bytes joined in order.
     */
    private static byte[] readAll(ProxyCache proxy, long from) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = proxy.readAt(buffer, from, buffer.length)) != -1) {
            out.write(buffer, 0, read);
            from += read;
        }
        return out.toByteArray();
    }

    // A request whose cache file cannot be made ends without a client left counted
    @Test
    public void aRequestWhoseCacheFileCannotBeMadeEndsQuietly() throws Exception {
        // A plain file named "plain" takes the place of the cache directory, so no cache file can
        // be created inside it.
        File notADir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain");
        new FileOutputStream(notADir).close();
        HttpProxyCache cache = new HttpProxyCache("http://127.0.0.1:9/v.mp4",
                new ProxyConfig(notADir, u -> "v.mp4", new MaxSizeCacheSpec(1 << 20)));
        // Both arguments are null. The test checks only that the call returns without throwing and
        // leaves the client count at 0.
        cache.processRequest(null, null);
        assertEquals(0, cache.getClientCount());
    }

    /**
     * The 20000 ms limit ends the run if a read through the proxy hangs.
     */
    @Test(timeout = 20000)
    public void proxyResumesAVideoFromItsOffsetKeepsTheFileAndServesItAgain() throws Exception {
        byte[] video = new byte[300000];
        // The fixed seed 7 gives the same bytes on every run.
        new Random(7).nextBytes(video);
        List<String> ranges = new CopyOnWriteArrayList<>();
        HttpServer server = serve(video, ranges);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "videos");
        ProxyConfig config = new ProxyConfig(dir, u -> "clip.mp4", new MaxSizeCacheSpec(1 << 20));
        // The final path of the cached video. The partial file sits beside it with DOWNLOAD_SUFFIX
        // added.
        File cached = config.generateCacheFile(url);
        // an earlier run left the first 100000 bytes
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "clip.mp4" + CacheFile.DOWNLOAD_SUFFIX))) {
            out.write(video, 0, 100000);
        }
        List<Integer> percents = new CopyOnWriteArrayList<>();
        List<File> files = new CopyOnWriteArrayList<>();
        try {
            ProxyHttpResponse proxy = new ProxyHttpResponse(
                    new SourceInfo(url, config.sourceInfoStorage, config.headerInjector),
                    new CacheFile(cached, config.diskUsage));
            proxy.setListener(new CacheListener() {
                @Override
                public void onCacheAvailable(File cacheFile, String u, int percentsAvailable) {
                    percents.add(percentsAvailable);
                    files.add(cacheFile);
                }

                @Override
                public void onError(Throwable throwable) {
                }
            });
            // Although the read starts at 250000, the server is asked only for "bytes=100000-", as
            // the next asserts show. The download continues from the end of the partial file, and
            // the whole video is then read from 0 with no further request.
            assertArrayEquals(Arrays.copyOfRange(video, 250000, 300000), readAll(proxy, 250000));
            assertArrayEquals(video, readAll(proxy, 0));
            assertEquals(List.of("bytes=100000-"), ranges);
            assertTrue(percents.contains(100));
            // The last callback names the final file, not the one with the download suffix.
            assertEquals(cached, files.get(files.size() - 1));
            assertEquals(video.length, cached.length());
            assertFalse(new File(dir, "clip.mp4" + CacheFile.DOWNLOAD_SUFFIX).exists());
        } finally {
            // With the server stopped, the read that follows can only be served from the file on
            // disk.
            server.stop(0);
        }
        // the kept file serves without its source
        ProxyHttpResponse again = new ProxyHttpResponse(
                new SourceInfo(url, config.sourceInfoStorage, config.headerInjector),
                new CacheFile(cached, config.diskUsage));
        assertArrayEquals(video, readAll(again, 0));
    }
}
