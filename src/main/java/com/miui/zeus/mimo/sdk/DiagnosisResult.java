/*
 * Holds the outcome of one diagnosis step: the step, an optional message, and either an error or a
 * Detail, with the constructor used setting the type (0 plain, 1 error, 2 detail). buildMessage
 * reads that type to pick how the message text is assembled, and joinMessages does the final
 * null-safe concatenation. The getters fall back to 0 or an empty string when no detail or error
 * is present. Most methods first pass the call to PatchProxy.proxy and return its result instead
 * of running their own body when it reports isSupported.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.support.strings.StringDecoder;

public class DiagnosisResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The two keys are compared against Detail.content in buildMessage to choose which pair of
     * decoded strings surrounds the code and the title.
     */
    public static final String TYPE_KEY_ONE = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_KEY_TWO = StringDecoder.decode(new byte[]{}, "");
    private String message;
    private DiagnosisStep step;
    /**
     * Set only by the constructors and never changed afterwards; buildMessage takes its branch
     * from this value.
     */
    private int type;
    private Detail detail;
    private Throwable error;

    public DiagnosisResult(@NonNull DiagnosisStep diagnosisStep) {
        this.step = diagnosisStep;
        this.type = 0;
    }

    public DiagnosisResult(@NonNull DiagnosisStep diagnosisStep, String message) {
        this.step = diagnosisStep;
        this.message = message;
        this.type = 0;
    }

    /**
     * The type becomes 1 even when error is null; buildMessage then adds nothing after the
     * message.
     */
    public DiagnosisResult(@NonNull DiagnosisStep diagnosisStep, String message, Throwable error) {
        this.step = diagnosisStep;
        this.message = message;
        this.error = error;
        this.type = 1;
    }

    /**
     * The type becomes 2 even when detail is null; buildMessage then returns just the message.
     */
    public DiagnosisResult(@NonNull DiagnosisStep diagnosisStep, String message, Detail detail) {
        this.step = diagnosisStep;
        this.message = message;
        this.detail = detail;
        this.type = 2;
    }

    public int getDetailCode() {
        // When a redirect is installed and reports isSupported, its boxed result replaces the code
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2368, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Results of type 0 or 1 report 0, so a 0 here does not tell "no detail" apart from a
        // Detail whose code is 0.
        return this.detail != null ? this.detail.code : 0;
    }

    public String getDetailTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2369, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.detail != null ? this.detail.title : "";
    }

    @NonNull
    public DiagnosisStep getStep() {
        return this.step;
    }

    public String getErrorMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2367, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Throwable.getMessage may itself return null, so callers can still get null back when an
        // error is present.
        return this.error != null ? this.error.getMessage() : "";
    }

    public String buildMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2371, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For type 0 the result is the message alone; a null or empty message yields "" rather
        // than null.
        if (getType() == 0) {
            return joinMessages(this.message, "");
        }
        if (getType() == 1) {
            return joinMessages(this.message, this.error != null ? this.error.getMessage() : "");
        }
        // For type 2 the detail text is assembled as: a prefix chosen by content, the code, and,
        // only for a non-empty title, a separator, a content-chosen label and the title.
        StringBuilder sb = new StringBuilder();
        if (getType() == 2 && this.detail != null) {
            if (TextUtils.equals(this.detail.content, TYPE_KEY_ONE)) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            } else if (TextUtils.equals(this.detail.content, TYPE_KEY_TWO)) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            } else {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            }
            // The int is appended in decimal, so a code of 404 adds the characters "404".
            sb.append(this.detail.code);
            String title = this.detail.title;
            if (!TextUtils.isEmpty(title)) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                if (TextUtils.equals(this.detail.content, TYPE_KEY_ONE)) {
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                } else if (TextUtils.equals(this.detail.content, TYPE_KEY_TWO)) {
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                } else {
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                }
                sb.append(title);
            }
        }
        // The detail text is wrapped in two decoded strings only when it is non-empty; with a null
        // detail sb stays empty and the result equals the message alone.
        StringBuilder sb2 = new StringBuilder();
        String detailText = sb.toString();
        if (!TextUtils.isEmpty(detailText)) {
            sb2.append(StringDecoder.decode(new byte[]{}, ""));
            sb2.append(detailText);
            sb2.append(StringDecoder.decode(new byte[]{}, ""));
        }
        return joinMessages(this.message, sb2.toString());
    }

    public int getType() {
        return this.type;
    }

    /**
     * Appends each part only when it is non-null and non-empty, so two empty parts give "" and the
     * result is never null.
     */
    private String joinMessages(String message, String suffix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message, suffix}, this, changeQuickRedirect, false, 2370,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            sb.append(message);
        }
        if (!TextUtils.isEmpty(suffix)) {
            sb.append(suffix);
        }
        return sb.toString();
    }

    /**
     * Immutable value set once by its constructor; content selects the wording buildMessage uses
     * around code and title.
     */
    public static class Detail {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String content;
        private int code;
        private String title;

        public Detail(int code, String title, String content) {
            this.code = code;
            this.title = title;
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }

        public int getCode() {
            return this.code;
        }

        public String getTitle() {
            return this.title;
        }
    }
}
