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
    public static final String TYPE_KEY_ONE = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_KEY_TWO = StringDecoder.decode(new byte[]{}, "");
    private String message;
    private DiagnosisStep step;
    private int type;
    private Detail detail;
    private Throwable error;

    public DiagnosisResult(@NonNull DiagnosisStep diagnosisStep) {
        this.step = diagnosisStep;
        this.type = 0;
    }

    public DiagnosisResult(@NonNull DiagnosisStep diagnosisStep, String str) {
        this.step = diagnosisStep;
        this.message = str;
        this.type = 0;
    }

    public DiagnosisResult(@NonNull DiagnosisStep diagnosisStep, String str, Throwable th) {
        this.step = diagnosisStep;
        this.message = str;
        this.error = th;
        this.type = 1;
    }

    public DiagnosisResult(@NonNull DiagnosisStep diagnosisStep, String str, Detail detail) {
        this.step = diagnosisStep;
        this.message = str;
        this.detail = detail;
        this.type = 2;
    }

    public int getDetailCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2368, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return this.detail != null ? ((Detail) this.detail).code : 0;
    }

    public String getDetailTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2369, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.detail != null ? ((Detail) this.detail).title : "";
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
        return this.error != null ? this.error.getMessage() : "";
    }

    public String buildMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2371, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (getType() == 0) {
            return joinMessages(this.message, "");
        }
        if (getType() == 1) {
            return joinMessages(this.message, this.error != null ? this.error.getMessage() : "");
        }
        StringBuilder sb = new StringBuilder();
        if (getType() == 2 && this.detail != null) {
            if (TextUtils.equals(this.detail.content, TYPE_KEY_ONE)) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            } else if (TextUtils.equals(this.detail.content, TYPE_KEY_TWO)) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            } else {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            }
            sb.append(this.detail.code);
            String str = this.detail.title;
            if (!TextUtils.isEmpty(str)) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                if (TextUtils.equals(this.detail.content, TYPE_KEY_ONE)) {
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                } else if (TextUtils.equals(this.detail.content, TYPE_KEY_TWO)) {
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                } else {
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                }
                sb.append(str);
            }
        }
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

    private String joinMessages(String str, String str2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 2370,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(str)) {
            sb.append(str);
        }
        if (!TextUtils.isEmpty(str2)) {
            sb.append(str2);
        }
        return sb.toString();
    }

    public static class Detail {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String content;
        private int code;
        private String title;

        public Detail(int i, String str, String str2) {
            this.code = i;
            this.title = str;
            this.content = str2;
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
