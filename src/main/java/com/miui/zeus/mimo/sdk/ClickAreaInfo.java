package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

/**
 * Where a click on an ad came from: the request (scene) it belongs to, its source, the area clicked and the click's
 * measure.
 */
public class ClickAreaInfo {
    private final String requestId;
    private final String requestSource;
    private final ClickAreaType clickAreaType;
    private final ClickAreaDetails clickCallback;

    public ClickAreaInfo(String requestId, String requestSource, ClickAreaType clickAreaType, ClickAreaDetails clickCallback) {
        this.requestId = requestId;
        this.requestSource = requestSource;
        this.clickAreaType = clickAreaType;
        this.clickCallback = clickCallback;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public ClickAreaType getClickAreaType() {
        return clickAreaType;
    }

    public ClickAreaDetails getClickCallback() {
        return clickCallback;
    }
}
