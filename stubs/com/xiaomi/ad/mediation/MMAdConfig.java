// Stand-in for Xiaomi's ad-mediation SDK: what an ad request asks for, and where the ad is shown.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink = false;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int interstitialOrientation = Orientation.ORIENTATION_VERTICAL;
    public int rewardCount = 0;
    public String rewardName = "";
    public String userId = "";

    private ViewGroup bannerContainer = null;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerActivity(Activity activity) {
        // the stand-in shows its ads without an activity of their own
    }

    public void setInsertActivity(Activity activity) {
        // the stand-in shows its ads without an activity of their own
    }

    public void setRewardVideoActivity(Activity activity) {
        // the stand-in shows its ads without an activity of their own
    }

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
    }
}
