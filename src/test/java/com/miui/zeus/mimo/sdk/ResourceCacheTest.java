package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The resource cache as the SDK's start makes it (DiskCacheManager: a FileCache filled by a FileDownloader). Its
// store names every URL's file by HashUtils' digest, which is blank: all URLs share one entry, so each
// test asks for one URL. The download's HTTP method is blank too (it ends there, reported as a failure): the tests
// answer it as GET (BlankMethodHttp).
@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    private DiskCacheManager cache;

    @Before
    public void setUp() {
        SdkTestSupport.startSdk();
        cache = DiskCacheManager.getInstance();
        // Events land in a queue so the test thread can wait on them with a timeout while the
        // download runs.
        cache.addListener(new BaseCache.CacheListener() {
            @Override
            public void onSuccess(String url) {
                heard.add("success:" + url);
            }

            @Override
            public void onFailure(String url) {
                heard.add("failure:" + url);
            }
        });
        // Switched on for each test and off in tearDown, so other test classes see the default
        // behaviour.
        BlankMethodHttp.answerBlankMethod(true);
    }

    @After
    public void tearDown() {
        BlankMethodHttp.answerBlankMethod(false);
    }

    private static CacheRequest request() {
        // The request's pairs become the query string: the server sees "/a.png?k=v".
        return new CacheRequest("up", null, List.of(new StringPair("k", "v")), false);
    }

    @Test(timeout = 20000)
    public void theCacheDownloadsAUrlIntoAFileAndAnswersTheNextRequestFromItsStore() throws Exception {
        byte[] image = {1, 2, 3, 4};
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.send(exchange, 200, image))) {
            String url = server.url("/a.png");
            // Before any download the store holds nothing for the URL.
            assertNull(cache.resolvePath(url, true));
            cache.requestFile(url, request());
            assertEquals("success:" + url, heard.poll(10, TimeUnit.SECONDS));
            assertArrayEquals(image, Files.readAllBytes(new File(cache.resolvePath(url, true)).toPath()));
            assertEquals(List.of("/a.png?k=v"), server.calls.stream().map(c -> c.uri).toList());
        }
    }

    // FileDownloader lets a URL go only once its file is written: a URL that failed is not fetched again.
    @Test(timeout = 20000)
    public void aUrlIsFetchedOnceAtATimeAndAFailedOneLeavesNoEntryAndIsNotFetchedAgain() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        try (LoopbackServer server = new LoopbackServer(exchange -> {
            // The answer is held back until release, so the second request arrives while the first
            // is still in flight.
            release.await(10, TimeUnit.SECONDS);
            LoopbackServer.send(exchange, 404, new byte[0]);
        })) {
            String url = server.url("/b.png");
            cache.requestFile(url, request());
            // This second request, made while the first is pending, brings no second fetch: the
            // server counts one call.
            cache.requestFile(url, request());
            release.countDown();
            assertEquals("failure:" + url, heard.poll(10, TimeUnit.SECONDS));
            assertNull(cache.resolvePath(url, true));
            cache.requestFile(url, request());
            // A failed URL asked for again produces no event within 500 ms.
            assertNull(heard.poll(500, TimeUnit.MILLISECONDS));
            assertEquals(1, server.calls.size());
        }
    }
}
