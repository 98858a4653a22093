/*
 * Tests that ad requests sent through AdRequester and AdRequestQueue reach a LoopbackServer and
 * come back to an AdCallback as ads or as an ErrorInfo. setUp starts the SDK and a server whose
 * handler reads the volatile fields answer and status on each exchange, so a test changes them
 * between requests to switch between a JSON body and an empty error reply. Each request blocks on
 * a Callback latch for up to 10 s. tearDown undoes the host property and BlankMethodHttp before
 * closing the server.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ad requests from AdRequester/AdRequestQueue through MimoAdServer to an ad server on this machine: the system
 * property AdServerProvider.HOST_SETTING points the provider at it (its own hosts are blank), and the test answers
 * the HTTP methods' blank names as the real names would (BlankMethodHttp).
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestsTest {
    /**
     * The default answer is code 0 with two ads: the first has one asset URL and the second has
     * none. The first test checks that both arrive in this order.
     */
    private static final String TWO_ADS = "{\"code\":0,\"ads\":[{\"id\":7,\"upId\":\"up-7\",\"assets\":[\"http://127.0.0.1/7.jpg\"]},"
            + "{\"id\":8,\"upId\":\"up-8\"}],\"extra\":{}}";

    /**
     * One config is used by every request of a test. The first test checks that a delivered ad
     * holds this very instance, so it must not be replaced between request and check.
     */
    private final URLParser.AdConfig config = new URLParser.AdConfig();
    /**
     * This is volatile because the server's handler reads it on its own thread while the test
     * thread writes it.
     */
    private volatile String answer = TWO_ADS;
    /**
     * Any value other than 200 makes the server send an empty body with this status in place of
     * answer.
     */
    private volatile int status = 200;
    private LoopbackServer server;

    /**
     * Counts down once per onSuccess or onFailure, so a latch of n waits for n answers of either
     * kind. ads gathers the lists from every success and is synchronized because callbacks may
     * arrive on pool threads. error keeps only the last failure.
     */
    static final class Callback implements AdCallback {
        final CountDownLatch done;
        final List<BaseAdInfo> ads = Collections.synchronizedList(new ArrayList<>());
        volatile ErrorInfo error;

        Callback(int count) {
            done = new CountDownLatch(count);
        }

        @Override
        public void onSuccess(List<BaseAdInfo> list) {
            ads.addAll(list);
            done.countDown();
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            error = errorInfo;
            done.countDown();
        }

        /**
         * Fails the test if fewer than count callbacks arrive within 10 s; otherwise returns
         * itself so calls can be chained.
         */
        Callback await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startSdk();
        BlankMethodHttp.answerBlankMethod(true);
        config.packageName = "com.example.game";
        server = new LoopbackServer(exchange -> {
            if (status == 200) {
                LoopbackServer.sendJson(exchange, answer);
            } else {
                LoopbackServer.send(exchange, status, new byte[0]);
            }
        });
        // Set only after the server is built, since the host value comes from its URL.
        System.setProperty(AdServerProvider.HOST_SETTING, server.url("/ads"));
    }

    @After
    public void tearDown() {
        // Cleared so that no later test sends to this closed server.
        System.clearProperty(AdServerProvider.HOST_SETTING);
        BlankMethodHttp.answerBlankMethod(false);
        server.close();
    }

    /**
     * Sends one request through the AdRequester singleton and waits for its single callback.
     */
    private Callback request(String adId, String showType) throws InterruptedException {
        Callback callback = new Callback(1);
        AdRequester.getInstance().requestAd(new AdRequest(adId, showType, config, callback));
        return callback.await();
    }

    @Test
    public void requestAdDeliversTheAdsOfTheAnswer() throws Exception {
        Callback callback = request("slot-1", "0");

        assertNull(callback.error);
        assertEquals(2, callback.ads.size());
        BaseAdInfo first = callback.ads.get(0);
        assertEquals(7, first.getId());
        assertEquals("up-7", first.getUpId());
        assertEquals("http://127.0.0.1/7.jpg", first.getFirstAssetUrl());
        assertSame(config, first.getAdConfig());
        assertEquals(8, callback.ads.get(1).getId());
        assertEquals(1, server.calls.size());
        assertEquals("POST", server.calls.get(0).method);
        assertEquals("/ads", server.calls.get(0).uri);
    }

    @Test
    public void requestAdFailsOnServerErrorsAndOffline() throws Exception {
        // A non-zero code with a message is passed through as the error's code and message,
        // unchanged.
        answer = "{\"code\":300001,\"message\":\"unknown slot\"}";
        ErrorInfo error = request("slot-1", "0").error;
        assertEquals(300001, error.getCode());
        assertEquals("unknown slot", error.getMessage());

        // A 500 status with an empty body is reported as NULL_RESPONSE, not as the HTTP status.
        status = 500;
        assertEquals(Error.NULL_RESPONSE.value(), request("slot-1", "0").error.getCode());

        // offline: NetworkUtils asks for the connectivity service by a blank name; it is handed out under it
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(app).setSystemService("", manager);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(Error.NETWORK.value(), request("slot-1", "0").error.getCode());
        // Only the 300001 and the 500 requests reached the server; the offline request never left.
        assertEquals(2, server.calls.size());
    }

    // the message names the slot; the words around it are blank
    @Test
    public void noFillIsReportedAsInternalError() throws Exception {
        // Code 300255 is not passed through. The error carries INTERNAL_ERROR_CODE, and its
        // message depends on the show type: "slot-9" for show type "1", empty for "5".
        answer = "{\"code\":300255,\"message\":\"no ad\"}";
        ErrorInfo error = request("slot-9", "1").error;
        assertEquals(AdRequestQueue.INTERNAL_ERROR_CODE, error.getCode());
        assertEquals("slot-9", error.getMessage());
        assertEquals("", request("slot-9", "5").error.getMessage());
    }

    @Test
    public void atMostTwentyRequestsRunAtOnce() throws Exception {
        // The pool that the queue runs requests on, cast so its active count and queue can be
        // read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.THREAD_POOL_EXECUTOR;
        CountDownLatch release = new CountDownLatch(1);
        server.close();
        // Each exchange is held until release is counted down (at most 5 s), so requests pile up
        // in the pool.
        server = new LoopbackServer(exchange -> {
            release.await(5, TimeUnit.SECONDS);
            LoopbackServer.sendJson(exchange, TWO_ADS);
        });
        System.setProperty(AdServerProvider.HOST_SETTING, server.url("/ads"));
        // Waits up to 5 s (500 × 10 ms) for work left by earlier tests to drain, so the count
        // below holds only this test's requests.
        for (int i = 0; i < 500 && pool.getActiveCount() + pool.getQueue().size() > 0; i++) {
            Thread.sleep(10);
        }

        AdRequestQueue queue = new AdRequestQueue();
        // One callback serves all 25 requests, so its latch waits for 25 answers and, at two ads
        // per answer, ads should reach 50.
        Callback callback = new Callback(25);
        for (int i = 0; i < 25; i++) {
            queue.enqueue(new AdRequest("slot-" + i, "0", config, callback));
        }
        Thread.sleep(300);
        // requests past the twentieth wait in the queue; the pool holds the twenty, running or waiting for a thread
        assertEquals(20, pool.getActiveCount() + pool.getQueue().size());
        // Once released, the held exchanges answer and the queue feeds in the remaining five
        // requests.
        release.countDown();
        callback.await();
        assertNull(callback.error);
        assertEquals(50, callback.ads.size());
        assertEquals(25, server.calls.size());
    }
}
