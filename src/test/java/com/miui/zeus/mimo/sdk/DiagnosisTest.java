/*
 * Checks that Tracker keeps diagnosis records per slot only while debug mode is on, and that
 * handleAction logs them as one error report. Reports are picked out of Robolectric's captured log
 * by the ERROR level and a leading space and newline, so other log lines do not count. Each test
 * starts the SDK and clears the log first, so it sees only its own reports.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {

    @Before
    public void start() {
        SdkTestSupport.startSdk();
        ShadowLog.clear();
    }

    /**
     * Keeps only the ERROR messages that begin with " \n", which is how a report is told apart
     * from other log lines here.
     */
    private List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR && item.msg.startsWith(" \n")) reports.add(item.msg);
        }
        return reports;
    }

    @Test
    public void recordsOfASlotAreReportedInDebugMode() {
        MimoSdkInitHolder.setDebugOnSetting(true);
        Tracker.trackError("slot-1", ErrorFactory.create(DiagnosisStep.KEY_FAIL_WHEN_AD_SERVER_HTTP_STATUS_CODE_IS_NOT_200, 500, "busy"));
        Tracker.trackError("slot-1", ErrorFactory.create(DiagnosisStep.KEY_FAIL_WHEN_AD_SERVER_HTTP_STATUS_CODE_IS_NOT_200, 404, "gone"));
        Tracker.track("slot-2", ErrorFactory.create(DiagnosisStep.KEY_FAIL_WHEN_NO_NETWORK));
        // handleAction puts every recorded slot into a single report.
        Tracker.handleAction();

        List<String> reports = reports();
        assertEquals(1, reports.size());
        String report = reports.get(0);
        assertTrue(report.contains("slot-1\n"));
        assertTrue(report.contains("slot-2\n"));
        // a second record of the same step replaces the first
        assertTrue(report.contains("The ad server answered with HTTP status 404: gone"));
        assertFalse(report.contains("500"));
        assertTrue(report.contains("No network"));
        // Slots appear in the order in which they were first recorded.
        assertTrue(report.indexOf("slot-1") < report.indexOf("slot-2"));
    }

    @Test
    public void nothingIsRecordedOrReportedWithDebugOff() {
        MimoSdkInitHolder.setDebugOnSetting(false);
        // With debug off the record is dropped, not held: switching debug on later and reporting
        // again still leaves slot-3 out.
        Tracker.track("slot-3", ErrorFactory.create(DiagnosisStep.KEY_FAIL_WHEN_NO_NETWORK));
        Tracker.handleAction();
        assertTrue(reports().isEmpty());
        MimoSdkInitHolder.setDebugOnSetting(true);
        Tracker.handleAction();
        // A report is still logged once debug is back on, but it does not contain slot-3.
        assertFalse(reports().get(0).contains("slot-3"));
    }
}
