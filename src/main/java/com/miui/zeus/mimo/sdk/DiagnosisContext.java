package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

/**
 * The failure that sums up a diagnosis: DiagnosisReporter puts it at the head of its report.
 */
public class DiagnosisContext {
    private final ErrorFactory error;

    public DiagnosisContext(ErrorFactory error) {
        this.error = error;
    }

    /**
     * Null when the context was built with no error.
     */
    public DiagnosisStep getStep() {
        return error != null ? error.getStep() : null;
    }

    public ErrorFactory getError() {
        return error;
    }
}
