/*
 * Reads an entire InputStream into a byte array in 8192-byte chunks and always closes the stream
 * afterwards. closeQuietly closes any Closeable and logs a failure instead of throwing it.
 * readStreamBytes returns null on any exception.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import mimo_1011.util.text.StringDecoder;

public final class StreamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private StreamUtils() {
    }

    public static byte[] readStreamBytes(InputStream inputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 2838, new Class[]{InputStream.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            // Reading stops at the first result that isn't positive: -1 at end of stream, and also
            // 0.
            int actual = inputStream.read(buffer, 0, buffer.length);
            while (actual > 0) {
                byteBuffer.write(buffer, 0, actual);
                actual = inputStream.read(buffer, 0, buffer.length);
            }
            return byteBuffer.toByteArray();
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(byteBuffer);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 2839, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null argument is ignored.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                AppLog.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
    }
}
