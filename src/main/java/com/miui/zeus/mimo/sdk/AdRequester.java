/*
 * Accepts ad requests through one shared instance, runs each on the shared thread pool, and hands
 * it to an AdRequestQueue once the device has a network connection. If the network is down or
 * starting the request throws, the request's callback (if set) gets onFailure, and
 * dispatchResponse receives an error Result carrying a diagnosis step. dispatchResponse logs the
 * ad id and error code. It then lets notifyResponse report the diagnosis step to Tracker, and
 * records an ad event through AdTracker. Failures in either tracking step are swallowed, so they
 * never reach the caller.
 */
package com.miui.zeus.mimo.sdk;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.AdResponse;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AdRequester implements AdApi {
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed object.
     */
    private static volatile AdRequester instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    /**
     * Each instance owns one queue, and getInstance keeps a single instance, so every request goes
     * through this same queue.
     */
    private AdRequestQueue loader = new AdRequestQueue();

    private AdRequester() {
    }

    public static String getTag() {
        return logTag;
    }

    public static AdApi getInstance() {
        // When the patch proxy reports the call as supported, its result is returned instead of
        // running the body; every method in this file starts with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2410, new Class[0],
                AdApi.class);
        if (result.isSupported) {
            return (AdApi) result.result;
        }
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AdRequester.class) {
                if (instance == null) {
                    instance = new AdRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessor that the pool task uses to reach the queue of its enclosing instance.
     */
    public static AdRequestQueue getLoader(AdRequester requester) {
        return requester.loader;
    }

    @Override // com.miui.zeus.mimo.sdk.AdApi
    public void requestAd(@NonNull final AdRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2411, new Class[]{AdRequest.class},
                void.class).isSupported) {
            return;
        }
        // The work runs off the calling thread, so requestAd returns before the network check or
        // enqueue happens. Any failure is reported only through the callback and dispatchResponse.
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2414, new Class[0], void.class).isSupported) {
                    return;
                }
                AppLog.info(AdRequester.getTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                try {
                    // Without connectivity the request never reaches the queue. The caller gets
                    // onFailure with the NETWORK code, and the failure is tracked as
                    // KEY_FAIL_WHEN_NO_NETWORK.
                    if (!NetworkUtils.isNetworkConnected(SdkContext.getAppContext())) {
                        AdCallback adCallback = request.getCallback();
                        if (adCallback != null) {
                            adCallback.onFailure(new ErrorInfo(com.miui.zeus.mimo.sdk.server.http.Error.NETWORK.value(),
                                    mimo_1011.s.s.s.d(new byte[]{}, "")));
                        }
                        AdRequester.this.dispatchResponse(request,
                                Result.ofError(com.miui.zeus.mimo.sdk.server.http.Error.NETWORK,
                                        new DiagnosisResult(DiagnosisStep.KEY_FAIL_WHEN_NO_NETWORK,
                                                mimo_1011.s.s.s.d(new byte[]{}, ""))));
                        return;
                    }
                    AdRequester.getLoader(AdRequester.this).enqueue(request);
                } catch (Exception e) {
                    // Any exception from the connectivity check or from enqueue ends here. The
                    // callback gets a default ErrorInfo, and the exception travels inside the
                    // diagnosis as KEY_EXCEPTION_WHEN_START_AD_REQUEST.
                    AdCallback adCallback = request.getCallback();
                    if (adCallback != null) {
                        adCallback.onFailure(new ErrorInfo());
                    }
                    AdRequester.this.dispatchResponse(request,
                            Result.ofError(com.miui.zeus.mimo.sdk.server.http.Error.UNKNOWN,
                                    new DiagnosisResult(DiagnosisStep.KEY_EXCEPTION_WHEN_START_AD_REQUEST, null, e)));
                }
            }
        });
    }

    public void notifyResponse(@NonNull final AdRequest request, @NonNull final Result<AdResponse> result) {
        if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 2413,
                new Class[]{AdRequest.class, Result.class}, void.class).isSupported) {
            return;
        }
        // Builds the tracked error from the step and message in the result's extra. A null extra,
        // or any failure inside Tracker, falls into the empty catch.
        try {
            Tracker.trackError(request.getAdId(),
                    ErrorFactory.create(result.getExtra().getStep(), result.getExtra().getErrorMessage()));
        } catch (Exception e) {
            // tracking failures are ignored
        }
    }

    public void dispatchResponse(@NonNull AdRequest request, @NonNull Result<AdResponse> result) {
        if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 2412,
                new Class[]{AdRequest.class, Result.class}, void.class).isSupported) {
            return;
        }
        // This log runs before and outside the try blocks, so result.getError() must be non-null
        // when dispatchResponse is called.
        AppLog.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, "") + request.getAdId()
                + mimo_1011.s.s.s.d(new byte[]{}, "") + result.getError().getCode());
        String tagId;
        URLParser.AdConfig adConfig;
        // notifyResponse runs first. If it or either request getter throws, the method returns and
        // no ad event is recorded.
        try {
            notifyResponse(request, result);
            tagId = request.getAdId();
            adConfig = request.getAdConfig();
        } catch (Exception e) {
            return;
        }
        String event = mimo_1011.s.s.s.d(new byte[]{}, "");
        // Passes the result's code name, the request start time, and the code and message taken
        // from the extra; an exception here is ignored.
        try {
            AdTracker.trackAdEvent(tagId, adConfig, event, result.getCodeName(), request.getStartTime(),
                    Result.getCodeString(result.getExtra()), Result.getErrorMessage(result.getExtra()));
        } catch (Exception e) {
            // tracking failures are ignored
        }
    }
}
