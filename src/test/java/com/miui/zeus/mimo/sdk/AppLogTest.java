/*
 * Tests AppLog's level filter and message chunking, and SafeTask's error logging, by reading back
 * ShadowLog entries under the tag AppLog builds for "Log". Debug mode is a global setting, so
 * tearDown turns it off after each test.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    /**
     * Built the same way AppLog builds its tag, so logged() sees exactly what AppLog writes.
     */
    private static final String TAG = AppLog.buildTag("Log");

    private static List<String> logged() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
            lines.add(item.type + " " + item.msg);
        }
        return lines;
    }

    @After
    public void tearDown() {
        MimoSdkInitHolder.setDebugOnSetting(false);
    }

    @Test
    public void levelsFollowDebugModeAndLongMessagesComeInChunks() {
        // With debug off, only warn and error are written.
        MimoSdkInitHolder.setDebugOnSetting(false);
        AppLog.verbose("Log", "v");
        AppLog.debug("Log", "d");
        AppLog.info("Log", "i");
        AppLog.warn("Log", "w");
        AppLog.error("Log", "e");
        assertEquals(List.of(Log.WARN + " w", Log.ERROR + " e"), logged());

        ShadowLog.clear();
        MimoSdkInitHolder.setDebugOnSetting(true);
        AppLog.verbose("Log", "v");
        // The extra arguments are joined with no separator and the null is dropped: "d" + 1 + 2
        // gives "d12".
        AppLog.debug("Log", "d", 1, null, 2L);
        StringBuilder longMessage = new StringBuilder();
        // The alphabet cycles so each chunk differs. At 3000 characters per chunk, 7000 characters
        // split into 3000, 3000 and 1000.
        for (int i = 0; i < 7000; i++) {
            longMessage.append((char) ('a' + i % 26));
        }
        AppLog.info("Log", longMessage.toString());
        List<String> lines = logged();
        assertEquals(5, lines.size());
        assertEquals(Log.VERBOSE + " v", lines.get(0));
        assertEquals(Log.DEBUG + " d12", lines.get(1));
        assertEquals(Log.INFO + " " + longMessage.substring(0, 3000), lines.get(2));
        assertEquals(Log.INFO + " " + longMessage.substring(3000, 6000), lines.get(3));
        assertEquals(Log.INFO + " " + longMessage.substring(6000), lines.get(4));
    }

    @Test
    public void safeTaskLogsTheExceptionWithAddressesMasked() {
        // run catches the exception thrown from execute and logs it once at error level, with the
        // address cut out of the message; the two spaces around it stay.
        new SafeTask("Log", "http://ads.example/x") {
            @Override
            public void execute() {
                throw new IllegalStateException("no route to 10.20.30.40 today");
            }
        }.run();

        List<String> lines = logged();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith(Log.ERROR + " "));
        assertTrue(lines.get(0).contains("IllegalStateException: no route to  today"));
        assertFalse(lines.get(0).contains("10.20.30.40"));
    }
}
