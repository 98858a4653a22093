/*
 * Carries the outcome of an operation as optional data, an ErrorInfo and a DiagnosisResult,
 * created only through static factories over private constructors. Factories that take a server
 * http Error wrap it in a new ErrorInfo; the others store the given ErrorInfo as it is. isSuccess,
 * describe and the code accessors read the three final fields, and the static helpers turn a
 * DiagnosisResult into a message or a code string.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class Result<T> {
    /**
     * A call that PatchProxy reports as supported returns the proxy's result instead of running
     * the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final T data;
    private final ErrorInfo error;
    /**
     * Diagnosis attached to error results; success results leave it null.
     */
    private final DiagnosisResult extra;

    /**
     * Success form: error and extra stay null, so isSuccess depends only on data being non-null.
     */
    private Result(T data) {
        this.data = data;
        this.error = null;
        this.extra = null;
    }

    public ErrorInfo getError() {
        return this.error;
    }

    public String getCodeName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2381, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Name of the diagnosis step, or null when no diagnosis is attached.
        return this.extra != null ? this.extra.getStep().name() : null;
    }

    public String describe() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2382, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Appends a separator string and then the error code, followed by the diagnosis message.
        // The second separator is added only when the message is non-empty, and with no diagnosis
        // only the code part, possibly empty, is returned.
        StringBuilder sb = new StringBuilder();
        if (this.error != null) {
            sb.append(StringDecoder.decode(new byte[]{}, ""));
            sb.append(this.error.getCode());
        }
        if (this.extra == null) {
            return sb.toString();
        }
        String message = this.extra.buildMessage();
        if (!TextUtils.isEmpty(message)) {
            sb.append(StringDecoder.decode(new byte[]{}, ""));
        }
        sb.append(message);
        return sb.toString();
    }

    public DiagnosisResult getExtra() {
        return this.extra;
    }

    public T getData() {
        return this.data;
    }

    /**
     * A result that has data but also an error or a diagnosis, such as one from ofDataAndError, is
     * not a success; neither is success(null).
     */
    public boolean isSuccess() {
        return this.data != null && this.error == null && this.extra == null;
    }

    public static <T> Result<T> success(T data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 2383, new Class[]{Object.class}, Result.class);
        if (proxy.isSupported) {
            return (Result) proxy.result;
        }
        return new Result<>(data);
    }

    public static <T> Result<T> ofError(com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisResult diagnosisResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{error, diagnosisResult}, null, changeQuickRedirect, true, 2385, new Class[]{com.miui.zeus.mimo.sdk.server.http.Error.class, DiagnosisResult.class}, Result.class);
        if (proxy.isSupported) {
            return (Result) proxy.result;
        }
        return new Result<>(error, diagnosisResult);
    }

    /**
     * Wraps the http Error in a new ErrorInfo and leaves data null.
     */
    private Result(com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisResult diagnosisResult) {
        this(new ErrorInfo(error), diagnosisResult);
    }

    public static <T> Result<T> ofDataAndError(T data, com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisResult diagnosisResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data, error, diagnosisResult}, null, changeQuickRedirect, true, 2386, new Class[]{Object.class, com.miui.zeus.mimo.sdk.server.http.Error.class, DiagnosisResult.class}, Result.class);
        if (proxy.isSupported) {
            return (Result) proxy.result;
        }
        return new Result<>(data, error, diagnosisResult);
    }

    private Result(ErrorInfo errorInfo, DiagnosisResult diagnosisResult) {
        this.data = null;
        this.error = errorInfo;
        this.extra = diagnosisResult;
    }

    public static <T> Result<T> ofErrorResult(ErrorInfo errorInfo, DiagnosisResult diagnosisResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errorInfo, diagnosisResult}, null, changeQuickRedirect, true, 2384, new Class[]{ErrorInfo.class, DiagnosisResult.class}, Result.class);
        if (proxy.isSupported) {
            return (Result) proxy.result;
        }
        return new Result<>(errorInfo, diagnosisResult);
    }

    public static String getErrorMessage(DiagnosisResult diagnosisResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{diagnosisResult}, null, changeQuickRedirect, true, 2388, new Class[]{DiagnosisResult.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (diagnosisResult == null) {
            return null;
        }
        // A diagnosis of type 2 reports its detail title; any other type falls back to the built
        // message.
        if (diagnosisResult.getType() == 2) {
            return diagnosisResult.getDetailTitle();
        }
        return diagnosisResult.buildMessage();
    }

    public static String getCodeString(DiagnosisResult diagnosisResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{diagnosisResult}, null, changeQuickRedirect, true, 2389, new Class[]{DiagnosisResult.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (diagnosisResult == null) {
            return null;
        }
        // Only a diagnosis of type 2 yields a code, returned as a decimal string: a detail code of
        // 7 gives "7". Any other type gives null.
        if (diagnosisResult.getType() == 2) {
            return String.valueOf(diagnosisResult.getDetailCode());
        }
        return null;
    }

    private Result(T data, com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisResult diagnosisResult) {
        this(data, new ErrorInfo(error), diagnosisResult);
    }

    /**
     * Full form used by both data-and-error factories; every argument is stored as given.
     */
    private Result(T data, ErrorInfo errorInfo, DiagnosisResult diagnosisResult) {
        this.data = data;
        this.error = errorInfo;
        this.extra = diagnosisResult;
    }

    public static <T> Result<T> ofDataAndResult(T data, ErrorInfo errorInfo, DiagnosisResult diagnosisResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data, errorInfo, diagnosisResult}, null, changeQuickRedirect, true, 2387, new Class[]{Object.class, ErrorInfo.class, DiagnosisResult.class}, Result.class);
        if (proxy.isSupported) {
            return (Result) proxy.result;
        }
        return new Result<>(data, errorInfo, diagnosisResult);
    }
}
