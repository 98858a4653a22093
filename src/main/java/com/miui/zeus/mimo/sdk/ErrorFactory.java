package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

/**
 * A failure of a diagnosis step as DiagnosisReporter records it for a slot: the step alone, the step with the
 * exception's message, or the step with an error code and its text.
 */
public class ErrorFactory {
    private final DiagnosisStep step;
    private final Throwable throwable;
    private final int errorCode;
    private final String errorExtra;

    private ErrorFactory(DiagnosisStep step, Throwable throwable, int errorCode, String errorExtra) {
        this.step = step;
        this.throwable = throwable;
        this.errorCode = errorCode;
        this.errorExtra = errorExtra;
    }

    public static ErrorFactory create(DiagnosisStep step) {
        // There is no throwable and the code is 0, so the step stands alone.
        return new ErrorFactory(step, null, 0, null);
    }

    public static ErrorFactory create(DiagnosisStep step, String throwableMessage) {
        // The message is wrapped in a new Throwable, whose stack trace is the one taken here.
        return new ErrorFactory(step, new Throwable(throwableMessage), 0, null);
    }

    public static ErrorFactory create(DiagnosisStep step, int errorCode, String errorExtra) {
        // The throwable stays null in this form. A code of 0 here looks like the step-only form.
        return new ErrorFactory(step, null, errorCode, errorExtra);
    }

    public DiagnosisStep getStep() {
        return step;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorExtra() {
        return errorExtra;
    }
}
