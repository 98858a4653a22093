package com.miui.zeus.mimo.sdk.base;

/**
 * An ad as the bidding sees it.
 */
public class BaseAd {

    /**
     * Why an ad lost its bid: a code and a message, reported with the ad's event.
     */
    public enum LossReason {
        /**
         * The only reason: code 1, with a message ending in ": ", so text put after it reads as
         * its detail.
         */
        TYPE_OTHER(1, "other: ");

        private final int value;
        private final String message;

        LossReason(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
