package com.miui.zeus.mimo.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP server on 127.0.0.1 that a test starts and closes: it records each request and answers it as the test
 * says, on threads of its own (an answer may wait).
 */
final class LoopbackServer implements AutoCloseable {

    interface Answer {
        void answer(HttpExchange exchange) throws Exception;
    }

    static final class Call {
        final String method;
        final String uri;
        final Map<String, List<String>> headers;
        final String body;

        /**
         * The body is read here, before the answer runs, because the request stream can be
         * consumed only once.
         */
        Call(HttpExchange exchange, String body) {
            this.method = exchange.getRequestMethod();
            this.uri = exchange.getRequestURI().toString();
            this.headers = exchange.getRequestHeaders();
            this.body = body;
        }
    }

    /**
     * Copy-on-write, so handler threads can add calls while the test thread reads the list.
     */
    final List<Call> calls = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    /**
     * A cached pool gives each request its own thread, so an answer that waits does not hold up
     * other requests.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    LoopbackServer(Answer answer) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            try {
                calls.add(new Call(exchange, new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
                answer.answer(exchange);
            } catch (Exception e) {
                // Any exception while recording or answering is turned into status 599 with no
                // body.
                exchange.sendResponseHeaders(599, -1);
            } finally {
                // Closing in finally ends the exchange on success and on failure alike.
                exchange.close();
            }
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        // For HttpServer, -1 means no body and 0 would mean chunked, so an empty body has to be
        // sent as -1.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        send(exchange, 200, json.getBytes("UTF-8"));
    }

    @Override
    public void close() {
        server.stop(0);
        // shutdownNow interrupts answers that are still waiting, so close does not block on them.
        executor.shutdownNow();
    }
}
