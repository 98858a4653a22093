/*
 * Each constant carries its reason level, a reason and a suggestion, and the getters build report
 * text from them. The getters taking a throwable or a status code fit the level 1 and level 2
 * steps; the plain ones need nothing more.
 */
package com.miui.zeus.mimo.sdk.diagnosis;

/**
 * A step of loading an ad where it can fail, with how DiagnosisReporter explains the failure: by the exception
 * (reason level 1), by an HTTP status code and its text (level 2), or by the step alone (level 3).
 */
public enum DiagnosisStep {
    KEY_EXCEPTION_WHEN_START_AD_REQUEST(1, "Exception when starting the ad request",
            "Check the ad request's parameters and the stack trace."),
    KEY_FAIL_WHEN_NO_NETWORK(3, "No network",
            "Connect the device to the network and load the ad again."),
    KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST(1, "Exception when executing the ad request",
            "Check the stack trace."),
    KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST(1, "Exception when performing the HTTP request to the ad server",
            "Check the network and the ad server's address."),
    KEY_FAIL_WHEN_AD_SERVER_HTTP_STATUS_CODE_IS_NOT_200(2, "The ad server answered with HTTP status",
            "Check the ad server's answer for this status."),
    KEY_EXCEPTION_WHEN_PERFORM_DOWNLOAD_REQUEST(1, "Exception when performing the download request",
            "Check the network and the resource's URL."),
    KEY_FAIL_WHEN_DOWNLOAD_HTTP_STATUS_CODE_IS_NOT_200(2, "The download answered with HTTP status",
            "Check that the resource's URL is still served."),
    KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE(1, "Exception when writing the download to a file",
            "Check the free storage space."),
    KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE(3, "Failed to commit the downloaded file to the cache",
            "Check the free storage space.");

    private final int reasonLevel;
    private final String reason;
    private final String suggest;

    DiagnosisStep(int reasonLevel, String reason, String suggest) {
        this.reasonLevel = reasonLevel;
        this.reason = reason;
        this.suggest = suggest;
    }

    public int getReasonLevel() {
        return reasonLevel;
    }

    /**
     * A null throwable gives the bare reason. Otherwise the throwable's toString follows after a
     * colon, so its class and message both show.
     */
    public String getThrowableReason(Throwable throwable) {
        return throwable == null ? reason : reason + ": " + throwable;
    }

    /**
     * For KEY_FAIL_WHEN_AD_SERVER_HTTP_STATUS_CODE_IS_NOT_200 with 404 and "Not Found", this gives
     * "The ad server answered with HTTP status 404: Not Found". A null or empty extra drops the
     * colon part, and the text ends at "404".
     */
    public String getErrorReason(int code, String extra) {
        return reason + " " + code + (extra == null || extra.isEmpty() ? "" : ": " + extra);
    }

    public String getErrorReason() {
        return reason;
    }

    public String getSuggest() {
        return suggest;
    }

    /**
     * Appends the code in brackets, so for 503 the suggestion ends with " (503)".
     */
    public String getSuggest(int code) {
        return suggest + " (" + code + ")";
    }
}
