/*
 * Limits how many ad-server requests run at once. enqueue starts a request on the shared thread
 * pool while fewer than 20 are active, and otherwise parks it in a pending deque. Each worker
 * calls the ad server and turns the outcome into onSuccess or onFailure on the request's callback.
 * It then reports the outcome through reportResult, and in its finally block calls
 * onRequestFinished, which drops the request from the active deque and starts the oldest pending
 * one. Both deques are changed only inside the synchronized enqueue and onRequestFinished, so the
 * counts stay consistent across worker threads.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.AdResponse;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import mimo_1011.strings.codec.StringDecoder;

import org.json.JSONObject;

public class AdRequestQueue {
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    private static final String keyRefreshInterval = StringDecoder.decode(new byte[]{}, "");
    private static final String keyCirculationMaxTime = StringDecoder.decode(new byte[]{}, "");
    /**
     * Response error code that the callback never sees as-is: it is replaced by
     * INTERNAL_ERROR_CODE, with a message built by buildUrl.
     */
    public static final int NO_FILL_CODE = 300255;
    public static final int INTERNAL_ERROR_CODE = 2002;
    // 同时执行的 AdServer 网络请求不超过20个，其余请求进入 pending 队列等待
    private final int maxActiveRequests = 20;
    /**
     * Requests waiting for a free slot, served first in, first out by poll in onRequestFinished.
     */
    private final Deque<AdRequest> pendingRequests = new ArrayDeque<>();
    /**
     * Requests currently handed to the thread pool; its size is the only value compared against
     * maxActiveRequests.
     */
    private final Deque<AdRequest> activeRequests = new ArrayDeque<>();

    /**
     * Checked at the start of every method: when PatchProxy reports isSupported, the method
     * returns at once (with the proxied result if it has one) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callers must add the request to activeRequests before calling this, because the worker's
     * finally block removes it from there.
     */
    private void executeRequest(@NonNull AdRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2144, new Class[]{AdRequest.class}, Void.TYPE).isSupported) {
            return;
        }

        ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2154, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                try {
                    // The blocking server call runs on the pool thread, so enqueue and
                    // onRequestFinished never wait on the network.
                    Result<AdResponse> result = AdServerProvider.getAdServer().requestAd(SdkContext.getAppContext(), request);
                    // A null result becomes a failure with an empty ErrorInfo, reported with a
                    // diagnosis for the execute-exception step.
                    if (null == result) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        AdCallback callback = request.getCallback();
                        if (null != callback) {
                            callback.onFailure(errorInfo);
                        }
                        reportResult(request, Result.ofErrorResult(errorInfo, new DiagnosisResult(DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST, StringDecoder.decode(new byte[]{}, ""), new Throwable(StringDecoder.decode(new byte[]{}, "")))), false);
                    } else if (!result.isSuccess() || !(result.getData().isSuccessful())) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        // A non-zero error code in the response body wins over the transport error
                        // in result.getError(); for example, body code 300255 becomes code 2002
                        // with the buildUrl message, while body code 0 falls back to
                        // result.getError().
                        if (result.getData() != null && result.getData().getErrorCode() != 0) {
                            int respErrorCode = result.getData().getErrorCode();
                            String errorMsg = result.getData().getErrorMessage();
                            if (respErrorCode == NO_FILL_CODE) {
                                errorInfo.setCode(INTERNAL_ERROR_CODE);
                                errorInfo.setMessage(buildUrl(request.getAdId(), request.getShowType()));
                            } else {
                                errorInfo.setCode(respErrorCode);
                                errorInfo.setMessage(errorMsg);
                            }
                        } else {
                            errorInfo.setCode(result.getError().getCode());
                            errorInfo.setMessage(result.getError().getMessage());
                        }

                        AdCallback callback = request.getCallback();
                        if (null != callback) {
                            callback.onFailure(errorInfo);
                        }
                        reportResult(request, result, false);
                    } else {
                        List<BaseAdInfo> ads = createAdInfos(request.getAdConfig(), result.getData());
                        AdCallback callback = request.getCallback();
                        if (null != callback) {
                            callback.onSuccess(ads);
                        }
                        reportResult(request, result, true);
                    }
                } catch (Exception e) {
                    ErrorInfo errorInfo = new ErrorInfo(com.miui.zeus.mimo.sdk.server.http.Error.CALLBACK.value(), e.getMessage());
                    AdCallback callback = request.getCallback();
                    if (null != callback) {
                        callback.onFailure(errorInfo);
                    }
                    reportResult(request, Result.ofErrorResult(errorInfo, new DiagnosisResult(DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST, null, e)), false);
                } finally {
                    onRequestFinished(request);
                }
            }
        });
    }

    /**
     * Runs on worker threads and shares the lock with enqueue, so removal and promotion happen as
     * one step; for example, with 20 active and 3 pending, a finishing request leaves 19, the
     * oldest pending one brings it back to 20 and starts, and 2 stay pending.
     */
    private synchronized void onRequestFinished(AdRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2149, new Class[]{AdRequest.class}, Void.TYPE).isSupported) {
            return;
        }

        if (request == null) {
            return;
        }
        // request 已经完成，直接从执行队列移除
        activeRequests.remove(request);
        // 从pending队列弹出一个任务执行
        if (pendingRequests.size() > 0) {
            AdRequest pendingRequest = pendingRequests.poll();
            if (pendingRequest == null) {
                return;
            }
            activeRequests.add(pendingRequest);
            executeRequest(pendingRequest);
        }
    }

    /**
     * Admission depends only on the active count: with 19 active a new request starts at once,
     * with 20 it waits in pendingRequests until some request finishes.
     */
    public synchronized void enqueue(AdRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2143, new Class[]{AdRequest.class}, Void.TYPE).isSupported) {
            return;
        }

        if (activeRequests.size() < maxActiveRequests) {
            activeRequests.add(request);
            executeRequest(request);
        } else {
            pendingRequests.add(request);
        }
    }

    /**
     * On success it logs the time elapsed since request.getStartTime() and tracks a success event.
     * On failure it also passes the diagnosis to reportError. Every exception is swallowed, so
     * reporting cannot interrupt the worker's callback flow.
     */
    public void reportResult(@NonNull AdRequest request, @NonNull Result<AdResponse> result, boolean success) {
        if (PatchProxy.proxy(new Object[]{request, result, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2145, new Class[]{AdRequest.class, Result.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        try {
            if (success) {
                AppLog.debug(logTag, StringDecoder.decode(new byte[]{}, "") + request.getAdId() + StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - request.getStartTime()) + StringDecoder.decode(new byte[]{}, ""));
                AdTracker.trackAdEvent(request.getAdId(), request.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), request.getStartTime(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            } else {
                AppLog.error(logTag, StringDecoder.decode(new byte[]{}, "") + request.getAdId() + StringDecoder.decode(new byte[]{}, "") + result.describe());
                reportError(request, result);
                AdTracker.trackAdEvent(request.getAdId(), request.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), result.getCodeName(), request.getStartTime(), Result.getCodeString(result.getExtra()), Result.getErrorMessage(result.getExtra()));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Chooses the ErrorFactory overload by diagnosis type: 0 uses only the step, 1 adds the error
     * message, 2 adds detail code and title; any other type, or no diagnosis, is not tracked.
     */
    private void reportError(@NonNull AdRequest request, @NonNull Result<AdResponse> result) {
        if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 2146, new Class[]{AdRequest.class, Result.class}, Void.TYPE).isSupported) {
            return;
        }

        DiagnosisResult diagnosisResult = result.getExtra();
        if (diagnosisResult == null) {
            return;
        }
        try {
            if (diagnosisResult.getType() == 0) {
                Tracker.track(request.getAdId(), ErrorFactory.create(diagnosisResult.getStep()));
            } else if (diagnosisResult.getType() == 1) {
                Tracker.track(request.getAdId(), ErrorFactory.create(diagnosisResult.getStep(), diagnosisResult.getErrorMessage()));
            } else if (diagnosisResult.getType() == 2) {
                Tracker.track(request.getAdId(), ErrorFactory.create(diagnosisResult.getStep(), diagnosisResult.getDetailCode(), diagnosisResult.getDetailTitle()));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns an empty list for a null or unsuccessful response; otherwise it returns the
     * response's ads in order after setting the config and extra fields on each, and leaves out
     * any ad whose processing throws.
     */
    private List<BaseAdInfo> createAdInfos(URLParser.AdConfig config, AdResponse data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{config, data}, this, changeQuickRedirect, false, 2147, new Class[]{URLParser.AdConfig.class, AdResponse.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        List<BaseAdInfo> ads = new ArrayList<>();
        if (data == null || !data.isSuccessful()) {
            return ads;
        }

        List<BaseAdInfo> baseAdInfos = data.getAdInfos();
        // One extra JSON object per response, applied to every ad in it.
        JSONObject extraJson = data.getExtraJson();

        for (int i = 0; i < baseAdInfos.size(); ++i) {
            try {
                BaseAdInfo baseAdInfo = baseAdInfos.get(i);
                baseAdInfo.setAdConfig(config);
                applyExtraFields(extraJson, baseAdInfo);
                ads.add(baseAdInfo);
            } catch (Exception ignored) {
            }
        }

        return ads;
    }

    /**
     * optLong and optInt return 0 when a key is missing or not numeric, so such ads get 0 for both
     * the refresh interval and the circulation max time.
     */
    private void applyExtraFields(JSONObject extra, BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{extra, baseAdInfo}, this, changeQuickRedirect, false, 2148, new Class[]{JSONObject.class, BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        if (extra == null || baseAdInfo == null) {
            return;
        }

        long refreshInterval = 0;
        int circulationMaxTime = 0;
        try {
            refreshInterval = extra.optLong(keyRefreshInterval);
            circulationMaxTime = extra.optInt(keyCirculationMaxTime);
            baseAdInfo.setRefreshInterval(refreshInterval);
            baseAdInfo.setCirculationMaxTime(circulationMaxTime);
        } catch (Exception e) {
            AppLog.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    /**
     * Show types "0" and "1" each put the ad id between their own prefix and suffix; any other
     * type, including null, gets a fixed string without the id.
     */
    private String buildUrl(String adId, String adShowType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adId, adShowType}, this, changeQuickRedirect, false, 2150, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (TextUtils.equals(adShowType, String.valueOf(0))) {
            return StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "");
        } else if (TextUtils.equals(adShowType, String.valueOf(1))) {
            return StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "");
        } else {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

}
