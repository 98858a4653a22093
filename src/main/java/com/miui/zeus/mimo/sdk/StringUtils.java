/*
 * Offers stateless, null-tolerant static string helpers: emptiness checks and defaults, an
 * ASCII-style case-insensitive comparison, parsing to int, long and boolean with a fallback value,
 * and truncating decimal formatting. The private constructor stops instantiation.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 字符串的公共方法工具类
 */

public final class StringUtils {

	private StringUtils() {
	}
	
	/**
	 * 保留小数点位数
	 * @param number  double数字
	 * @param scale	  小数点位数
	 * @return 格式化后的字符串，出错时为空串
	 */
	public static String formatDouble(double number, int scale) {
		// Truncates toward zero with ROUND_DOWN before formatting, so 2.789 with scale 2 becomes
		// 2.78, not 2.79, and -2.789 becomes -2.78. NaN or infinity makes BigDecimal.valueOf throw
		// NumberFormatException, and that, like any format error, returns "".
		try {
			BigDecimal bigdecimal = BigDecimal.valueOf(number);
			bigdecimal = bigdecimal.setScale(scale, BigDecimal.ROUND_DOWN);
			String formatStr = mimo_1011.s.s.s.d(new byte[]{}, "");
			formatStr += scale;
			formatStr += mimo_1011.s.s.s.d(new byte[]{}, "");
			return String.format(formatStr, bigdecimal.doubleValue());
		} catch (Exception e) {
		}
		return "";
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str){
	    return !isEmpty(str);
    }

	/**
	 * Two nulls are equal, and exactly one null is unequal. Strings of different length are
	 * unequal before any character is compared. For example, 'a' (97) and 'A' (65) match because
	 * they are both letters 32 apart.
	 */
	public static boolean equalsIgnoreCase(String src, String dst) {
        if (src == null && dst == null){
            return true;
        } else if (src == null || dst == null) {
            return false;
        }
        final char[] srcChars = src.toCharArray();
        final char[] dstChars = dst.toCharArray();
        if (srcChars.length != dstChars.length) {
            return false;
        }
        // 按英文字母大小写相差32逐字符比较
        for (int i = 0; i < srcChars.length; i++) {
            if (srcChars[i] != dstChars[i] && (!Character.isLetter(srcChars[i]) || !Character.isLetter(dstChars[i])
                    || (srcChars[i] + 32) != dstChars[i] && (srcChars[i] - 32) != dstChars[i])) {
                return false;
            }
        }
        return true;
	}

	/**
	 * Both null and "" fall back to defaultValue.
	 */
	public static String firstNonEmpty(String str, String defaultValue){
        return TextUtils.isEmpty(str) ? defaultValue : str;
    }

    public static String nullToEmpty(String str){
        return str == null ? "" : str;
    }

    /**
     * Uses Integer.parseInt, so values outside int range such as "2147483648" give false, a
     * leading "+" is accepted, and surrounding spaces fail.
     */
    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        try {
            Integer.parseInt(str);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Null, empty or unparsable input gives defaultValue, so "12a" returns defaultValue while "-7"
     * returns -7.
     */
    public static int toInt(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }

        int res = defaultValue;
        try {
            res = Integer.parseInt(str);
        } catch (Exception ex) {
            res = defaultValue;
        }

        return res;
    }

    /**
     * Same rules as toInt over the long range.
     */
    public static long toLong(String str, long defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }

        long res = defaultValue;
        try {
            res = Long.parseLong(str);
        } catch (Exception ex) {
            res = defaultValue;
        }

        return res;
    }

    /**
     * Boolean.parseBoolean does not throw: non-empty text other than "true" in any letter case
     * returns false rather than defaultValue. For example, "yes" gives false; only null or ""
     * reach defaultValue.
     */
    public static boolean toBoolean(String str, boolean defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }

        boolean res = defaultValue;
        try {
            res = Boolean.parseBoolean(str);
        } catch (Exception ex) {
            res = defaultValue;
        }

        return res;
    }
}
