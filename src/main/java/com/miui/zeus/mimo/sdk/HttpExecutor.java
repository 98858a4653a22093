package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

/**
 * Sends an HttpRequest and gives its answer, or the error and what went wrong.
 */
public interface HttpExecutor {
    Result<HttpResponse> execute(HttpRequest request);
}
