package com.miui.zeus.mimo.sdk.server.http;

import com.miui.zeus.mimo.sdk.DiagnosisResult;
import com.miui.zeus.mimo.sdk.Result;
import com.miui.zeus.mimo.sdk.StringPair;
import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * An HTTP request as DefaultHttpExecutor sends it: the URL, the method, the headers, the form parameters of a POST,
 * and whether it downloads a resource (rather than asking the ad server).
 */
public class HttpRequest {

    public enum Method {
        GET,
        POST
    }

    private final String url;
    private final Method method;
    private final List<StringPair> headers;
    private final List<StringPair> params;
    private final boolean download;

    public HttpRequest(String url, Method method, List<StringPair> headers, List<StringPair> params, boolean download) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.params = params;
        this.download = download;
    }

    // A GET of the URL with the parameters in its query, or the error of a URL that cannot be requested.
    public static Result<HttpRequest> create(String url, List<StringPair> params, boolean download) {
        try {
            // new URL only checks that the text parses with a known protocol; a malformed one
            // lands in the catch as UNKNOWN.
            StringBuilder query = new StringBuilder(new URL(url).toString());
            if (params != null) {
                for (StringPair param : params) {
                    query.append(query.indexOf("?") < 0 ? '?' : '&')
                            .append(URLEncoder.encode(param.getFirstValue(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getSecondValue(), "UTF-8"));
                }
            }
            // The parameters live in the URL now, so the request's own params list is null.
            return Result.success(new HttpRequest(query.toString(), Method.GET, null, null, download));
        } catch (Exception e) {
            // The diagnosis step tells a failed download apart from a failed ad request.
            return Result.ofError(Error.UNKNOWN, new DiagnosisResult(download
                    ? DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_DOWNLOAD_REQUEST
                    : DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST, null, e));
        }
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public List<StringPair> getHeaders() {
        return headers;
    }

    public List<StringPair> getParams() {
        return params;
    }

    public boolean isDownload() {
        return download;
    }
}
