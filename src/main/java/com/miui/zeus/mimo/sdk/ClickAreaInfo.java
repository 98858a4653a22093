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
    private final ClickAreaDetails clickDetails;

    public ClickAreaInfo(String requestId, String requestSource, ClickAreaType clickAreaType, ClickAreaDetails clickDetails) {
        this.requestId = requestId;
        this.requestSource = requestSource;
        this.clickAreaType = clickAreaType;
        this.clickDetails = clickDetails;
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

    public ClickAreaDetails getClickDetails() {
        return clickDetails;
    }
}
