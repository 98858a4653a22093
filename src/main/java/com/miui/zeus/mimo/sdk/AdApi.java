package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.AdRequest;

/**
 * Asks the ad server for the ads of a request; the request's AdCallback hears the answer.
 */
public interface AdApi {
    void requestAd(AdRequest request);
}
