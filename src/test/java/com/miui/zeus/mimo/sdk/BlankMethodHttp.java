package com.miui.zeus.mimo.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * DefaultHttpExecutor names its HTTP methods by blanked strings: it sets the method "" for GET and for POST, which
 * the platform's HttpURLConnection refuses ("Invalid HTTP method"), so no request leaves. While the system property
 * ANSWER is "true", the http connections of this JVM answer that blank name as the method the executor's branch
 * means, as the real name would: GET, or POST once the request is opened for a form body (setDoOutput(true)).
 * Everything else is the platform's own connection. Installed once per JVM (java.net.URL takes one factory).
 */
final class BlankMethodHttp {
    static final String ANSWER = "mimo.test.answerBlankHttpMethod";
    // made before the factory is set, so it keeps the platform's own http handler
    private static final URL PLATFORM_HTTP = platformHttp();

    private BlankMethodHttp() {
    }

    private static URL platformHttp() {
        try {
            // Built during class initialization, before answerBlankMethod can install the factory.
            return new URL("http://127.0.0.1/");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static synchronized void answerBlankMethod(boolean answer) {
        try {
            // URL takes one factory per JVM and throws java.lang.Error on a second. Only http is
            // wrapped; other protocols get null and keep their default handlers.
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new Handler() : null);
        } catch (Error alreadySet) {
            // set by an earlier test of this JVM
        }
        // Read on every setRequestMethod, so it can be switched after the factory is installed.
        System.setProperty(ANSWER, String.valueOf(answer));
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // A URL made against PLATFORM_HTTP uses that URL's handler, the platform's, not this
            // factory's Handler again.
            return new Connection(url, (HttpURLConnection) new URL(PLATFORM_HTTP, url.toString()).openConnection());
        }
    }

    /**
     * Forwards only the methods below. Any other HttpURLConnection method acts on this wrapper's
     * own state, not the platform's.
     */
    private static final class Connection extends HttpURLConnection {
        private final HttpURLConnection platform;
        /**
         * Set by the last setRequestMethod. Kept so setDoOutput can turn a blank method into POST.
         */
        private boolean blankMethod;

        Connection(URL url, HttpURLConnection platform) {
            super(url);
            this.platform = platform;
        }

        @Override
        public void setRequestMethod(String method) throws java.net.ProtocolException {
            // A blank name with ANSWER off still reaches the platform and is refused as it would
            // be.
            blankMethod = method.isEmpty() && Boolean.getBoolean(ANSWER);
            if (!blankMethod) {
                // A held-back blank name leaves the platform at its default, GET.
                platform.setRequestMethod(method);
            }
        }

        @Override
        public void setDoOutput(boolean doOutput) {
            platform.setDoOutput(doOutput);
            // Order matters: setRequestMethod("") then setDoOutput(true) gives POST. Called the
            // other way round, the blank method stays GET.
            if (doOutput && blankMethod) {
                try {
                    platform.setRequestMethod("POST");
                } catch (java.net.ProtocolException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        public void setRequestProperty(String key, String value) {
            platform.setRequestProperty(key, value);
        }

        @Override
        public void setConnectTimeout(int timeout) {
            platform.setConnectTimeout(timeout);
        }

        @Override
        public void setReadTimeout(int timeout) {
            platform.setReadTimeout(timeout);
        }

        @Override
        public void connect() throws IOException {
            platform.connect();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return platform.getOutputStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return platform.getResponseCode();
        }

        @Override
        public String getResponseMessage() throws IOException {
            return platform.getResponseMessage();
        }

        @Override
        public String getHeaderField(String name) {
            return platform.getHeaderField(name);
        }

        @Override
        public String getContentEncoding() {
            return platform.getContentEncoding();
        }

        @Override
        public int getContentLength() {
            return platform.getContentLength();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return platform.getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            return platform.getErrorStream();
        }

        @Override
        public void disconnect() {
            platform.disconnect();
        }

        @Override
        public boolean usingProxy() {
            return platform.usingProxy();
        }
    }
}
