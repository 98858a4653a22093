/*
 * Abstract FrameLayout that shows an ad either as a video in a subclass-supplied TextureVideoView
 * or, when the ad is not in fast mode and has no local video file, as a still picture shown for a
 * fixed duration. setAdInfo chooses the mode and starts it; after that, the player's prepared,
 * render, completion and loop callbacks drive playback state, listener calls and event reports. A
 * single progressRunnable, posted on this view's handler, serves both modes: it polls video
 * progress every 500 ms or advances a picture counter by 1000 ms per tick. One-shot flags are
 * shared between these callbacks so that start, quartile and finish events are each reported at
 * most once per view instance. The view is set up from its constructor, receives setAdInfo before
 * any playback, and is torn down with releasePlayer.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.miui.zeus.xiaomivideo.ZeusPlayer;

import mimo_1011.strings.codec.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoAdView extends FrameLayout {
    private static final String TAG = BaseVideoAdView.class.getSimpleName();
    public BaseAdInfo adInfo;
    /**
     * Duplicates are rejected in setOnVideoAdListener, and releasePlayer empties the list, so no
     * callbacks arrive after release.
     */
    private final List<VideoAdListener> listeners = new ArrayList<>();
    private boolean videoPlaying;
    /**
     * These flags are set once and never reset here, so each quartile event is reported at most
     * once for the life of the view.
     */
    private boolean q1Reported, q2Reported, q3Reported;
    private boolean videoFinishReported;
    private TextureVideoView videoView;
    private ImageView backgroundImage;
    /**
     * Picture-mode counter in milliseconds, advanced by 1000 on each tick and compared with
     * picDuration.
     */
    private int picProgress;
    private int picDuration;
    /**
     * Set on the first prepare; it keeps VIDEO_START to a single report and allows pause and
     * resume events only after playback has really started.
     */
    private boolean reportEvents;
    private File videoLocalFile;
    /**
     * Starts as true, so video begins silent until setMute(false) is called.
     */
    public boolean muted = true;
    private boolean picMode = false;
    private boolean useXiaomiPlayer;
    /**
     * Starts as portrait, so calling setLayoutMode with portrait on a new view returns early and
     * leaves the layout params untouched.
     */
    private int layoutMode = Configuration.ORIENTATION_PORTRAIT;

    public BaseVideoAdView(Context context) {
        this(context, null);
    }

    public BaseVideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs inside the superclass constructor, before the subclass's field
        // initializers and constructor body, so subclass implementations of the abstract methods
        // must not depend on subclass fields.
        initViews(context);
    }

    private void initViews(Context context) {
        // setupPlayer runs before the two getters, and the getters' results are cached;
        // getTextureVideoView must not return null because its result is used at once, while the
        // background image may be null and is null-checked everywhere.
        setupPlayer(context);
        videoView = getTextureVideoView();
        backgroundImage = getBackgroundImageView();
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnRenderListener(renderListener);
        videoView.setOnLooperListener(looperListener);
        // Only the subclass views are updated here; the player volume is applied later, in
        // onPrepared.
        refreshMute();
    }

    abstract public TextureVideoView getTextureVideoView();

    abstract public ImageView getBackgroundImageView();

    abstract public void setupPlayer(Context context);

    public void setAdInfo(BaseAdInfo adInfo) {
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The player choice is made before adInfo is stored, then written back to adInfo as "1" or
        // "0" and passed to the video view before any data is set.
        useXiaomiPlayer = NativeLibLoader.getInstance().canUseXiaomiPlayer(adInfo);
        this.adInfo = adInfo;
        adInfo.setVideoPlayerType(useXiaomiPlayer ? String.valueOf(1) : String.valueOf(0));
        videoView.setUseXiaomiVideoPlayer(useXiaomiPlayer);
        videoLocalFile = this.adInfo.getVideoLocalFile();
        // Fast-mode ads play from a URI even without a local file, so picture mode is chosen only
        // for non-fast ads with no downloaded video; picMode is never switched back to false here.
        if (!this.adInfo.isFastModeVideo()) {
            if (videoLocalFile == null) {
                picMode = true;
            }
        }
        String imgLocalPath = this.adInfo.getImgLocalPath();
        // An empty local image path falls back to the asset image URL.
        if (TextUtils.isEmpty(imgLocalPath)) {
            imgLocalPath = this.adInfo.getAssetImageUrl();
        }
        // The background image is also loaded for fast-mode video with no local file, as a
        // placeholder that onPrepared hides.
        if (picMode || videoLocalFile == null) {
            loadBackgroundImage(imgLocalPath);
        }
        if (picMode) {
            if (null != this.backgroundImage) {
                this.backgroundImage.setVisibility(View.VISIBLE);
            }
            this.videoView.setVisibility(View.GONE);

            picDuration = (int) this.adInfo.getAdPictureLooperDuration();
            for (VideoAdListener listener : listeners) {
                listener.onPicMode();
            }
            reportAdEvent(AdEvent.PIC_START);
            // Removing before posting keeps a single progress loop pending, even if playback is
            // restarted.
            removeCallbacks(progressRunnable);
            post(progressRunnable);
        } else {
            // Playback does not start here; setData leads to onPrepared, which starts the player
            // and the progress loop.
            this.videoView.setShouldRequestAudioFocus(false);
            this.videoView.setData(this.adInfo.getVideoUri(useXiaomiPlayer));
        }
    }

    public BaseAdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * application layout display mode.
     * 2 fills the height, any other value fills the width.
     */
    public void setLayoutMode(int layoutMode) {
        if (this.layoutMode == layoutMode) {
            return;
        }
        this.layoutMode = layoutMode;
        // The cast requires the video view to hold FrameLayout.LayoutParams; other params types
        // would throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        if (layoutMode == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        videoView.setLayoutParams(layoutParams);
    }

    public void setLooping(boolean looping) {
        if (videoView != null) {
            videoView.setLooping(looping);
        }
    }

    /**
     * applies the mute state to the subclass's views.
     */
    public abstract void applyMute(boolean toMute);

    /**
     * Sets the player volume to 0 or 1 and mirrors the state on the subclass views; onPrepared
     * applies the same volume again for each newly prepared player.
     */
    public void setMute(boolean mute) {
        this.muted = mute;
        videoView.setVolume(muted ? 0f : 1f);
        applyMute(muted);
    }

    public void refreshMute() {
        applyMute(muted);
    }

    public void setOnVideoAdListener(VideoAdListener listener) {
        // Duplicate checking uses equals, so the same listener added twice gets one callback per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isPicMode() {
        return picMode;
    }

    private final TextureVideoView.LooperListener looperListener = new TextureVideoView.LooperListener() {
        @Override
        public void onLoop(ZeusPlayer mp) {
            // On a loop, playback restarts from the ad's URI; nothing happens if adInfo or the URI
            // is null.
            Uri videoUri = adInfo != null ? adInfo.getVideoUri(useXiaomiPlayer) : null;
            if (videoView != null) {
                if ( videoUri != null) {
                    videoView.restart(videoUri);
                }
            }
        }
    };
    private final TextureVideoView.CompletionListener completionListener = new TextureVideoView.CompletionListener() {
        @Override
        public void onCompletion(ZeusPlayer mp) {
            videoPlaying = false;
            // Iterating over a copy lets a listener add or remove listeners inside onVideoEnd
            // without a ConcurrentModificationException.
            for (VideoAdListener listener : new ArrayList<>(listeners)) {
                listener.onVideoEnd();
            }

            // VIDEO_FINISH may already have been sent by reportQuartile at 95 percent; the shared
            // flag stops a second report.
            if (!videoFinishReported) {
                videoFinishReported = true;
                reportAdEvent(AdEvent.VIDEO_FINISH);
            }
        }
    };

    private final TextureVideoView.PreparedListener preparedListener = new TextureVideoView.PreparedListener() {
        @Override
        public void onPrepared(ZeusPlayer mp) {
            videoPlaying = true;
            // The volume is applied again because each newly prepared player starts with its own
            // volume setting.
            videoView.setVolume(muted ? 0f : 1f);
            refreshMute();
            videoView.start();

            // The progress loop is restarted here because it stops itself whenever videoPlaying is
            // false at a tick.
            removeCallbacks(progressRunnable);
            post(progressRunnable);

            for (VideoAdListener listener : listeners) {
                listener.onVideoStart();
            }
            hideBackgroundImage();
            if (!reportEvents) {
                reportEvents = true;
                reportAdEvent(AdEvent.VIDEO_START);
            }
        }
    };

    private final TextureVideoView.RenderListener renderListener = new TextureVideoView.RenderListener() {
        @Override
        public void onRenderSuccess(ZeusPlayer mp) {
            for (VideoAdListener listener : listeners) {
                listener.onCreateViewSuccess(mp);
            }
            // A successful render is tracked as a non-error status with video type "0".
            reportVideoStatus(false, String.valueOf(0), StringDecoder.decode(new byte[]{}, ""));

        }

        @Override
        public void onError(ZeusPlayer mp, int what, int extra, Throwable e) {
            AppLog.error(TAG, StringDecoder.decode(new byte[]{}, "") + what + StringDecoder.decode(new byte[]{}, "") + extra);
            videoPlaying = false;
            for (VideoAdListener listener : listeners) {
                listener.onVideoError();
            }

            String statusMsg;
            // The exception message is appended only when an exception with a message is present;
            // otherwise only the what and extra codes form the message.
            if (e == null || e.getMessage() == null) {
                statusMsg = StringDecoder.decode(new byte[]{}, "") + what + StringDecoder.decode(new byte[]{}, "") + extra;
            } else {
                statusMsg = StringDecoder.decode(new byte[]{}, "") + what + StringDecoder.decode(new byte[]{}, "") + extra
                        + StringDecoder.decode(new byte[]{}, "") + e.getMessage();
            }
            // The player's extra code is passed as the videoType argument of the error report.
            reportVideoStatus(true, String.valueOf(extra), statusMsg);
        }
    };

    public void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            for (VideoAdListener listener : listeners) {
                listener.onVideoPause();
            }
            if (reportEvents) {
                reportAdEvent(AdEvent.VIDEO_PAUSE);
            }
        }
        // Runs even when the video was not playing, so the progress loop always stops on pause.
        removeCallbacks(progressRunnable);
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void releasePlayer() {
        // Any exception ends the remaining steps silently, so the progress loop, listener list and
        // callbacks are cleared only if release returns normally.
        try {
            videoView.release();
            removeCallbacks(progressRunnable);
            listeners.clear();
            videoView.setOnCompletionListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnRenderListener(null);
        } catch (Exception ignore) {
        }
    }

    public void resumeVideo() {
        if (videoView != null && !videoView.isPlaying()) {
            videoView.resume();
            for (VideoAdListener listener : listeners) {
                listener.onVideoResume();
            }
            // Resume is reported only after a real start, matching the rule in pauseVideo.
            if (reportEvents) {
                reportAdEvent(AdEvent.VIDEO_RESUME);
            }
            removeCallbacks(progressRunnable);
            post(progressRunnable);
        }
    }

    // Picture mode ticks once a second until the looper duration is over;
    // video mode reports playback progress every 500 ms while playing.
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Video polling runs outside picture mode, or after the picture counter has passed its
            // duration; the picture branch handles everything else.
            if (!picMode || picProgress > picDuration) {
                if (videoPlaying && (videoView != null)) {
                    try {
                        if (videoView.isPlaying()) {
                            int time = videoView.getCurrentPosition();
                            if (time >= 0) {
                                int duration = videoView.getDuration();
                                // Requiring a positive duration avoids dividing by zero; for
                                // example, time 4500 and duration 18000 give progress 25, which
                                // reports Q1.
                                if (duration > 0) {
                                    int progress = (int) ((time * 100f) / duration);
                                    AppLog.info(TAG, StringDecoder.decode(new byte[]{}, "") + progress + StringDecoder.decode(new byte[]{}, ""));
                                    reportQuartile(progress);
                                    for (VideoAdListener listener : listeners) {
                                        listener.onVideoProgressUpdate(time, duration);
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLog.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
                    } finally {
                        // The next poll is posted even after an exception or while paused; the
                        // loop ends only when a tick finds videoPlaying false or callbacks are
                        // removed.
                        postDelayed(this, 500);
                    }
                }
            } else {
                try {
                    for (VideoAdListener listener : listeners) {
                        // Progress is reported before the increment, so the first tick reports 0.
                        listener.onVideoProgressUpdate(picProgress, picDuration);
                    }
                    picProgress += 1000;
                } catch (Exception e) {
                    AppLog.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
                } finally {
                    // With picDuration 5000, the ticks report 0, 1000 and so on up to 5000; after
                    // that tick the counter is 6000, so onPicEnd and PIC_FINISH fire and no
                    // further tick is posted. With picDuration 0, the end comes on the first tick.
                    if (picProgress > picDuration) {
                        for (VideoAdListener listener : listeners) {
                            listener.onPicEnd();
                        }
                        reportAdEvent(AdEvent.PIC_FINISH);
                    } else {
                        postDelayed(this, 1000);
                    }
                }
            }
        }
    };

    /**
     * The else-if chain sends at most one event per call; if progress jumps from 10 to 80, Q1, Q2
     * and Q3 go out on three ticks in a row, 500 ms apart.
     */
    private void reportQuartile(int currentPercent) {
        if (currentPercent >= 25 && !q1Reported) {
            q1Reported = true;
            reportAdEvent(AdEvent.VIDEO_Q1);
        } else if (currentPercent >= 50 && !q2Reported) {
            q2Reported = true;
            reportAdEvent(AdEvent.VIDEO_Q2);
        } else if (currentPercent >= 75 && !q3Reported) {
            q3Reported = true;
            reportAdEvent(AdEvent.VIDEO_Q3);
        } else if (currentPercent >= 95 && !videoFinishReported) {
            videoFinishReported = true;
            reportAdEvent(AdEvent.VIDEO_FINISH);
        }
    }

    private void hideBackgroundImage() {
        if (null != backgroundImage) {
            backgroundImage.setVisibility(View.GONE);
        }
    }

    private void loadBackgroundImage(final String imgLocalPath) {
        // A null path or a missing image view skips loading, but the view is made visible before
        // the load is posted.
        if (null != imgLocalPath && null != backgroundImage) {
            this.backgroundImage.setVisibility(View.VISIBLE);
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    // The load is skipped when the context is null or is an Activity that
                    // ActivityUtils reports invalid.
                    if (!isContextValid(getContext())) {
                        return;
                    }
                    Glide.with(getContext()).load(imgLocalPath).into(backgroundImage);
                }
            });
        }
    }

    public interface VideoAdListener {
        void onVideoStart();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();

        void onPicMode();

        void onPicEnd();

        void onVideoProgressUpdate(int currentPosition, int duration);

        void onVolumeChanged(boolean isMute);

        void onVideoError();

        void onCreateViewSuccess(ZeusPlayer mp);
    }

    private void reportAdEvent(AdEvent event) {
        // adInfo is dereferenced without a check, so this method requires setAdInfo to have been
        // called; the scene string is "true" for fast-mode ads and "false" otherwise.
        if (adInfo.isFastModeVideo()) {
            AdEventReporter.reportWithRequest(event, adInfo,
                    ClickEvent.fromScene(String.valueOf(true)));
        } else {
            AdEventReporter.reportWithRequest(event, adInfo,
                    ClickEvent.fromScene(String.valueOf(false)));
        }
    }

    private void reportVideoStatus(boolean isError, String videoType, String videoStatus) {
        if (adInfo == null) {
            return;
        }
        // Fast-mode ads are always tracked; other ads are tracked only when their local video file
        // exists on disk.
        if (adInfo.isFastModeVideo() ) {
            AdTracker.trackAdEvent(adInfo.getUpId(), adInfo.getAdConfig(), StringDecoder.decode(new byte[]{}, ""),
                    isError ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis(), videoType, videoStatus);
        } else {
            if (videoLocalFile != null && videoLocalFile.exists()) {
                AdTracker.trackAdEvent(adInfo.getUpId(), adInfo.getAdConfig(), StringDecoder.decode(new byte[]{}, ""),
                        isError ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis(), videoType, videoStatus);
            }
        }
    }

    private boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return !ActivityUtils.isActivityInvalid((Activity) context);
        }
        return true;
    }
}
