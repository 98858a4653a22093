/*
 * Collects SDK diagnostics and ad lifecycle events and reports them through one OneTrack instance
 * that the singleton creates in its constructor. Each public tracking method returns at once and
 * does its work in a SafeTask on ThreadPools.THREAD_POOL_EXECUTOR. The task builds an EventParams
 * map from the arguments, the app context and SDK state, then hands it to OneTrack's track or
 * adTrack. trackAdEvent also goes through fillAdParams, which packs ad, click and platform details
 * into one JSON string, and through processMonitorUrls, which rewrites click monitor URLs. Each
 * method first asks PatchProxy, and when the proxy reports the call as supported, the proxy's
 * result replaces the method body.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import mimo_1011.strings.decode.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton tracker that implements both EventTracker and AdEventTracker, so one object serves
 * plain log and event reporting as well as ad request and ad lifecycle reporting.
 */
public final class AdTrackerImpl implements EventTracker, AdEventTracker {
    /**
     * Passed to every PatchProxy.proxy call on this class; the anonymous tasks and EventParams
     * each declare their own field of the same name, so each one is consulted separately.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked first read in getInstance sees a fully constructed object once
     * another thread has published it.
     */
    private static volatile AdTrackerImpl instance;
    /**
     * Category handed to each SafeTask that the tracking methods submit.
     */
    private static final String trackCategory = StringDecoder.decode(new byte[]{}, "");
    private static final String adEventCategory = StringDecoder.decode(new byte[]{}, "");
    private static final String adInfoCategory = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created once in the constructor and never reassigned; the background tasks read it through
     * getOneTrack.
     */
    private OneTrack oneTrack;

