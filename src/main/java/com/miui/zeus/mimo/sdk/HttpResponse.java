package com.miui.zeus.mimo.sdk;

import java.io.InputStream;

/**
 * The answer to an HttpRequest: its status, its length and the stream of its body (already unzipped when the server
 * sent it gzipped).
 */
public class HttpResponse {
    private final int statusCode;
    private final String statusText;
    private final long contentLength;
    private final InputStream inputStream;

    public HttpResponse(int statusCode, String statusText, long contentLength, InputStream inputStream) {
        this.statusCode = statusCode;
        this.statusText = statusText;
        this.contentLength = contentLength;
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
