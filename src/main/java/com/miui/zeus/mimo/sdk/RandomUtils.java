/*
 * Static helpers for clamping numbers and producing random values: randomId hashes a UUID and a
 * random long into an identifier, and randomLong passes 0 as the lower bound to randomLongInRange.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Random;
import java.util.UUID;

import mimo_1011.support.strings.StringDecoder;

public final class RandomUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RandomUtils() {
    }

    /**
     * Raises value to min, then lowers it to max: value 15, min 0, max 10 gives max(15, 0) = 15,
     * then min(15, 10) = 10. When min exceeds max the result is always max.
     */
    public static long clampLong(long value, long min, long max) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(value), new Long(min), new Long(max)}, null, changeQuickRedirect, true, 2589, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Same clamping as clampLong for ints: value -3, min 0, max 10 gives 0.
     */
    public static int clampInt(int value, int min, int max) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(value), new Integer(min), new Integer(max)}, null, changeQuickRedirect, true, 2590, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Seeds a Random with the current nanoTime and hashes the UUID string, a fixed separator and a
     * random long through HashUtils.digestString; if that throws, it hashes the random long alone.
     */
    public static String randomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2591, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Random random = new Random(System.nanoTime());
        try {
            return HashUtils.digestString(UUID.randomUUID().toString() + StringDecoder.decode(new byte[]{}, "") + random.nextLong());
        } catch (Exception e) {
            return HashUtils.digestString(Long.toString(random.nextLong()));
        }
    }

    /**
     * randomLong(0) returns 0 through the equal-bounds case; randomLong(10) gives values from 0 to
     * 9.
     */
    public static long randomLong(long max) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(max)}, null, changeQuickRedirect, true, 2592, new Class[]{Long.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return randomLongInRange(0L, max);
    }

    /**
     * Equal bounds return that value, and reversed bounds are swapped first. The remainder of the
     * absolute random long divided by the difference is added to the lower bound: bounds 10 and 5
     * become 5 and 10, the difference is 5, and a remainder of 3 gives 8, so the upper bound
     * itself is not produced.
     */
    public static long randomLongInRange(long minValue, long maxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(minValue), new Long(maxValue)}, null, changeQuickRedirect, true, 2593, new Class[]{Long.TYPE, Long.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        } else if (minValue == maxValue) {
            return minValue;
        } else {
            // Make sure minValue is the smaller bound
            if (minValue > maxValue) {
                long temp = maxValue;
                maxValue = minValue;
                minValue = temp;
            }
            return (Math.abs(new Random().nextLong()) % (maxValue - minValue)) + minValue;
        }
    }
}
