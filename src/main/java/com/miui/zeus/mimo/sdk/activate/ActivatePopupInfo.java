package com.miui.zeus.mimo.sdk.activate;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

/**
 * One "open the app you installed" pop-up waiting to be shown: what to show, when it may be shown and what a tap
 * does. PopupStore keeps a list of them as JSON (Gson), so this holds plain fields only.
 */
public class ActivatePopupInfo {
    /**
     * The field names are the JSON keys PopupStore saves. Renaming one loses its value in lists
     * already stored.
     */
    private long id;
    private long createTime;
    private long validTime;
    private long intervalTime;
    private long coolDownTime;
    private long autoDismissDelay;
    // 0: show only on the activity named by activityName; otherwise on any activity of the app
    private int triggerType;
    private String activityName;
    private int styleType;
    private String name;
    private String appId;
    private String packageName;
    private String trackId;
    private boolean remoteInstall;
    private String installParams;
    // the app the reports name (trackId is the ad's position)
    private URLParser.AdConfig adConfig;

    // The ad's pop-up: the settings the server sent with the ad, made now for the ad's package.
    public static ActivatePopupInfo fromAdInfo(BaseAdInfo adInfo, long adId) {
        ActivatePopupInfo settings = adInfo.getActivatePopup();
        // Without server settings every number is 0, every string null and remoteInstall false.
        ActivatePopupInfo info = settings == null ? new ActivatePopupInfo()
                : GsonHolder.getGson().fromJson(GsonHolder.getGson().toJson(settings), ActivatePopupInfo.class);
        info.id = adId;
        info.createTime = System.currentTimeMillis();
        info.packageName = adInfo.getPackageName();
        info.trackId = adInfo.getUpId();
        info.adConfig = adInfo.getAdConfig();
        return info;
    }

    public long getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getValidTime() {
        return validTime;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public long getCoolDownTime() {
        return coolDownTime;
    }

    public long getAutoDismissDelay() {
        return autoDismissDelay;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getStyleType() {
        return styleType;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTrackId() {
        return trackId;
    }

    public boolean isRemoteInstall() {
        return remoteInstall;
    }

    public String getInstallParams() {
        return installParams;
    }

    public URLParser.AdConfig getAdConfig() {
        return adConfig;
    }
}
