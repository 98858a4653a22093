/*
 * Pins the answers of the small helpers with worked examples of their edge cases. These cover
 * StringUtils parsing with defaults, DateUtils day and expiry checks, RandomUtils clamps and
 * ranges, CodecUtils bounds and previews, and HashUtils hashes. They also cover ResourceUtils
 * lookups by name and Result with its DiagnosisResult detail.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.airmpoint.solitaire.cn.mi.R;
import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void stringHelpers() {
        // A blank but non-empty " " counts as not empty.
        assertTrue(StringUtils.isEmpty("") && StringUtils.isNotEmpty(" "));
        assertEquals("d", StringUtils.firstNonEmpty("", "d"));
        assertEquals("", StringUtils.nullToEmpty(null));
        // isInteger accepts a leading minus but not a decimal point.
        assertTrue(StringUtils.isInteger("-12") && !StringUtils.isInteger("1.5"));
        assertEquals(12, StringUtils.toInt("12", 3));
        // toInt, toLong and toBoolean return the given default on unparsable or empty input.
        assertEquals(3, StringUtils.toInt("x", 3));
        assertEquals(5L, StringUtils.toLong("", 5L));
        assertTrue(StringUtils.toBoolean("", true));
        // A non-empty "yes" gives false, not the default true.
        assertFalse(StringUtils.toBoolean("yes", true));
        // Two nulls are equal; null against a string is not, and neither are strings of different
        // length.
        assertTrue(StringUtils.equalsIgnoreCase("MiMo", "mImO") && StringUtils.equalsIgnoreCase(null, null));
        assertFalse(StringUtils.equalsIgnoreCase("ab", "abc") || StringUtils.equalsIgnoreCase(null, "a"));
    }

    @Test
    public void dateAndRandomHelpers() {
        long now = System.currentTimeMillis();
        assertTrue(DateUtils.isToday(now));
        // Exactly one day earlier is no longer today.
        assertFalse(DateUtils.isToday(now - DateUtils.ONE_DAY));
        // isExpired counts a time more than the window away on either side as expired: two hours
        // past or two hours ahead against a one-hour window both expire, while the present moment
        // does not.
        assertTrue(DateUtils.isExpired(now - 2L * DateUtils.ONE_HOUR, DateUtils.ONE_HOUR));
        assertTrue(DateUtils.isExpired(now + 2L * DateUtils.ONE_HOUR, DateUtils.ONE_HOUR));
        assertFalse(DateUtils.isExpired(now, DateUtils.ONE_HOUR));

        // clampLong(5, 0, 3) gives 3 and clampInt(-1, 0, 3) gives 0.
        assertEquals(3L, RandomUtils.clampLong(5, 0, 3));
        assertEquals(0, RandomUtils.clampInt(-1, 0, 3));
        // Equal bounds return that bound. With the larger bound first, (20, 10), values still fall
        // in [10, 20), with the lower bound included and the upper excluded.
        assertEquals(10L, RandomUtils.randomLongInRange(10, 10));
        for (int i = 0; i < 20; i++) {
            long value = RandomUtils.randomLongInRange(20, 10);
            assertTrue(value >= 10 && value < 20);
        }
    }

    @Test
    public void codecAndHashHelpers() {
        // A null buffer throws NullPointerException, and a negative offset or a length past the
        // end throws IllegalArgumentException; offset 0 with length 4 on four bytes passes.
        assertThrows(NullPointerException.class, () -> CodecUtils.checkBufferBounds(null, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> CodecUtils.checkBufferBounds(new byte[4], -1, 1));
        assertThrows(IllegalArgumentException.class, () -> CodecUtils.checkBufferBounds(new byte[4], 0, 5));
        CodecUtils.checkBufferBounds(new byte[4], 0, 4);
        // closeQuietly swallows the IOException that close throws.
        CodecUtils.closeQuietly((Closeable) () -> {
            throw new IOException("closed");
        });
        byte[] bytes = new byte[20];
        for (byte i = 0; i < 20; i++) {
            bytes[i] = i;
        }
        // With a count of 3, previewBytes lists the first three bytes in brackets.
        assertEquals("[0, 1, 2]", CodecUtils.previewBytes(bytes, 3));
        // cut after 16 bytes; the closing mark is blanked
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15", CodecUtils.previewBytes(bytes, 20));

        // Expected hashes for seed 0 over the whole input.
        assertEquals(613153351, HashUtils.murmurHash3("hello".getBytes(StandardCharsets.UTF_8), 5, 0));
        // 0xb3dd93fa with its sign bit cleared
        assertEquals(0x33dd93fa, HashUtils.murmurHash3("abc".getBytes(StandardCharsets.UTF_8), 3, 0));
        // the digest algorithms are blanked: the helpers fall back to null or ""
        assertNull(HashUtils.hashString("x"));
        assertEquals("", HashUtils.digestString("x"));
    }

    @Test
    public void resourceIdsByName() {
        SdkTestSupport.startSdk();
        // lookupResourceId finds the resource by type and name and returns the generated R id.
        assertEquals(R.string.app_name, ResourceUtils.lookupResourceId("string", "app_name"));
        // the type names are blanked, so the typed lookups find nothing
        assertEquals(0, ResourceUtils.getStringResId("app_name"));
    }

    @Test
    public void resultsAndTheirDiagnosis() {
        assertTrue(Result.success("data").isSuccess());
        DiagnosisStep step = DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_HTTP_STATUS_CODE_IS_NOT_200;
        DiagnosisResult detail = new DiagnosisResult(step, "download", new DiagnosisResult.Detail(404, "Not Found", ""));
        Result<String> failed = Result.ofDataAndResult("data", new ErrorInfo(3, "m"), detail);
        assertFalse(failed.isSuccess());
        // getCodeName gives the diagnosis step's enum name, and the detail's code and message come
        // back through getCodeString as text and through getErrorMessage.
        assertEquals(step.name(), failed.getCodeName());
        assertEquals("404", Result.getCodeString(failed.getExtra()));
        assertEquals("Not Found", Result.getErrorMessage(failed.getExtra()));

        // When built from an exception, the message is the prefix followed by the exception's
        // message, and there is no code string.
        DiagnosisResult thrown = new DiagnosisResult(step, "download: ", new IOException("reset"));
        assertEquals("download: reset", Result.getErrorMessage(thrown));
        assertNull(Result.getCodeString(thrown));
        assertEquals("reset", thrown.getErrorMessage());
        // With neither a detail nor an exception, buildMessage is the prefix alone.
        assertEquals("download: ", new DiagnosisResult(step, "download: ").buildMessage());
    }
}
