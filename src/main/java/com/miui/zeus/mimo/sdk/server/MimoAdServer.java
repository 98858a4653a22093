/*
 * Sends one ad request to the server at host as a form POST and turns the reply into a Result
 * holding an AdResponse. requestAd builds the form from the AdRequest, leaving out null values,
 * and runs it through DefaultHttpExecutor. On success it reads the whole body as UTF-8 JSON for
 * AdResponse.fromJson. A failed call passes the executor's error and extra through, and any
 * exception while reading or parsing becomes a NULL_RESPONSE error.
 */
package com.miui.zeus.mimo.sdk.server;

import android.content.Context;

import com.miui.zeus.mimo.sdk.DefaultHttpExecutor;
import com.miui.zeus.mimo.sdk.DiagnosisResult;
import com.miui.zeus.mimo.sdk.HttpResponse;
import com.miui.zeus.mimo.sdk.Result;
import com.miui.zeus.mimo.sdk.StreamUtils;
import com.miui.zeus.mimo.sdk.StringPair;
import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.AdResponse;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's client of its ad server at the given URL: it posts an AdRequest's slot, show type and app with
 * DefaultHttpExecutor and reads the answer into an AdResponse.
 */
public class MimoAdServer {
    public static final String PARAM_AD_ID = "adId";
    public static final String PARAM_SHOW_TYPE = "showType";
    public static final String PARAM_PACKAGE_NAME = "packageName";
    public static final String PARAM_VERSION_CODE = "versionCode";
    public static final String PARAM_VERSION_NAME = "versionName";

    /**
     * The complete URL that is posted to; no path is appended to it.
     */
    private final String host;

    public MimoAdServer(String host) {
        this.host = host;
    }

    public Result<AdResponse> requestAd(Context context, AdRequest request) {
        List<StringPair> params = new ArrayList<>();
        addParam(params, PARAM_AD_ID, request.getAdId());
        addParam(params, PARAM_SHOW_TYPE, request.getShowType());
        URLParser.AdConfig adConfig = request.getAdConfig();
        // Without an AdConfig, only the calling app's own package name is sent, and the version
        // code and name are left out.
        if (adConfig != null) {
            addParam(params, PARAM_PACKAGE_NAME, adConfig.packageName);
            // versionCode is a long, so it is always sent; an unset AdConfig sends "0".
            addParam(params, PARAM_VERSION_CODE, String.valueOf(adConfig.versionCode));
            addParam(params, PARAM_VERSION_NAME, adConfig.versionName);
        } else {
            addParam(params, PARAM_PACKAGE_NAME, context.getPackageName());
        }
        // No headers, and false marks this as an ad request rather than a download.
        HttpRequest httpRequest = new HttpRequest(host, HttpRequest.Method.POST, null, params, false);
        Result<HttpResponse> result = new DefaultHttpExecutor().execute(httpRequest);
        if (!result.isSuccess()) {
            return Result.ofErrorResult(result.getError(), result.getExtra());
        }
        try {
            byte[] body = StreamUtils.readStreamBytes(result.getData().getInputStream());
            return Result.success(AdResponse.fromJson(new String(body, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return Result.ofError(Error.NULL_RESPONSE,
                    new DiagnosisResult(DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST, "unreadable answer", e));
        }
    }

    /**
     * Null values are dropped so absent fields are left out of the form; an empty string is still
     * sent.
     */
    private static void addParam(List<StringPair> params, String name, String value) {
        if (value != null) {
            params.add(new StringPair(name, value));
        }
    }
}
