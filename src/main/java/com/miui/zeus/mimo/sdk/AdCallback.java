package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

/**
 * Hears how an ad request ended: the ads of the server's answer, or the error.
 */
public interface AdCallback {
    void onSuccess(List<BaseAdInfo> ads);

    void onFailure(ErrorInfo error);
}
