package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * A reward ad's view as the activity that hosts it drives it: given its ad, its listeners and the sound, passed on
 * the activity's resume, pause, destroy and Back.
 */
public interface RewardAdView {
    void setAdInfo(BaseAdInfo adInfo, String adId);

    void setRewardVideoAdViewListener(RewardInteractionListener listener);

    void setDownloadListener(BaseMimoDownloadListener listener);

    void setRewardViewCreateListener(RewardTemplateAdView.RewardViewCreateListener listener);

    /**
     * true silences the ad's sound; false lets it play.
     */
    void setMute(boolean mute);

    // the video's frame, for a view that shows it
    void setVideoBitmap(Bitmap bitmap);

    void resume();

    void pause();

    void destroy();

    // true when the view closed itself; false when Back is not taken now
    boolean onBackPressed();
}
