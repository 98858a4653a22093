/*
 * Wraps one Xiaomi reward video as an AdsHolder; the constructor creates the SDK object, stores it
 * as tag and starts loading. load runs on the view's UI thread, resets the reward flag and keeps
 * whatever ad the SDK returns. show attaches an interaction listener and plays the ad. The reward
 * or video-complete callback raises the rewarded flag, and onClosed reports that flag. A skip
 * before either callback therefore reports false.
 */
package ads.xiaomi;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ads.framework.AdsHolder;
import ads.framework.AdsListener;

public class XiaomiRewardVideoAd extends AdsHolder {
    /**
     * Cleared in the constructor and on every load, and set by the reward and video-complete
     * callbacks.
     */
    public boolean rewarded = false;
    public MMRewardVideoAd rewardVideoAd = null;

    public XiaomiRewardVideoAd(Activity activity, View view, AdsListener listener, String posId) {
        super(activity, view, listener, "reward", "xiaomi", posId);
        rewarded = false;
        MMAdRewardVideo rewardVideo = new MMAdRewardVideo(this.activity, posId);
        rewardVideo.onCreate();
        setTag(rewardVideo);
        load();
    }

    @Override
    public void release() {
        if (tag == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void load() {
        if (tag == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                adConfig.imageWidth = 1080;
                adConfig.imageHeight = 1920;
                adConfig.viewWidth = 1080;
                adConfig.viewHeight = 1920;
                // Every load asks for one reward named item, with an empty user id.
                adConfig.rewardCount = 1;
                adConfig.rewardName = "item";
                adConfig.userId = "";
                adConfig.setRewardVideoActivity(activity);
                // Reset before the request so a reward earned on the previous ad cannot carry into
                // the next close.
                rewarded = false;
                MMAdRewardVideo rewardVideo = (MMAdRewardVideo) tag;
                rewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoadError(MMAdError error) {
                        listener.onError(adKey, error.errorCode, error.errorMessage);
                    }

                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                        // Unlike the interstitial, onLoaded fires even if the SDK returns null. In
                        // that case show does nothing because of its null check.
                        rewardVideoAd = mmRewardVideoAd;
                        listener.onLoaded(adKey);
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        if (tag == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (rewardVideoAd != null) {
                    rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        @Override
                        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                            listener.onOpened(adKey);
                        }

                        @Override
                        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
                            listener.onError(adKey, error.errorCode, error.errorMessage);
                        }

                        @Override
                        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                            listener.onClosed(adKey, rewarded);
                        }

                        @Override
                        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                            // Either the reward callback or video completion is enough to grant
                            // the reward.
                            rewarded = true;
                        }

                        @Override
                        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                            rewarded = true;
                        }

                        @Override
                        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                            // A skip is reported as a close carrying the current flag, so skipping
                            // after the reward still counts.
                            listener.onClosed(adKey, rewarded);
                        }

                        @Override
                        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                            listener.onClicked(adKey);
                        }

                    });
                    // showAd follows setInteractionListener so this display's callbacks update
                    // rewarded and reach the listener.
                    rewardVideoAd.showAd(activity);
                }
            }
        });
    }
}
