/*
 * Static helpers that hash strings, byte arrays and files, plus a 32-bit Murmur3 hash. Every
 * method except the Murmur3 one first asks PatchProxy.proxy, and if the result reports
 * isSupported, that result is returned instead of running the body. The string and byte methods
 * feed a MessageDigest and render the digest in one of three ways: a BigInteger format, the
 * NIBBLE_SYMBOLS table through encodeBytes, or URL-safe Base64. hashFile and fileHash delegate to
 * digestFile and differ only in the algorithm name they pass. Failures are logged or printed, and
 * the method returns null or an empty string rather than throwing.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    /**
     * Handed to every PatchProxy.proxy call so a registered redirect can replace a method's
     * result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sixteen entries indexed by a nibble value 0..15; encodeByte reads two of them per byte.
     */
    private static final String[] NIBBLE_SYMBOLS = {
            mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")};

    private static final String TAG = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
    public static final int MAGIC_NUMBER = 131;

    /**
     * The private constructor keeps this class used only through its static methods.
     */
    private HashUtils() {
    }

    // ---- Hashing methods

    public static final String hashString(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 2558, new Class[]{String.class}, String.class);
        // When the proxy handles the call, its result is returned unchanged and the digest below
        // never runs.
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
                // getBytes() uses the platform default charset, so non-ASCII text hashes according
                // to that encoding.
                messageDigest.update(text.getBytes());
                return encodeBytes(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String digestBytes(byte[] bytes) {
        String digest;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2554, new Class[]{byte[].class}, String.class);
        if (!result.isSupported) {
            try {
                MessageDigest instance = MessageDigest.getInstance(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
                instance.update(bytes);
                // new BigInteger(1, ...) treats the digest as a positive number, so a leading
                // 0x80-or-higher byte does not produce a minus sign when formatted.
                digest = String.format(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), new BigInteger(1, instance.digest()));
            } catch (Exception e) {
                // Any failure leaves an empty string, which toLowerCase below returns as "" rather
                // than null.
                digest = "";
            }
            return digest.toLowerCase();
        }
        return (String) result.result;
    }

    public static String digestFileStream(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2556, new Class[]{File.class}, String.class);
        if (!result.isSupported) {
            // A file that FileUtils.exists rejects returns null before any stream is opened.
            if (!FileUtils.exists(file)) {
                return null;
            }
            FileInputStream inputStream = null;
            String formatted = null;
            try {
                inputStream = new FileInputStream(file);
                byte[] buffer = new byte[4096];
                MessageDigest instance = MessageDigest.getInstance(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 only at end of file, so the loop keeps going past short
                    // reads and hashes exactly the bytes read each time.
                    if (read < 0) {
                        break;
                    }
                    instance.update(buffer, 0, read);
                }
                formatted = String.format(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), new BigInteger(1, instance.digest())).toString();
            } catch (Exception e) {
                // After any exception, formatted stays null and the method returns null; the
                // stream is still closed in the finally block.
                AppLog.error(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
            } finally {
                StreamUtils.closeQuietly(inputStream);
            }
            return formatted;
        }
        return (String) result.result;
    }

    public static String digestString(String data) {
        String value;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 2555, new Class[]{String.class}, String.class);
        if (!result.isSupported) {
            if (data == null) {
                // A null argument is hashed as the empty string instead of failing, so callers
                // always get the digestBytes form.
                data = "";
            }
            value = digestBytes(data.getBytes());
        } else {
            value = (String) result.result;
        }
        return value;
    }

    public static final String hashFile(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2559, new Class[]{File.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same path as fileHash; only the decoded algorithm name passed to digestFile differs.
        return digestFile(file, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
    }

    public static final String fileHash(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2557, new Class[]{File.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return digestFile(file, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
    }

    private static final String digestFile(File file, String algorithm) {
        FileInputStream fileInputStream;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file, algorithm}, null, changeQuickRedirect, true, 2560, new Class[]{File.class, String.class}, String.class);
        if (!result.isSupported) {
            byte[] buffer = new byte[1024];
            try {
                // A missing or unreadable file is logged and returns null before a MessageDigest
                // is created.
                fileInputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                AppLog.error(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
                return null;
            }
            String encoded = null;
            try {
                MessageDigest instance = MessageDigest.getInstance(algorithm);
                while (true) {
                    int read = fileInputStream.read(buffer);
                    // With a 1024-byte buffer, read returns 0 only at end of file, and -1 also
                    // ends the loop, so both stop reading.
                    if (read <= 0) {
                        break;
                    }
                    instance.update(buffer, 0, read);
                }
                // Uses the same NIBBLE_SYMBOLS rendering as hashString, so both produce output in
                // one format.
                encoded = encodeBytes(instance.digest());
            } catch (NoSuchAlgorithmException e) {
                AppLog.error(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
            } catch (IOException e) {
                AppLog.error(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
            } finally {
                // Closing in finally releases the stream on success and after either caught
                // exception.
                StreamUtils.closeQuietly(fileInputStream);
            }
            return encoded;
        }
        return (String) result.result;
    }

    public static String base64Digest(String text) {
        MessageDigest messageDigest;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 2563, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            messageDigest = MessageDigest.getInstance(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
            // Unlike hashString, the bytes use a named charset. A null text throws
            // NullPointerException here, which the catch turns into a logged null result.
            messageDigest.update(text.getBytes(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")));
        } catch (Exception e) {
            messageDigest = null          ;
            AppLog.error(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
        }
        if (messageDigest != null) {
            // URL_SAFE replaces '+' and '/' with '-' and '_', and NO_PADDING drops trailing '='
            // characters.
            return Base64.encodeToString(messageDigest.digest(), Base64.NO_PADDING | Base64.URL_SAFE);
        }
        return null;
    }

    // ---- Conversion helpers

    private static String encodeBytes(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2561, new Class[]{byte[].class}, String.class);
        if (!result.isSupported) {
            // Each byte adds two table entries, so an empty array yields an empty string.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                stringBuffer.append(encodeByte(bytes[i]));
            }
            return stringBuffer.toString();
        }
        return (String) result.result;
    }

    // Looks up the high and low nibble of the unsigned byte value in NIBBLE_SYMBOLS
    private static String encodeByte(byte value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(value)}, null, changeQuickRedirect, true, 2562, new Class[]{Byte.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Widening keeps the sign, so negative bytes are shifted into 0..255; for example -1
        // becomes 255, giving indexes 15 and 15, and -128 becomes 128, giving indexes 8 and 0.
        int i = value;
        if (i < 0) {
            i += 256;
        }
        // i / 16 is the high nibble and i % 16 the low nibble, both within the table's 16 slots.
        return NIBBLE_SYMBOLS[i / 16] + NIBBLE_SYMBOLS[i % 16];
    }

    // ---- Murmur3 hash (key: bytes to hash, length: number of bytes of key to hash, seed: initial seed value)

    public static int murmurHash3(byte[] key, int length, int seed) {
        int k;
        int h = seed;
        // Clears the low two bits, so for length 7 end is 4: one 4-byte block, then 3 tail bytes.
        int end = length & -4;      // mask for first round

        // length must not exceed key.length, or indexing past the array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < end; i += 4) {
            // little-endian load order
            k = (key[i] & 0xFF) |
                    ((key[i + 1] & 0xFF) << 8) |
                    ((key[i + 2] & 0xFF) << 16) |
                    (key[i + 3] << 24);
            k *= 0xcc9e2d51;
            k = (k << 15) | (k >>> 17); // scramble bits
            k *= 0x1b873593;
            h ^= k;
            h = (h << 13) | (h >>> 19); // rotate bytes
            h = h * 5 + 0xe6546b64;     // lcg
        }

        // read the remainder
        k = 0;
        // The cases fall through on purpose: a 3-byte tail loads bytes 2, 1 and 0 before mixing
        // once, and a tail of 0 skips mixing.
        switch (length & 0x03) {
            case 3:
                k = (key[end + 2] & 0xFF) << 16;
            case 2:
                k |= (key[end + 1] & 0xFF) << 8;
            case 1:
                k |= (key[end] & 0xFF);
                k *= 0xcc9e2d51;
                k = (k << 15) | (k >>> 17);
                k *= 0x1b873593;
                h ^= k;
        }

        // finalize
        h ^= length;
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        // Clearing the sign bit limits the result to 0..Integer.MAX_VALUE, so it is never
        // negative.
        return h & 0x7fffffff;
    }
}
