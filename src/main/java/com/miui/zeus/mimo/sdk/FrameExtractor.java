/*
 * Grabs one bitmap from a video through MediaMetadataRetriever and reports it in a Result that
 * also carries the source type and the start time. Callers build an instance with create, set the
 * source type and source through the chained setters, then call extractFrame. The retriever is
 * released and set to null in extractFrame's finally block, so an instance serves a single
 * extraction, and a later call has no retriever to use.
 */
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
    /**
     * Frame selectors and source kinds read by extractFrame. Other values are not rejected; they
     * lead to a null bitmap or to no data source being set.
     */
    public static final int FRAME_AT_DURATION = 3;
    public static final int FRAME_START = 1;
    public static final int SOURCE_URI_WITH_HEADERS = 2;
    public static final int SOURCE_URL = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created with the instance and consumed by the first extraction.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private String source;
    private int sourceType;

    /**
     * Source-retained marker annotations for the int constants above; they leave no trace in
     * compiled classes.
     */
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

    public FrameExtractor setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public FrameExtractor setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Returns a failure result for an empty source or for any exception from the retriever, and a
     * success result otherwise, even when no frame was produced; callers should check isSuccess
     * rather than rely on the factory used.
     */
    public Result<Bitmap> extractFrame(int frameType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(frameType)}, this, changeQuickRedirect, false, 1871, new Class[]{Integer.TYPE}, Result.class);
        if (result.isSupported) {
            return (Result) result.result;
        }
        // Recorded before any work, so the result's timestamp marks the start of extraction, not
        // its end.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (TextUtils.isEmpty(this.source)) {
                return Result.failure(new NullPointerException(StringDecoder.decode(new byte[]{}, "")), this.sourceType, currentTimeMillis);
            }
            if (this.sourceType != SOURCE_URL) {
                if (this.sourceType == SOURCE_URI_WITH_HEADERS) {
                    // The header variant is given an empty header map.
                    this.retriever.setDataSource(this.source, new HashMap());
                }
            } else {
                this.retriever.setDataSource(this.source);
            }
            Bitmap bitmap = null;
            if (frameType != FRAME_START) {
                if (frameType == FRAME_AT_DURATION) {
                    String extractMetadata = this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long durationMs = 0;
                    try {
                        // The metadata duration is in milliseconds; a missing or unparseable value
                        // leaves 0, which fetches the first frame.
                        durationMs = Long.parseLong(extractMetadata);
                    } catch (Exception ignored) {
                    }
                    // getFrameAtTime takes microseconds, hence the factor 1000: a duration of
                    // 12500 ms asks for the frame nearest 12,500,000 µs.
                    bitmap = this.retriever.getFrameAtTime(durationMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                }
            } else {
                bitmap = this.retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
            }
            return Result.success(bitmap, this.sourceType, currentTimeMillis);
        } catch (Exception e) {
            return Result.failure(e, this.sourceType, currentTimeMillis);
        } finally {
            try {
                if (this.retriever != null) {
                    this.retriever.release();
                    this.retriever = null;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Outcome of one extraction: either a value or an error, plus the source type and start time
     * passed in.
     */
    public static class Result<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Exception error;
        private int sourceCode;
        private final long timestamp;
        private T value;

        private Result(T value, int sourceCode, long timestamp) {
            this.value = value;
            this.sourceCode = sourceCode;
            this.timestamp = timestamp;
        }

        public static <T> Result<T> success(T value, int sourceCode, long timestamp) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Integer(sourceCode), new Long(timestamp)}, null, changeQuickRedirect, true, 1872, new Class[]{Object.class, Integer.TYPE, Long.TYPE}, Result.class);
            if (result.isSupported) {
                return (Result) result.result;
            }
            return new Result<>(value, sourceCode, timestamp);
        }

        private Result(Exception error, int sourceCode, long timestamp) {
            this.error = error;
            this.sourceCode = sourceCode;
            this.timestamp = timestamp;
        }

        public static <T> Result<T> failure(Exception error, int sourceCode, long timestamp) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{error, new Integer(sourceCode), new Long(timestamp)}, null, changeQuickRedirect, true, 1873, new Class[]{Exception.class, Integer.TYPE, Long.TYPE}, Result.class);
            if (result.isSupported) {
                return (Result) result.result;
            }
            return new Result<>(error, sourceCode, timestamp);
        }

        /**
         * A success built with a null value still reports false, for example when extractFrame got
         * an unknown frame type.
         */
        public boolean isSuccess() {
            return this.value != null && this.error == null;
        }

        public int getSourceCode() {
            return this.sourceCode;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        /**
         * Null for successful results and for an exception without a message.
         */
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
