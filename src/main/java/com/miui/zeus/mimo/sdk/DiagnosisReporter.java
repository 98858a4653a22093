/*
 * Collects diagnostic records per ad slot, writes one readable report to the Android error log,
 * and tracks whether that report found a problem. Callers flag throwables or errors, register
 * records under a slot id, and may set one diagnosis context. logReport later reads all of this
 * process-wide state through the singleton. Every mutator and the report do nothing unless an app
 * context exists and debug mode is on. The report prefers the diagnosis summary and falls back to
 * the per-slot records, listing error records ahead of throwable ones.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mimo_1011.strings.codec.StringDecoder;

public class DiagnosisReporter {
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Keyed by slot id. LinkedHashMap keeps slots in first-insertion order, which fixes their
     * numbering in the report. Putting an existing slot again keeps its original position.
     */
    private final Map<String, List<ErrorFactory>> throwableRecords = new LinkedHashMap<>();
    private final Map<String, List<ErrorFactory>> errorRecords = new LinkedHashMap<>();
    private DiagnosisContext diagnosis;
    /**
     * Set only through markThrowable and markError and never cleared in this class. When both
     * flags are false, logReport skips the record listing.
     */
    private boolean hasThrowable;
    private boolean hasError;

    /**
     * Holder idiom: the instance is created when this class is first initialized, on the first
     * getInstance call, and class initialization runs only once.
     */
    public static class SingletonHolder {
        private static final DiagnosisReporter instance = new DiagnosisReporter();

        private SingletonHolder() {
        }

        public static DiagnosisReporter getInstance() {
            return instance;
        }
    }

    public static DiagnosisReporter getInstance() {
        return DiagnosisReporter.SingletonHolder.getInstance();
    }

    private DiagnosisReporter() {
    }
    /**
     * Checked on every call rather than cached, so turning debug on later starts collection from
     * that point. Records added while enabled remain after it is turned off, because removal is
     * gated too.
     */
    public boolean isEnabled() {
        return SdkContext.getAppContext() != null && MimoSdkInitHolder.isDebugOn();
    }

    public void markThrowable() {
        if (isEnabled()) {
            hasThrowable = true;
        }
    }

    public void markError() {
        if (isEnabled()) {
            hasError = true;
        }
    }

    public void setDiagnosis(DiagnosisContext diagnosis) {
        if (isEnabled()) {
            this.diagnosis = diagnosis;
        }
    }

    /**
     * Empty slot ids are ignored. A record whose step is the same object as an existing entry's
     * step replaces that entry and moves to the end. Example: with [A(step S1), B(step S2)],
     * adding C with step S1 yields [B, C].
     */
    public void addThrowableRecord(String slotId, ErrorFactory record) {
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        List<ErrorFactory> records = throwableRecords.get(slotId);
        if (records == null) {
            records = new ArrayList<>();
        }
        int index = -1;
        if ((index = indexOfRecord(records, record)) >= 0) {
            records.remove(index);
        }
        records.add(record);
        throwableRecords.put(slotId, records);
    }

    /**
     * Follows the same replace-by-step rule as addThrowableRecord, but stores into the separate
     * error map, which the report reads first.
     */
    public void addErrorRecord(String slotId, ErrorFactory record) {
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        List<ErrorFactory> records = errorRecords.get(slotId);
        if (records == null) {
            records = new ArrayList<>();
        }
        int index = -1;
        if ((index = indexOfRecord(records, record)) >= 0) {
            records.remove(index);
        }
        records.add(record);
        errorRecords.put(slotId, records);
    }

    /**
     * Drops every throwable record of the slot, so the slot no longer appears in the next report
     * unless it has error records.
     */
    public void removeThrowableRecords(String slotId) {
        if (!isEnabled()) {
            return;
        }
        throwableRecords.remove(slotId);
    }

    public void removeErrorRecords(String slotId) {
        if (!isEnabled()) {
            return;
        }
        errorRecords.remove(slotId);
    }

    /**
     * Produces exactly one of three outcomes. If a diagnosis summary exists, it is logged and
     * tracked as failure. With no summary and no flag set, the report is tracked as success.
     * Otherwise the per-slot records are listed, and the result is success only when no slot had
     * any record.
     */
    public void logReport() {
        if (!isEnabled()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        final String kLeadSplitter = " \n";
        builder.append(kLeadSplitter);
        final String versionLine = StringDecoder.decode(new byte[]{}, "") + MimoSdkInitHolder.getVersionName() + StringDecoder.decode(new byte[]{}, "");
        builder.append(versionLine);
        builder.append("\n");
        final String headerText = StringDecoder.decode(new byte[]{}, "");
        builder.append(headerText);

        String summary = buildSummary();
        if (summary == null) {
            final String noSummaryText = StringDecoder.decode(new byte[]{}, "");
            builder.append(noSummaryText);
        } else {
            final String summaryLabel = StringDecoder.decode(new byte[]{}, "");
            builder.append(summaryLabel);
            builder.append(summary);
            builder.append("\n");
            final String summaryTrailer = StringDecoder.decode(new byte[]{}, "");
            builder.append(summaryTrailer);
            builder.append(StringDecoder.decode(new byte[]{}, ""));
        }

        // A summary takes precedence: records are not listed even if some exist.
        if (summary != null) {
            final String logReport = builder.toString();
            Log.e(LOG_TAG, logReport);
            logResult(false);
            return;
        }

        // Records are ignored when neither flag is set, even if some were added.
        final boolean nothingMarked = !hasThrowable && !hasError;
        if (nothingMarked) {
            final String unmarkedText = StringDecoder.decode(new byte[]{}, "") +
                    StringDecoder.decode(new byte[]{}, "");
            builder.append("\n").append(unmarkedText);
            final String logReport = builder.toString();
            Log.e(LOG_TAG, logReport);
            logResult(true);
            return;
        }

        final String recordsHeader = StringDecoder.decode(new byte[]{}, "");
        builder.append(recordsHeader);
        List<String> keys = collectKeys();
        String recordDescriptions = describeKeys(keys);
        if (recordDescriptions == null) {
            final String noRecordsText = StringDecoder.decode(new byte[]{}, "");
            builder.append(noRecordsText);
            builder.append("\n\n");
            final String noRecordsTrailer = StringDecoder.decode(new byte[]{}, "");
            builder.append(noRecordsTrailer);
            builder.append(StringDecoder.decode(new byte[]{}, ""));
        } else {
            final String countPrefix = StringDecoder.decode(new byte[]{}, "");
            // The count is the number of slots listed, not the number of records.
            builder.append(countPrefix + keys.size() + StringDecoder.decode(new byte[]{}, ""));
            builder.append(recordDescriptions);
            builder.append("\n\n");
            final String recordsTrailer = StringDecoder.decode(new byte[]{}, "");
            builder.append(recordsTrailer);
            builder.append(StringDecoder.decode(new byte[]{}, ""));
        }
        final String logReport = builder.toString();
        Log.e(LOG_TAG, logReport);
        // If flags were set but no slot had a non-empty list, the report still counts as success.
        logResult(recordDescriptions == null);
    }

    /**
     * Sends one tracking event stamped with the current time, whose value is one of two fixed
     * labels chosen by success.
     */
    private void logResult(boolean success) {
        AdTracker.trackAdEvent(StringDecoder.decode(new byte[]{}, ""),
                success ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""),
                System.currentTimeMillis());
    }

    /**
     * Returns null when there is no diagnosis or it has no step, which makes logReport fall
     * through to the records. The error is read only for reason level 1, so it must be non-null
     * then; other levels add only the suggestion.
     */
    private String buildSummary() {
        if (diagnosis == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        DiagnosisStep step = diagnosis.getStep();
        if (step == null) {
            return null;
        }

        builder.append(StringDecoder.decode(new byte[]{}, ""));
        ErrorFactory error = diagnosis.getError();
        if (step.getReasonLevel() == 1) {
            builder.append(step.getThrowableReason(error.getThrowable()));
        }
        builder.append("\n").append(StringDecoder.decode(new byte[]{}, ""))
                .append(step.getSuggest()).append("\n");
        return builder.toString();
    }

    // error keys first, then throwable keys not already listed
    private List<String> collectKeys() {
        // Each list holds only slots with a non-empty key and a non-empty record list, in map
        // order. Example: errors {a} and throwables {b, a} give [a, b].
        List<String> errorKeys = keysWithRecords(errorRecords);
        List<String> throwableKeys = keysWithRecords(throwableRecords);

        List<String> keys = new ArrayList<>();
        if (errorKeys.isEmpty()) {
            keys.addAll(throwableKeys);
        } else {
            keys.addAll(errorKeys);
            for (String key : throwableKeys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (!isContains(errorKeys, key)) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    /**
     * Skips empty keys and null or empty lists, keeping the map's iteration order. A null or empty
     * map yields a new empty list.
     */
    private List<String> keysWithRecords(Map<String, List<ErrorFactory>> recordMap) {
        if (recordMap == null || recordMap.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, List<ErrorFactory>> entry : recordMap.entrySet()) {
            if (entry == null) continue;
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) continue;
            List<ErrorFactory> value = entry.getValue();
            if (value == null || value.isEmpty()) continue;
            keys.add(key);
        }
        return keys;
    }

    /**
     * Compares with TextUtils.equals, which also treats two nulls as equal, instead of comparing
     * references.
     */
    private boolean isContains(List<String> keys, String key) {
        final int size = keys.size();
        for (int index = 0; index < size; index ++) {
            if (TextUtils.equals(keys.get(index), key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Numbers slots from 1 in list order. A slot's error records take precedence; its throwable
     * records appear only when it has no error records, and a fallback label is written when it
     * has neither. Returns null only for an empty key list, which logReport treats as nothing to
     * report.
     */
    private String describeKeys(List<String> keys) {
        if (keys.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < keys.size(); index ++) {
            final String key = keys.get(index);
            builder.append("\n").append(index + 1).append(StringDecoder.decode(new byte[]{}, "")).append(key).append("\n");

            List<ErrorFactory> records = errorRecords.get(key);
            if (records != null && !records.isEmpty()) {
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                builder.append(describeRecords(records));
            } else {
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                records = throwableRecords.get(key);
                if (records != null && !records.isEmpty()) {
                    builder.append(StringDecoder.decode(new byte[]{}, ""));
                    builder.append(describeRecords(records));
                } else {
                    builder.append(StringDecoder.decode(new byte[]{}, ""));
                }
            }
        }
        return builder.toString();
    }

    /**
     * Only records with a non-null step are numbered, so skipped entries leave no gaps: [null, R1,
     * R2] prints 1 and 2. The reason level selects the reason text: 1 comes from the throwable, 2
     * from the error code and extra, 3 is a fixed reason, and any other level adds none.
     */
    private String describeRecords(List<ErrorFactory> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int recordIndex = 0;
        for (ErrorFactory record : records) {
            if (record == null) continue;
            DiagnosisStep step = record.getStep();
            if (step == null) continue;
            recordIndex ++;
            // A newline goes before each record after the first, so none is added before the first
            // record or after the last.
            if (recordIndex > 1) {
                builder.append("\n");
            }
            builder.append(StringDecoder.decode(new byte[]{}, "")).append(recordIndex).append(StringDecoder.decode(new byte[]{}, ""));
            int reasonLevel = step.getReasonLevel();
            if (reasonLevel == 1) {
                builder.append(step.getThrowableReason(record.getThrowable()));
            } else if (reasonLevel == 2) {
                builder.append(step.getErrorReason(record.getErrorCode(), record.getErrorExtra()));
            } else if (reasonLevel == 3) {
                builder.append(step.getErrorReason());
            }

            builder.append("\n").append(StringDecoder.decode(new byte[]{}, "")).append(recordIndex).append(StringDecoder.decode(new byte[]{}, ""));
            // Level 2 suggestions depend on the error code; every other level uses the step's
            // general suggestion.
            if (reasonLevel == 2) {
                builder.append(step.getSuggest(record.getErrorCode()));
            } else {
                builder.append(step.getSuggest());
            }
        }
        return builder.toString();
    }

    /**
     * Matches by step identity (==), not equals, and skips null entries. Returns the first match,
     * or -1. record.getStep() is reached only when a non-null entry exists.
     */
    private <T extends ErrorFactory> int indexOfRecord(List<T> records, T record) {
        final int size = records.size();
        for (int index = 0; index < size; index ++) {
            ErrorFactory factory = records.get(index);
            if (factory == null) {
                continue;
            }
            if (factory.getStep() == record.getStep()) {
                return index;
            }
        }
        return -1;
    }
}
