/*
 * Drives DefaultHttpExecutor against a loopback server to check how each request ends. It looks at
 * the step and error recorded in the Result, the headers and body the server receives, redirects,
 * gzip bodies and timeouts. BlankMethodHttp sets whether the blank request-method name is
 * answered. Tests that need a request to go out switch it on, and tearDown switches it off after
 * each test, so every test starts in the refusing state.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {
    /**
     * One executor serves every request in a test.
     */
    private final DefaultHttpExecutor executor = new DefaultHttpExecutor();

    @After
    public void tearDown() {
        BlankMethodHttp.answerBlankMethod(false);
    }

    /**
     * Answers by path: /old redirects to /zipped, /zipped sends gzip-compressed "hello", /identity
     * sends plain text marked identity, /form sends "ok", and any other path gets a 404 with an
     * empty body.
     */
    private static LoopbackServer server() throws Exception {
        return new LoopbackServer(exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/old")) {
                exchange.getResponseHeaders().add("Location", "/zipped");
                LoopbackServer.send(exchange, 302, new byte[0]);
            } else if (path.equals("/zipped")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // try-with-resources closes the GZIP stream before its bytes are taken, so the
                // gzip trailer is written and the body is complete.
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write("hello".getBytes(StandardCharsets.UTF_8));
                }
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                LoopbackServer.send(exchange, 200, zipped.toByteArray());
            } else if (path.equals("/identity")) {
                exchange.getResponseHeaders().add("Content-Encoding", "identity");
                LoopbackServer.send(exchange, 200, "plain".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/form")) {
                LoopbackServer.send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
            } else {
                LoopbackServer.send(exchange, 404, new byte[0]);
            }
        });
    }

    /**
     * Reads the whole response stream as UTF-8, so it needs a result that carries data.
     */
    private static String body(Result<HttpResponse> result) {
        return new String(StreamUtils.readStreamBytes(result.getData().getInputStream()), StandardCharsets.UTF_8);
    }

    // As the code stands: the method names are blank, the platform refuses "", and nothing is sent.
    @Test
    public void requestsEndOnTheBlankMethodName() throws Exception {
        BlankMethodHttp.answerBlankMethod(false);
        try (LoopbackServer server = server()) {
            // The last argument chooses the diagnosis step: false records an ad-request exception,
            // true a download-request exception.
            Result<HttpResponse> get = executor.execute(new HttpRequest(server.url("/form"), HttpRequest.Method.GET, null, null, false));
            Result<HttpResponse> download = executor.execute(new HttpRequest(server.url("/form"), HttpRequest.Method.POST, null, null, true));

            assertFalse(get.isSuccess());
            // The refused method gives NULL_RESPONSE, and the exception's message, starting
            // "Invalid HTTP method", is kept in the diagnosis.
            assertEquals(Error.NULL_RESPONSE.value(), get.getError().getCode());
            assertEquals(DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST, get.getExtra().getStep());
            assertTrue(get.getExtra().getErrorMessage().startsWith("Invalid HTTP method"));
            assertEquals(DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_DOWNLOAD_REQUEST, download.getExtra().getStep());
            // The server recorded no call, so the refusal happens before any connection is made.
            assertTrue(server.calls.isEmpty());
        }
    }

    // a POST whose one parameter is blank goes out with an empty form: a server that holds each connection 3 s
    // without answering ends it at its timeout
    @Test
    public void aPostToASilentServerEndsAtItsTimeout() throws Exception {
        BlankMethodHttp.answerBlankMethod(true);
        // Port 0 picks a free port, with a backlog of 1 and bound to loopback only.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Each accepted connection is held 3 s without a reply. When try-with-resources closes
            // the server socket, accept throws and the thread returns; as a daemon, it cannot keep
            // the JVM alive.
            Thread holder = new Thread(() -> {
                while (true) {
                    try (Socket held = silent.accept()) {
                        Thread.sleep(3000);
                    } catch (Exception closed) {
                        return;
                    }
                }
            });
            holder.setDaemon(true);
            holder.start();
            long start = System.currentTimeMillis();
            // With a 500 ms timeout the call must return in under 2500 ms, well before the 3 s
            // hold ends, and the timeout is recorded as an ad-request exception.
            Result<HttpResponse> post = executor.executeWithTimeout(new HttpRequest("http://127.0.0.1:" + silent.getLocalPort()
                    + "/form", HttpRequest.Method.POST, null, List.of(new StringPair("adId", "")), false), 500);
            assertTrue(System.currentTimeMillis() - start < 2500);
            assertEquals(DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST, post.getExtra().getStep());
        }
    }

    @Test
    public void getAndPostWithHeadersRedirectAndGzip() throws Exception {
        BlankMethodHttp.answerBlankMethod(true);
        try (LoopbackServer server = server()) {
            List<StringPair> headers = List.of(new StringPair("X-Slot", "7"));
            // The GET to /old follows the 302 to /zipped and returns the unzipped "hello", so the
            // server records two calls.
            Result<HttpResponse> get = executor.execute(new HttpRequest(server.url("/old"), HttpRequest.Method.GET, headers, null, false));
            assertTrue(get.isSuccess());
            assertEquals("hello", body(get));
            assertEquals("GET", server.calls.get(0).method);
            // The header sent as X-Slot is looked up as "X-slot", the form in which the server's
            // header map stores its names.
            assertEquals(List.of("7"), server.calls.get(0).headers.get("X-slot"));
            assertEquals("/zipped", server.calls.get(1).uri);

            // the form's parameters are encoded in a blank charset, which URLEncoder refuses: the POST goes out empty
            List<StringPair> params = List.of(new StringPair("adId", "7"), new StringPair("page", "1"));
            Result<HttpResponse> post = executor.execute(new HttpRequest(server.url("/form"), HttpRequest.Method.POST, headers, params, false));
            assertEquals("ok", body(post));
            // The POST is the third call, after the two of the redirected GET.
            LoopbackServer.Call postCall = server.calls.get(2);
            assertEquals("POST", postCall.method);
            assertEquals(List.of("7"), postCall.headers.get("X-slot"));
            assertEquals("", postCall.body);

            // any Content-Encoding is read as gzip (the encoding name it looks for is blank)
            Result<HttpResponse> identity = executor.execute(new HttpRequest(server.url("/identity"), HttpRequest.Method.GET, null, null, false));
            // The plain body read as gzip fails, so the result carries an ad-request exception
            // step.
            assertEquals(DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST, identity.getExtra().getStep());

            // A 404 still yields a response in the data, with a NULL_RESPONSE error and the status
            // 404 as the detail code.
            Result<HttpResponse> missing = executor.execute(new HttpRequest(server.url("/missing"), HttpRequest.Method.GET, null, null, false));
            assertFalse(missing.isSuccess());
            assertNotNull(missing.getData());
            assertEquals(Error.NULL_RESPONSE.value(), missing.getError().getCode());
            assertEquals(DiagnosisStep.KEY_FAIL_WHEN_AD_SERVER_HTTP_STATUS_CODE_IS_NOT_200, missing.getExtra().getStep());
            assertEquals(404, missing.getExtra().getDetailCode());
        }
    }
}