    /**
     * Lazily creates the single instance with double-checked locking. Only the first call pays for
     * the lock and for the OneTrack setup in the constructor; later calls return the cached field
     * without synchronizing.
     */
    public static AdTrackerImpl getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 2475, new Class[0], AdTrackerImpl.class);
        if (proxy.isSupported) {
            return (AdTrackerImpl) proxy.result;
        }
        if (instance == null) {
            synchronized (AdTrackerImpl.class) {
                // The second check is needed because two threads can both pass the outer null
                // test; without it the loser of the lock race would build a second OneTrack
                // instance.
                if (instance == null) {
                    instance = new AdTrackerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Sets OneTrack's debug flag through its static setter, so the change applies globally and not
     * just to this tracker's instance; it overrides the value the constructor took from
     * MimoSdkInitHolder.
     */
    public void setDebugMode(boolean debug) {
        if (PatchProxy.proxy(new Object[]{new Byte(debug ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2476, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OneTrack.setDebugMode(debug);
    }

    /**
     * Runs once, inside getInstance's lock. The global debug and network-access switches are set
     * before OneTrack.createInstance, so the new instance is created with them already in place.
     */
    private AdTrackerImpl() {
        OneTrack.setDebugMode(MimoSdkInitHolder.isDebugOn());
        OneTrack.setAccessNetworkEnable(AppContextHolder.getAppContext(), true);
        // Exception catching is on, the mode is SDK, and automatic activity tracking is off, so
        // only the explicit track and adTrack calls in this class produce events.
        Configuration configuration = new Configuration.Builder().setExceptionCatcherEnable(true).setMode(OneTrack.Mode.SDK).setChannel(StringDecoder.decode(new byte[]{}, "")).setAutoTrackActivityAction(false).setAppId(StringDecoder.decode(new byte[]{}, "")).setAdEventAppId(StringDecoder.decode(new byte[]{}, "")).build();
        this.oneTrack = OneTrack.createInstance(AppContextHolder.getAppContext(), configuration);
        // Set immediately after creation, so every event sent later goes out with the custom
        // privacy flag already accepted.
        this.oneTrack.setCustomPrivacyPolicyAccepted(true);
        // Logs the debug state that the constructor applied, which helps confirm which flag the
        // singleton started with.
        AppLog.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + MimoSdkInitHolder.isDebugOn());
    }

    @Override
    public void trackEvent(String eventName, String value) {
        if (PatchProxy.proxy(new Object[]{eventName, value}, this, changeQuickRedirect, false, 2478, new Class[]{String.class, String.class}, Void.TYPE).isSupported || StringUtils.isEmpty(value)) {
            return;
        }
        // The task captures eventName and value, so they are read when the pool runs it, not when
        // trackEvent returns.
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new SafeTask(trackCategory, StringDecoder.decode(new byte[]{}, "")) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() throws Exception {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2488, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + eventName);
                EventParams eventParams = new EventParams();
                // EventParams.put for strings skips null or empty values, so a missing version
                // name simply leaves that entry out instead of sending an empty field.
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), value);
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
                AdTrackerImpl.getOneTrack(AdTrackerImpl.this).track(eventName, eventParams.getValues());
            }
        });
    }

    @Override
    public void trackLog(String eventName, String message) {
        if (PatchProxy.proxy(new Object[]{eventName, message}, this, changeQuickRedirect, false, 2477, new Class[]{String.class, String.class}, Void.TYPE).isSupported || StringUtils.isEmpty(message)) {
            return;
        }
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new SafeTask(trackCategory, StringDecoder.decode(new byte[]{}, "")) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() throws Exception {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2487, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + eventName);
                EventParams eventParams = new EventParams();
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
                // Caps the message at 1500 characters. A 2000-character message sends indices 0 to
                // 1499, while a message of exactly 1500 characters is sent whole because the test
                // is strictly greater than.
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), message.length() > 1500 ? message.substring(0, 1500) : message);
                AdTrackerImpl.getOneTrack(AdTrackerImpl.this).track(eventName, eventParams.getValues());
            }
        });
    }

    @Override
    public void trackAdRequest(String tagId, String requestId, URLParser.AdConfig adConfig, String eventName, String errorMessage, String result, long startTime, String errorCode, String extra) {
        if (PatchProxy.proxy(new Object[]{tagId, requestId, adConfig, eventName, errorMessage, result, new Long(startTime), errorCode, extra}, this, changeQuickRedirect, false, 2479, new Class[]{String.class, String.class, URLParser.AdConfig.class, String.class, String.class, String.class, Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new SafeTask(trackCategory, StringDecoder.decode(new byte[]{}, "")) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() throws Exception {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2489, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Chooses between two log lines so that the error text is appended only when there
                // is one.
                if (TextUtils.isEmpty(errorMessage)) {
                    AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + eventName);
                } else {
                    AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + errorMessage);
                }
                EventParams eventParams = new EventParams();
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), tagId);
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), result);
                // The elapsed time is computed when the task runs, not when this method was
                // called, so it includes any wait in the pool queue. Example: startTime 1000 and a
                // task running at 1350 gives 350 ms, stored through the long overload.
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis() - startTime);
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), errorMessage);
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), requestId);
                // Without an ad config, the host app's own package name is reported in its place.
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), adConfig != null ? adConfig.packageName : AndroidUtils.getAppPackageName(AppContextHolder.getAppContext()));
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), NetworkUtils.getNetworkSubtype(AppContextHolder.getAppContext()));
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), SdkContext.getSdkId());
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), extra);
                // The error code is added as a number only when StringUtils.isInteger accepts it;
                // null or text such as "timeout" adds no entry instead of throwing from
                // Integer.parseInt.
                if (StringUtils.isInteger(errorCode)) {
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), Integer.parseInt(errorCode));
                }
                AdTrackerImpl.getOneTrack(AdTrackerImpl.this).track(eventName, eventParams.getValues());
            }
        });
    }

    @Override
    public void trackAdEvent(AdEvent adEvent, BaseAdInfo baseAdInfo, AdEventParams adEventParams, ClickEvent clickEvent, String extra) {
        if (PatchProxy.proxy(new Object[]{adEvent, baseAdInfo, adEventParams, clickEvent, extra}, this, changeQuickRedirect, false, 2480, new Class[]{AdEvent.class, BaseAdInfo.class, AdEventParams.class, ClickEvent.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new SafeTask(trackCategory, StringDecoder.decode(new byte[]{}, "")) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() throws Exception {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2490, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + adEvent.getName());
                // Stays null unless the event type below has a monitor URL list; null selects the
                // adTrack overload without URLs.
                List monitorUrls = null;
                EventParams eventParams = new EventParams();
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), extra);
                EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), NetworkUtils.getNetStateName(AppContextHolder.getAppContext()));
                // With an ad config, the advertised package, version code and version name are
                // reported. Otherwise the host app's own package and version are used, so these
                // three fields are filled in either case.
                URLParser.AdConfig adConfig = baseAdInfo != null ? baseAdInfo.getAdConfig() : null;
                if (adConfig != null) {
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), adConfig.packageName);
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), adConfig.versionCode);
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), adConfig.versionName);
                } else {
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), AppContextHolder.getAppContext().getPackageName());
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), AndroidUtils.getAppVersionCode(AppContextHolder.getAppContext()));
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), AndroidUtils.getAppVersionName(AppContextHolder.getAppContext()));
                }
                // Touch coordinates and times are sent only for CLICK events; other events with
                // adEventParams attached still omit them.
                if (adEventParams != null && adEvent == AdEvent.CLICK) {
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), adEventParams.clickDownX);
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), adEventParams.clickDownY);
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), adEventParams.clickUpX);
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), adEventParams.clickUpY);
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), adEventParams.clickDownTime);
                    EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), adEventParams.clickUpTime);
                }
                // A non-empty pass-back value is wrapped as a one-element list holding a
                // single-entry map, so the field always holds a list of maps.
                String adPassBackParam = AdTrackerImpl.getAdPassBackParam(AdTrackerImpl.this, baseAdInfo);
                if (!TextUtils.isEmpty(adPassBackParam)) {
                    ArrayList passBackList = new ArrayList();
                    HashMap passBackEntry = new HashMap();
                    passBackEntry.put(StringDecoder.decode(new byte[]{}, ""), adPassBackParam);
                    passBackList.add(passBackEntry);
                    EventParams.putMapList(eventParams, StringDecoder.decode(new byte[]{}, ""), passBackList);
                }
                // Adds the nested ad and click details, and possibly a top-level price, before the
                // URLs are chosen; the event map is complete before either adTrack call.
                AdTrackerImpl.fillEventParams(AdTrackerImpl.this, adEvent, eventParams, clickEvent, baseAdInfo);
                // Picks the monitor URL list by event type. CLICK goes through processMonitorUrls
                // so that click coordinates are filled in. VIEW, VIDEO_START, VIDEO_PAUSE and
                // VIDEO_FINISH use the lists as given, and any other event keeps monitorUrls null.
                if (baseAdInfo != null) {
                    if (adEvent == AdEvent.CLICK) {
                        monitorUrls = AdTrackerImpl.getMonitorUrls(AdTrackerImpl.this, adEventParams, baseAdInfo.getClickMonitorUrls());
                    } else if (adEvent == AdEvent.VIEW) {
                        monitorUrls = baseAdInfo.getViewMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_START) {
                        monitorUrls = baseAdInfo.getPlayMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_PAUSE) {
                        monitorUrls = baseAdInfo.getStopMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_FINISH) {
                        monitorUrls = baseAdInfo.getFinishMonitorUrls();
                    }
                    // Only a non-empty list gets the extra parameters filled in; null or empty
                    // lists skip this step and fall through to the overload without URLs.
                    if (monitorUrls != null && !monitorUrls.isEmpty()) {
                        monitorUrls = MonitorUrlUtils.fillParams(monitorUrls, extra);
                    }
                }
                // An empty URL list is treated like null, so OneTrack receives a URL list only
                // when there is at least one URL to report.
                if (monitorUrls == null || monitorUrls.isEmpty()) {
                    AdTrackerImpl.getOneTrack(AdTrackerImpl.this).adTrack(adEvent.getName(), eventParams.getValues());
                } else {
                    AdTrackerImpl.getOneTrack(AdTrackerImpl.this).adTrack(adEvent.getName(), eventParams.getValues(), monitorUrls);
                }
            }
        });
    }

    /**
     * Collects ad, click and platform details into a separate adParams map, then stores it on
     * eventParams as one JSON string. A price parsed from the click event is stored as its own
     * top-level long. When clickEvent is null, only the ad-info fields, the click-area fields and
     * the screen state can appear.
     */
    private void fillAdParams(AdEvent adEvent, EventParams eventParams, ClickEvent clickEvent, BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{adEvent, eventParams, clickEvent, baseAdInfo}, this, changeQuickRedirect, false, 2481, new Class[]{AdEvent.class, EventParams.class, ClickEvent.class, BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        EventParams adParams = new EventParams();
        if (baseAdInfo != null) {
            EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), baseAdInfo.getTemplateType());
            EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), baseAdInfo.getAdStyle());
            // Top card type and install-guide toast type are recorded only for reward ads.
            if (baseAdInfo.isRewardAd()) {
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), baseAdInfo.getTopCardType());
                String installGuideToastType;
                // When no toast is shown the value is null, and the string put then drops it, so
                // no entry appears.
                if (baseAdInfo.isShowInstallGuideToast()) {
                    installGuideToastType = baseAdInfo.getInstallGuideToastTypeReturnValue();
                } else {
                    installGuideToastType = null;
                }
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), installGuideToastType);
            }
            EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), baseAdInfo.getVideoPlayerType());
        }
        String price;
        if (clickEvent != null) {
            ClickAreaInfo requestInfo = clickEvent.getClickArea();
            if (requestInfo != null) {
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), requestInfo.getRequestId());
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), requestInfo.getRequestSource());
                ClickAreaType clickAreaType = requestInfo.getClickAreaType();
                if (clickAreaType != null && baseAdInfo != null) {
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), clickAreaType.getTag());
                    // Maps the ad's click behaviour for the clicked area to a number:
                    // CLICK_DISABLE gives 0, CLICK_AUTO_DOWNLOAD gives 1 and
                    // CLICK_NO_AUTO_DOWNLOAD gives 2. Any other type, or a null clickAreaType or
                    // baseAdInfo, adds no entry.
                    ClickEventType typeOf = baseAdInfo.typeOf(clickAreaType);
                    if (typeOf == ClickEventType.CLICK_DISABLE) {
                        EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), 0L);
                    } else if (typeOf == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                        EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), 1L);
                    } else if (typeOf == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                        EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), 2L);
                    }
                }
                ClickAreaDetails clickCallback = requestInfo.getClickDetails();
                if (clickCallback != null) {
                    // Each named position is stored under its own map key. Because adParams is a
                    // HashMap, a target position with the same key, written later at 276, replaces
                    // the one written here.
                    HashMap<String, ClickPosition> positions = clickCallback.positions;
                    if (positions != null && !positions.isEmpty()) {
                        for (Map.Entry<String, ClickPosition> entry : clickCallback.positions.entrySet()) {
                            EventParams.putClickInfo(adParams, entry.getKey(), entry.getValue());
                        }
                    }
                    // putClickInfoList ignores a null or empty list, so no list entry appears when
                    // there are no ordered positions.
                    EventParams.putClickInfoList(adParams, StringDecoder.decode(new byte[]{}, ""), clickCallback.positionList);
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), clickCallback.startTime);
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), clickCallback.endTime);
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), clickCallback.sourceName);
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), clickCallback.targetName);
                }
            }
            ClickTarget clickTarget = clickEvent.getTarget();
            if (clickTarget != null) {
                HashMap<String, ClickPosition> targetPositions = clickTarget.positions;
                if (targetPositions != null && !targetPositions.isEmpty()) {
                    for (Map.Entry<String, ClickPosition> entry : clickTarget.positions.entrySet()) {
                        EventParams.putClickInfo(adParams, entry.getKey(), entry.getValue());
                    }
                }
                EventParams.putClickInfoList(adParams, StringDecoder.decode(new byte[]{}, ""), clickTarget.positionList);
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), clickTarget.targetId);
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), clickTarget.targetType);
            }
            // The scene string is parsed as a boolean with false as the fallback; an empty or null
            // scene adds nothing.
            String extraFlag = clickEvent.getScene();
            if (!TextUtils.isEmpty(extraFlag)) {
                EventParams.putBoolean(adParams, StringDecoder.decode(new byte[]{}, ""), StringUtils.toBoolean(extraFlag, false));
            }
            // Both ids are parsed with StringUtils.toInt, with 0 as the fallback when the text
            // does not parse; empty ids add nothing.
            String extraCount = clickEvent.getIntId();
            if (!TextUtils.isEmpty(extraCount)) {
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), StringUtils.toInt(extraCount, 0));
            }
            String extraCode = clickEvent.getLongId();
            if (!TextUtils.isEmpty(extraCode)) {
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), StringUtils.toInt(extraCode, 0));
            }
            Map<String, Long> longValues = clickEvent.getDurations();
            if (longValues != null && !longValues.isEmpty()) {
                Long priceValue = longValues.get(StringDecoder.decode(new byte[]{}, ""));
                if (priceValue != null) {
                    clickEvent.setActionId(String.valueOf(priceValue));
                    EventParams.putObject(adParams, StringDecoder.decode(new byte[]{}, ""), priceValue);
                }
                Long otherValue = longValues.get(StringDecoder.decode(new byte[]{}, ""));
                if (otherValue != null) {
                    EventParams.putObject(adParams, StringDecoder.decode(new byte[]{}, ""), otherValue);
                }
            }
            // Only values of the expected runtime type are copied; a matching key holding another
            // type is ignored.
            Map<String, Object> objectValues = clickEvent.getExtras();
            if (objectValues != null && !objectValues.isEmpty()) {
                Object longEntry = objectValues.get(StringDecoder.decode(new byte[]{}, ""));
                if (longEntry instanceof Long) {
                    EventParams.putObject(adParams, StringDecoder.decode(new byte[]{}, ""), longEntry);
                }
                Object reasonEntry = objectValues.get(StringDecoder.decode(new byte[]{}, ""));
                if (reasonEntry instanceof String) {
                    String reasonText = (String) reasonEntry;
                    BaseAd.LossReason lossReason = BaseAd.LossReason.TYPE_OTHER;
                    clickEvent.setAreaId(String.valueOf(lossReason.getValue()));
                    clickEvent.setAreaName(lossReason.getMessage() + reasonText);
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), lossReason.getValue());
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), lossReason.getMessage() + reasonText);
                } else if (reasonEntry instanceof BaseAd.LossReason) {
                    BaseAd.LossReason lossReason = (BaseAd.LossReason) reasonEntry;
                    clickEvent.setAreaId(String.valueOf(lossReason.getValue()));
                    clickEvent.setAreaName(lossReason.getMessage());
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), lossReason.getValue());
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), lossReason.getMessage());
                }
                Object intEntry = objectValues.get(StringDecoder.decode(new byte[]{}, ""));
                if (intEntry instanceof Integer) {
                    EventParams.putObject(adParams, StringDecoder.decode(new byte[]{}, ""), intEntry);
                }
            }
            // Reads the area id and name after the loss-reason handling above, so a reason found
            // in the extras replaces whatever id and name the click event held before.
            String reportInfo = clickEvent.getAreaId();
            if (!TextUtils.isEmpty(reportInfo)) {
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), reportInfo);
            }
            EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), clickEvent.getAreaName());
            // Taken after the durations block, so it holds either a price set there or the action
            // id the caller supplied.
            price = clickEvent.getActionId();
            AdPlatformInfo platformInfo = clickEvent.getClickResult();
            // Platform details from the click result. The id and extra fields are added only when
            // non-empty; the version and platform strings go through put, which drops them when
            // they are null or empty.
            if (platformInfo != null) {
                String appId = platformInfo.getAppId();
                if (!TextUtils.isEmpty(appId)) {
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), appId);
                }
                String placementId = platformInfo.getPlacementId();
                if (!TextUtils.isEmpty(placementId)) {
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), placementId);
                }
                if (!TextUtils.isEmpty(platformInfo.getExtra())) {
                    EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), platformInfo.getExtra());
                }
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), platformInfo.getPlatformVersion());
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), platformInfo.getAppVersion());
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), platformInfo.getSdkVersion());
                EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), platformInfo.getPlatform());
            }
        } else {
            price = null;
        }
        // The ad's click area and non-auto-download area are sent only for CLICK events.
        if (baseAdInfo != null && adEvent == AdEvent.CLICK) {
            EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), baseAdInfo.getClickArea());
            EventParams.put(adParams, StringDecoder.decode(new byte[]{}, ""), baseAdInfo.getNonAutoDownloadArea());
        }
        // Screen state is recorded for every event, including events with no ad info and no click
        // event.
        EventParams.putBoolean(adParams, StringDecoder.decode(new byte[]{}, ""), AndroidUtils.isScreenOn(AppContextHolder.getAppContext()));
        Map<String, Object> values = adParams.getValues();
        // Gson turns the nested maps and lists into one JSON object string, so the whole block
        // travels as a single field of the event.
        if (!values.isEmpty()) {
            EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(values));
        }
        // Parses the price with a fallback of 0L. Example: "1200" gives 1200, while "abc" gives 0,
        // which is still sent because the check is on the text, not on the parsed number.
        if (!TextUtils.isEmpty(price)) {
            EventParams.put(eventParams, StringDecoder.decode(new byte[]{}, ""), StringUtils.toLong(price, 0L));
        }
    }

    /**
     * Returns null for a null input list. Otherwise it returns a new list in which each non-empty
     * URL has the click parameters filled in through MonitorUrlUtils.fillClickParams. Null or
     * empty entries are dropped, so ["a", "", "b"] gives two URLs; the input list is not modified.
     */
    private List<String> processMonitorUrls(AdEventParams adEventParams, List<String> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adEventParams, list}, this, changeQuickRedirect, false, 2482, new Class[]{AdEventParams.class, List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (list == null) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i);
            if (!TextUtils.isEmpty(url)) {
                urls.add(MonitorUrlUtils.fillClickParams(AppContextHolder.getAppContext(), url, adEventParams));
            }
        }
        return urls;
    }

    /**
     * Returns the ad's pass-back string, or null when the ad is null or the string is null or
     * empty, so callers see only two cases: a non-empty string or null.
     */
    private String getAdPassBack(BaseAdInfo baseAdInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 2483, new Class[]{BaseAdInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (baseAdInfo == null) {
            return null;
        }
        String adPassBack = baseAdInfo.getAdPassBack();
        if (!TextUtils.isEmpty(adPassBack)) {
            return adPassBack;
        }
        return null;
    }

    /**
     * Builds one event's key/value map. Each put variant skips a null or empty key, and the
     * string, object and list variants also skip null values, so absent data leaves no entry
     * instead of an empty one. The public static overloads only delegate to the private instance
     * methods.
     */
    public static class EventParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created empty in the constructor; getValues hands out this same map, and both OneTrack
         * and Gson read it.
         */
        private Map<String, Object> values;

        /**
         * Both key and value must be non-empty. An empty string is treated like null, so optional
         * fields never show up as blank values.
         */
        private void put(String key, String value) {
            if (!PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2492, new Class[]{String.class, String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.values.put(key, value);
            }
        }

        /**
         * Only the key is checked; false is stored like true, so the entry is always present once
         * the key is valid.
         */
        private void putBoolean(String key, boolean value) {
            if (!PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2495, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported && !TextUtils.isEmpty(key)) {
                this.values.put(key, Boolean.valueOf(value));
            }
        }

        /**
         * A null list is skipped, but an empty list is stored as is.
         */
        private void putMapList(String key, List<Map<String, String>> list) {
            if (!PatchProxy.proxy(new Object[]{key, list}, this, changeQuickRedirect, false, 2491, new Class[]{String.class, List.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(key) && list != null) {
                this.values.put(key, list);
            }
        }

        private void putObject(String key, Object value) {
            if (!PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2494, new Class[]{String.class, Object.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(key) && value != null) {
                this.values.put(key, value);
            }
        }

        /**
         * Flattens one position into a six-entry map of left, top, width, height, name and type,
         * stored under the caller's key; a later call with the same key replaces it.
         */
        private void putClickInfo(String key, ClickPosition clickPosition) {
            if (PatchProxy.proxy(new Object[]{key, clickPosition}, this, changeQuickRedirect, false, 2496, new Class[]{String.class, ClickPosition.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key) || clickPosition == null) {
                return;
            }
            HashMap positionMap = new HashMap();
            positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.left);
            positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.top);
            positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.width);
            positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.height);
            positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.name);
            positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.type);
            this.values.put(key, positionMap);
        }

        /**
         * A null or empty list adds nothing, and null elements are skipped. A list made only of
         * nulls therefore stores an empty list, not no entry.
         */
        private void putClickInfoList(String key, List<ClickPosition> list) {
            if (PatchProxy.proxy(new Object[]{key, list}, this, changeQuickRedirect, false, 2497, new Class[]{String.class, List.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key) || list == null || list.isEmpty()) {
                return;
            }
            ArrayList positionList = new ArrayList();
            for (ClickPosition clickPosition : list) {
                if (clickPosition != null) {
                    HashMap positionMap = new HashMap();
                    positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.left);
                    positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.top);
                    positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.width);
                    positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.height);
                    positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.name);
                    positionMap.put(StringDecoder.decode(new byte[]{}, ""), clickPosition.type);
                    positionList.add(positionMap);
                }
            }
            this.values.put(key, positionList);
        }

        /**
         * Private, so only this outer class creates instances; each instance starts with its own
         * empty HashMap.
         */
        private EventParams() {
            this.values = new HashMap();
        }

        /**
         * The long overload: it delegates to putLong, which keeps 0 and negative numbers, since
         * only the key is checked.
         */
        public static void put(EventParams eventParams, String key, long value) {
            if (PatchProxy.proxy(new Object[]{eventParams, key, new Long(value)}, null, changeQuickRedirect, true, 2499, new Class[]{EventParams.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            eventParams.putLong(key, value);
        }

        /**
         * Delegates to the private string put, which applies both the empty-key and the
         * empty-value checks.
         */
        public static void put(EventParams eventParams, String key, String value) {
            if (PatchProxy.proxy(new Object[]{eventParams, key, value}, null, changeQuickRedirect, true, 2498, new Class[]{EventParams.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            eventParams.put(key, value);
        }

        /**
         * Raw List parameter; the caller must pass a list of string maps to match the private
         * putMapList signature.
         */
        public static void putMapList(EventParams eventParams, String key, List list) {
            if (PatchProxy.proxy(new Object[]{eventParams, key, list}, null, changeQuickRedirect, true, 2500, new Class[]{EventParams.class, String.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            eventParams.putMapList(key, list);
        }

        public static void putClickInfo(EventParams eventParams, String key, ClickPosition clickPosition) {
            if (PatchProxy.proxy(new Object[]{eventParams, key, clickPosition}, null, changeQuickRedirect, true, 2501, new Class[]{EventParams.class, String.class, ClickPosition.class}, Void.TYPE).isSupported) {
                return;
            }
            eventParams.putClickInfo(key, clickPosition);
        }

        /**
         * Delegates to putClickInfoList, which converts each ClickPosition into the same six-field
         * map that putClickInfo builds.
         */
        public static void putClickInfoList(EventParams eventParams, String key, List list) {
            if (PatchProxy.proxy(new Object[]{eventParams, key, list}, null, changeQuickRedirect, true, 2502, new Class[]{EventParams.class, String.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            eventParams.putClickInfoList(key, list);
        }

        public static void putBoolean(EventParams eventParams, String key, boolean value) {
            if (PatchProxy.proxy(new Object[]{eventParams, key, new Byte(value ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 2503, new Class[]{EventParams.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            eventParams.putBoolean(key, value);
        }

        public static void putObject(EventParams eventParams, String key, Object value) {
            if (PatchProxy.proxy(new Object[]{eventParams, key, value}, null, changeQuickRedirect, true, 2504, new Class[]{EventParams.class, String.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            eventParams.putObject(key, value);
        }

        /**
         * Returns the live map, not a copy, so anything put after this call also shows up in what
         * the caller holds.
         */
        public Map<String, Object> getValues() {
            return this.values;
        }

        /**
         * Boxes the value as a Long; no range or sign check is applied.
         */
        private void putLong(String key, long value) {
            if (PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 2493, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported || TextUtils.isEmpty(key)) {
                return;
            }
            this.values.put(key, Long.valueOf(value));
        }
    }

    /**
     * Lets the anonymous tasks reach the private OneTrack field; it returns the instance the
     * constructor created.
     */
    public static OneTrack getOneTrack(AdTrackerImpl adTrackerImpl) {
        return adTrackerImpl.oneTrack;
    }

    /**
     * Static path that the trackAdEvent task uses to call the private fillAdParams; it passes its
     * arguments through unchanged.
     */
    public static void fillEventParams(AdTrackerImpl adTrackerImpl, AdEvent adEvent, EventParams eventParams, ClickEvent clickEvent, BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{adTrackerImpl, adEvent, eventParams, clickEvent, baseAdInfo}, null, changeQuickRedirect, true, 2485, new Class[]{AdTrackerImpl.class, AdEvent.class, EventParams.class, ClickEvent.class, BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        adTrackerImpl.fillAdParams(adEvent, eventParams, clickEvent, baseAdInfo);
    }

    /**
     * Static path to processMonitorUrls, used for CLICK events only; it keeps that method's
     * null-in, null-out behaviour.
     */
    public static List getMonitorUrls(AdTrackerImpl adTrackerImpl, AdEventParams adEventParams, List list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adTrackerImpl, adEventParams, list}, null, changeQuickRedirect, true, 2486, new Class[]{AdTrackerImpl.class, AdEventParams.class, List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return adTrackerImpl.processMonitorUrls(adEventParams, list);
    }

    /**
     * Static path to getAdPassBack; trackAdEvent reads the pass-back through this method before
     * deciding whether to add the pass-back list.
     */
    public static String getAdPassBackParam(AdTrackerImpl adTrackerImpl, BaseAdInfo baseAdInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adTrackerImpl, baseAdInfo}, null, changeQuickRedirect, true, 2484, new Class[]{AdTrackerImpl.class, BaseAdInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return adTrackerImpl.getAdPassBack(baseAdInfo);
    }
}
