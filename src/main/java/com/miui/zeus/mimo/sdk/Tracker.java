package com.miui.zeus.mimo.sdk;

/**
 * Records the failed steps of an ad slot's requests in DiagnosisReporter, and has it write its report when the
 * report's broadcast arrives (ConnectivityMonitor).
 */
public final class Tracker {

    private Tracker() {
    }

    /**
     * Steps that threw go to the throwable records. trackError keeps error records separately,
     * under their own mark.
     */
    public static void track(String slotId, ErrorFactory record) {
        DiagnosisReporter reporter = DiagnosisReporter.getInstance();
        reporter.markThrowable();
        reporter.addThrowableRecord(slotId, record);
    }

    public static void trackError(String slotId, ErrorFactory record) {
        DiagnosisReporter reporter = DiagnosisReporter.getInstance();
        reporter.markError();
        reporter.addErrorRecord(slotId, record);
    }

    public static void handleAction() {
        DiagnosisReporter.getInstance().logReport();
    }
}
