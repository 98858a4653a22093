package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import mimo_1011.string.codec.StringDecoder;

public class FrameExtractor {
    public static final int FRAME_AT_DURATION = 3;
    public static final int FRAME_START = 1;
    public static final int SOURCE_URI_WITH_HEADERS = 2;
    public static final int SOURCE_URL = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private String source;
    private int sourceType;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FrameType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }

    private FrameExtractor() {
    }

    public static FrameExtractor create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1870, new Class[0], FrameExtractor.class);
        if (result.isSupported) {
            return (FrameExtractor) result.result;
        }
        return new FrameExtractor();
    }

    public FrameExtractor setSourceType(int i) {
        this.sourceType = i;
        return this;
    }

    public FrameExtractor setSource(String str) {
        this.source = str;
        return this;
    }

    public Result<Bitmap> extractFrame(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1871, new Class[]{Integer.TYPE}, Result.class);
        if (result.isSupported) {
            return (Result) result.result;
        }
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (TextUtils.isEmpty(this.source)) {
                return Result.failure(new NullPointerException(StringDecoder.decode(new byte[]{}, "")), this.sourceType, currentTimeMillis);
            }
            int i2 = this.sourceType;
            if (i2 != 1) {
                if (i2 == 2) {
                    this.retriever.setDataSource(this.source, new HashMap());
                }
            } else {
                this.retriever.setDataSource(this.source);
            }
            Bitmap bitmap = null;
            if (i != 1) {
                if (i == 3) {
                    // 9 == METADATA_KEY_DURATION
                    String extractMetadata = this.retriever.extractMetadata(9);
                    long j = 0;
                    try {
                        j = Long.parseLong(extractMetadata);
                    } catch (Exception unused) {
                    }
                    // 3 == OPTION_CLOSEST
                    bitmap = this.retriever.getFrameAtTime(j * 1000, 3);
                }
            } else {
                bitmap = this.retriever.getFrameAtTime(0, 3);
            }
            return Result.success(bitmap, this.sourceType, currentTimeMillis);
        } catch (Exception e2) {
            return Result.failure(e2, this.sourceType, currentTimeMillis);
        } finally {
            try {
                if (this.retriever != null) {
                    this.retriever.release();
                    this.retriever = null;
                }
            } catch (Exception unused3) {
            }
        }
    }

    public static class Result<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Exception error;
        private int sourceCode;
        private final long timestamp;
        private T value;

        private Result(T t, int i, long j) {
            this.value = t;
            this.sourceCode = i;
            this.timestamp = j;
        }

        public static <T> Result<T> success(T t, int i, long j) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{t, new Integer(i), new Long(j)}, null, changeQuickRedirect, true, 1872, new Class[]{Object.class, Integer.TYPE, Long.TYPE}, Result.class);
            if (result.isSupported) {
                return (Result) result.result;
            }
            return new Result<>(t, i, j);
        }

        private Result(Exception exc, int i, long j) {
            this.error = exc;
            this.sourceCode = i;
            this.timestamp = j;
        }

        public static <T> Result<T> failure(Exception exc, int i, long j) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{exc, new Integer(i), new Long(j)}, null, changeQuickRedirect, true, 1873, new Class[]{Exception.class, Integer.TYPE, Long.TYPE}, Result.class);
            if (result.isSupported) {
                return (Result) result.result;
            }
            return new Result<>(exc, i, j);
        }

        public boolean isSuccess() {
            return this.value != null && this.error == null;
        }

        public int getSourceCode() {
            return this.sourceCode;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public String getErrorMessage() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1874, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            Exception exc = this.error;
            if (exc != null) {
                return exc.getMessage();
            }
            return null;
        }

        public T getValue() {
            return this.value;
        }
    }
}
