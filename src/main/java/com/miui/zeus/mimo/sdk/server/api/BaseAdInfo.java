package com.miui.zeus.mimo.sdk.server.api;

import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.AdDialog;
import com.miui.zeus.mimo.sdk.RewardGuideDialog;
import com.miui.zeus.mimo.sdk.VideoCacheManager;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
    /**
     * Transient, so Gson neither reads nor writes these; they stay null or 0 until the setters
     * below are called.
     */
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
        // null when there are no assets; only the first asset is used.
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

    /**
     * The raw type text from the JSON; getInstallGuideToastType builds a dialog instead.
     */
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

    /**
     * A tag in nonAutoDownloadArea wins over clickArea, so an area listed in both clicks without
     * starting the download. A null type or a tag in neither disables the click.
     */
    public ClickEventType typeOf(ClickAreaType clickAreaType) {
        String tag = clickAreaType == null ? null : clickAreaType.getTag();
        if (hasTag(nonAutoDownloadArea, tag)) {
            return ClickEventType.CLICK_NO_AUTO_DOWNLOAD;
        }
        if (hasTag(clickArea, tag)) {
            return ClickEventType.CLICK_AUTO_DOWNLOAD;
        }
        return ClickEventType.CLICK_DISABLE;
    }

    private static boolean hasTag(String tags, String tag) {
        // Tags match whole after splitting on commas, with no trimming: "a, b" holds "a" and " b"
        // but not "b".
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

    // what the reward template shows and how it plays. The app's texts, tags, rating and six elements; the
    // ad's picture (its URL, its shape, and the local files of the picture, the icon and the app's screenshots, with
    // the screenshots' shape, -1 unknown); whether the ad is upright, shakes, shows a card when its video is tapped,
    // plays in fast mode; how long its picture part lasts and after how much play (ms) Skip shows; what Skip does
    // (getSkipMode: 0 close, 2 ask first, else the end page) and the style of the pop-up that asks
    private String appName;
    private String title;
    private String summary;
    private String brand;
    private String adMark;
    private List<String> appTags;
    private double appRatingScore;
    private long appCommentNum;
    private String appDeveloper;
    private String appVersion;
    private String appPrivacy;
    private String appPermission;
    private String appIntroduction;
    private boolean useAppElements;
    private String assetImageUrl;
    private String assetOrientation;
    private String imgLocalPath;
    private String iconLocalPath;
    private List<String> appScreenshotsLocalPath;
    /**
     * Gson runs these initializers through the no-argument constructor, so a field missing from
     * the JSON keeps -1 here and 1 for skipMode.
     */
    private int marketScreenshotType = -1;
    private boolean verticalAd;
    private boolean shakeNeed;
    private boolean showFullVideoTips;
    private boolean fastModeVideo;
    private long adPictureLooperDuration;
    private long skipButtonShowTime;
    private int skipMode = 1;
    private int incentiveDetainStyle;
    // whether the click being handled was on a download button
    private transient boolean buttonDownload;

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getBrand() {
        return brand;
    }

    public CharSequence getAdMarkSpannable() {
        // A new SpannableString on each call, so spans set on one never reach the next.
        return adMark == null ? null : new SpannableString(adMark);
    }

    public List<String> getAppTags() {
        // Never null, but the empty list returned for a missing field cannot be added to.
        return appTags == null ? Collections.<String>emptyList() : appTags;
    }

    public double getAppRatingScore() {
        return appRatingScore;
    }

    public long getAppCommentNum() {
        return appCommentNum;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public String getAppIntroduction() {
        return appIntroduction;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public String getAssetImageUrl() {
        return assetImageUrl;
    }

    public String getAssetOrientation() {
        return assetOrientation;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public List<String> getAppScreenshotsLocalPath() {
        // Created on first call and kept, so callers may add the screenshots' paths to the
        // returned list.
        if (appScreenshotsLocalPath == null) {
            appScreenshotsLocalPath = new ArrayList<>();
        }
        return appScreenshotsLocalPath;
    }

    public int getMarketScreenshotType() {
        return marketScreenshotType;
    }

    public boolean isVerticalAd() {
        return verticalAd;
    }

    public boolean isShowTopCard() {
        // Any nonzero topCardType shows the card.
        return topCardType != 0;
    }

    public boolean isShakeNeed() {
        return shakeNeed;
    }

    public boolean isShowFullVideoTips() {
        return showFullVideoTips;
    }

    public boolean isFastModeVideo() {
        return fastModeVideo;
    }

    public boolean isAppDownloadAd() {
        // An ad with a package name counts as an app download, whatever its actionUrl.
        return !TextUtils.isEmpty(packageName);
    }

    public long getAdPictureLooperDuration() {
        return adPictureLooperDuration;
    }

    public boolean isShowSkipButton(long played, long duration) {
        // Skip shows once play reaches skipButtonShowTime, or the whole duration if that is
        // shorter. With 5000 and a 3000 ms video it shows at 3000. Duration 0 never shows it;
        // skipButtonShowTime 0 shows it at once.
        return duration > 0 && played >= Math.min(skipButtonShowTime, duration);
    }

    public static int getSkipMode(BaseAdInfo adInfo) {
        // A null ad takes mode 1, the same as the field's default.
        return adInfo == null ? 1 : adInfo.skipMode;
    }

    public int getIncentiveDetainStyle() {
        return incentiveDetainStyle;
    }

    public void setButtonDownload(boolean buttonDownload) {
        this.buttonDownload = buttonDownload;
    }

    // how the ad's video plays (fast mode plays it from the network while it is cached; otherwise it plays
    // from the cached file, and without one the ad's picture is shown) and which player the reports name; the
    // install-guide toast's text; the pop-up that asks to open the ad's app once it is installed (its settings as the
    // server sends them)
    private String guideToastText;
    private boolean popupActivate;
    private ActivatePopupInfo activatePopup;

    /**
     * Overwrites the value read from the JSON.
     */
    public void setVideoPlayerType(String videoPlayerType) {
        this.videoPlayerType = videoPlayerType;
    }

    public File getVideoLocalFile() {
        // null without a video URL, or when the cache holds no file for it.
        return TextUtils.isEmpty(videoUrl) ? null : VideoCacheManager.getInstance().getCachedFile(videoUrl);
    }

    // the cached file; else Xiaomi's player loads the video itself, and the platform's plays it through the video
    // cache's local proxy, which keeps it as it plays
    public Uri getVideoUri(boolean useXiaomiPlayer) {
        File file = getVideoLocalFile();
        if (file != null) {
            return Uri.fromFile(file);
        }
        // No cached file and no URL: there is nothing to play.
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        return Uri.parse(useXiaomiPlayer ? videoUrl : VideoCacheManager.getInstance().loadVideoPath(videoUrl, useMsaDiskLruCache));
    }

    public String getGuideToastText() {
        return guideToastText;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public ActivatePopupInfo getActivatePopup() {
        return activatePopup;
    }

    // the install-guide dialog of the reward template, for an ad that shows one
    public AdDialog getInstallGuideToastType() {
        // A new dialog on each call; null when the ad shows no guide toast.
        return showInstallGuideToast ? new RewardGuideDialog() : null;
    }
}
