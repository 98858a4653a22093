package com.miui.zeus.mimo.sdk.server.api;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

import java.util.Arrays;
import java.util.List;

/**
 * One ad of the ad server's answer, read from its JSON by the field names below; the request's app (AdConfig) and
 * the answer's refresh settings are set after.
 */
public class BaseAdInfo {
    private long id;
    private String upId;
    private List<String> assets;
    private String templateType;
    private int adStyle;
    private boolean rewardAd;
    private int topCardType;
    private boolean showInstallGuideToast;
    private String installGuideToastType;
    private String videoPlayerType;
    // comma-separated tags of the areas a click acts on, and of those among them that do not start the download
    private String clickArea;
    private String nonAutoDownloadArea;
    private String adPassBack;
    private List<String> viewMonitorUrls;
    private List<String> clickMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;
    private transient URLParser.AdConfig adConfig;
    private transient long refreshInterval;
    private transient int circulationMaxTime;

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getFirstAssetUrl() {
        return assets == null || assets.isEmpty() ? null : assets.get(0);
    }

    public URLParser.AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(URLParser.AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public String getTemplateType() {
        return templateType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public boolean isRewardAd() {
        return rewardAd;
    }

    public int getTopCardType() {
        return topCardType;
    }

    public boolean isShowInstallGuideToast() {
        return showInstallGuideToast;
    }

    public String getInstallGuideToastTypeReturnValue() {
        return installGuideToastType;
    }

    public String getVideoPlayerType() {
        return videoPlayerType;
    }

    public String getClickArea() {
        return clickArea;
    }

    public String getNonAutoDownloadArea() {
        return nonAutoDownloadArea;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public ClickEventType typeOf(ClickAreaType clickAreaType) {
        String tag = clickAreaType.getTag();
        if (hasTag(nonAutoDownloadArea, tag)) {
            return ClickEventType.CLICK_NO_AUTO_DOWNLOAD;
        }
        if (hasTag(clickArea, tag)) {
            return ClickEventType.CLICK_AUTO_DOWNLOAD;
        }
        return ClickEventType.DEFAULT;
    }

    private static boolean hasTag(String tags, String tag) {
        return !TextUtils.isEmpty(tags) && !TextUtils.isEmpty(tag) && Arrays.asList(tags.split(",")).contains(tag);
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    // the landing page that AdWebLauncher opens; the ad's video, whether it is a video ad and plays in Xiaomi's
    // player; the URL of its app's package and the package's name, and whether the MSA app's cache holds its files
    private String landingPageUrl;
    private String videoUrl;
    private boolean videoAd;
    private boolean useXiaomiVideoPlayer;
    private String actionUrl;
    private String packageName;
    private boolean useMsaDiskLruCache;

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    public boolean isUseXiaomiVideoPlayer() {
        return useXiaomiVideoPlayer;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }
}
