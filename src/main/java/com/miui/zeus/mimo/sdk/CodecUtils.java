/*
 * Static helpers for closing streams, checking buffer bounds, URL encoding and decoding, MIME
 * lookup, hashing and short byte previews. The charset, digest algorithm, format pattern and error
 * messages all come from StringDecoder calls rather than literals, so the text at each call site
 * does not show them.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import mimo_1011.strings.codec.StringDecoder;

public class CodecUtils {
    public static final int BUFFER_SIZE = 8 * 1024;
    public static final int MAX_DUMP_LENGTH = 16;
    public static final String DEFAULT_TEXT = StringDecoder.decode(new byte[]{}, "");

    /**
     * Swallows any exception from close, so this can run in a finally block without hiding an
     * earlier error. A null argument does nothing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * The arguments are checked separately: bytes must be non-null, start only non-negative, and
     * length within 0..bytes.length.
     */
    public static void checkBufferBounds(byte[] bytes, long start, int length) {
        Preconditions.checkNotNull(bytes, StringDecoder.decode(new byte[]{}, ""));
        Preconditions.checkArgument(start >= 0, StringDecoder.decode(new byte[]{}, ""));
        Preconditions.checkArgument(length >= 0 && length <= bytes.length, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Turns the checked UnsupportedEncodingException into a RuntimeException, so callers need no
     * try block. encodeUrl below does the same.
     */
    public static String decodeUrl(String urlText) {
        try {
            return URLDecoder.decode(urlText, StringDecoder.decode(new byte[]{}, ""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    public static String encodeUrl(String urlText) {
        try {
            return URLEncoder.encode(urlText, StringDecoder.decode(new byte[]{}, ""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    /**
     * Returns null when the URL yields no extension. Otherwise it returns whatever MimeTypeMap
     * maps the extension to, which is also null for an unknown extension.
     */
    public static String getMimeType(String u) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(u);
        return TextUtils.isEmpty(extension) ? null : mimeTypeMap.getMimeTypeFromExtension(extension);
    }

    /**
     * Appends each byte in array order, formatted with a pattern from StringDecoder.
     */
    private static String formatBytes(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bytes) {
            stringBuffer.append(String.format(StringDecoder.decode(new byte[]{}, ""), b));
        }
        return stringBuffer.toString();
    }

    public static String hashString(String s) {
        try {
            // Hashes the string's bytes in the platform default charset and renders the digest
            // with formatBytes. An unavailable algorithm becomes an IllegalStateException.
            return formatBytes(MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, "")).digest(s.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String previewBytes(byte[] buffer, int length) {
        // Clamps the preview to 0..MAX_DUMP_LENGTH bytes, so a negative length gives "[]". If the
        // buffer is shorter than that, copyOfRange pads with zeros.
        int newLength = Math.min(MAX_DUMP_LENGTH, Math.max(length, 0));
        String s = Arrays.toString(Arrays.copyOfRange(buffer, 0, newLength));
        // Example: length 20 shows 16 bytes. Because 16 < 20, the closing bracket is dropped and a
        // decoded suffix is added to mark the cut.
        return newLength < length ? s.substring(0, s.length() - 1) + StringDecoder.decode(new byte[]{}, "") : s;
    }
}
