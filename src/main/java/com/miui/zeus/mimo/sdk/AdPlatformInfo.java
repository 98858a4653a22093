package com.miui.zeus.mimo.sdk;

/**
 * The ad platform an ad event is reported for: its app and placement ids, its versions and an extra value.
 */
public class AdPlatformInfo {
    private final String platform;
    private final String appId;
    private final String placementId;
    private final String platformVersion;
    private final String appVersion;
    private final String sdkVersion;
    private final String extra;

    public AdPlatformInfo(String platform, String appId, String placementId, String platformVersion, String appVersion,
                          String sdkVersion, String extra) {
        this.platform = platform;
        this.appId = appId;
        this.placementId = placementId;
        this.platformVersion = platformVersion;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.extra = extra;
    }

    // A shake that clicked an ad (RewardTemplateAdView): the acceleration on its x, y and z axes and its size in g,
    // carried in the first four of the values the event reports (app id, placement id, extra, platform version).
    public static AdPlatformInfo of(String x, String y, String z, String gravity) {
        return new AdPlatformInfo(null, x, y, gravity, null, null, z);
    }

    public String getPlatform() {
        return platform;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getExtra() {
        return extra;
    }
}
