package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * The colours of the reward template.
 */
public final class TemplateColorUtils {
    // the dark veil over an ad's blurred picture behind the end page's cards
    private static final int MASK_COLOR = 0x99000000;

    private TemplateColorUtils() {
    }

    /**
     * Every ad gets the same colour: black at alpha 0x99, which is 153 of 255, about 60% opaque.
     * adInfo is not read.
     */
    public static int getMaskColor(BaseAdInfo adInfo) {
        return MASK_COLOR;
    }
}
