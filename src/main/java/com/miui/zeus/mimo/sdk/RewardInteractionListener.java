package com.miui.zeus.mimo.sdk;

/**
 * Hears a reward video ad: shown, its video started, paused and played to the end, its picture part ended, skipped,
 * clicked, the reward earned, and the ad closed.
 */
public interface RewardInteractionListener {
    void onAdPresent();

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onPicAdEnd();

    void onVideoSkip();

    /**
     * The reward is its own event, apart from onVideoComplete and onVideoSkip.
     */
    void onReward();

    void onAdClick();

    void onAdDismissed();
}
