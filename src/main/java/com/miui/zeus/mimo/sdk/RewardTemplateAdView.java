/*
 * Renders a rewarded ad from a template inside an Activity. The host calls setAdInfo, which builds
 * the main-page template and the end-page template, binds the ad's data to them and wires their
 * click, skip, shake and volume handlers. Progress arrives from the video container through
 * onVideoProgressUpdate, or, for picture templates, from a one-second TickTimer. Both feed
 * onVideoProgress, which decides when the reward is reached, drives the skip and countdown control
 * and slides in the top card. Completion, a skip or an accepted download click leads to
 * showEndPage, which swaps the main page for the end page with swipeable screenshot cards. Reward,
 * completion, skip and picture-end callbacks are each guarded by a boolean latch, so the listener
 * gets each one at most once. close() and destroy() tear down dialogs, the player, timers and
 * posted runnables.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.action.CommonActionHandler;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateEType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplatePType;
import com.miui.zeus.mimo.sdk.ad.reward.recycler.RewardTemplateRecyclerAdapter;
import com.miui.zeus.mimo.sdk.ad.reward.recycler.RewardTemplateRecyclerItemView;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardShakeView;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateHorizontalImgP1View;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateImgP1View;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplatePSkipCountDownView;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardVideoTipsNewView;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardVideoTipsView;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.common.ClickMeasureHelper;
import com.miui.zeus.mimo.sdk.download.AutoDownloadController;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;
import com.miui.zeus.mimo.sdk.view.card.CardConfig;
import com.miui.zeus.mimo.sdk.view.card.CardItemTouchHelperCallback;
import com.miui.zeus.mimo.sdk.view.card.CardLayoutManager;
import com.miui.zeus.mimo.sdk.view.card.OnSwipeListener;
import com.miui.zeus.xiaomivideo.ZeusPlayer;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Acts as the RewardAdView the host drives through setAdInfo, pause, resume, destroy and
 * onBackPressed. It also receives cache notifications once setAdInfo registers it with
 * ListenerDispatcher, and playback callbacks from the template's video container.
 */
public class RewardTemplateAdView extends FrameLayout implements RewardAdView, OnCachedListener, BaseVideoAdView.VideoAdListener {
    /**
     * Passed to every PatchProxy.proxy call in this class. Whenever the returned result reports
     * isSupported, the method returns that result (or simply returns) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = RewardTemplateAdView.class.getSimpleName();
    /**
     * Set only in setAdInfo. Most methods dereference it without a null check, so the view must
     * receive its ad before any playback, click or lifecycle callback arrives.
     */
    private BaseAdInfo adInfo;
    private String adId;
    private RewardInteractionListener rewardListener;
    private BaseMimoDownloadListener downloadListener;
    private RewardViewCreateListener viewCreateListener;
    /**
     * Chosen by RewardTemplatePType.typeOf(adInfo). It builds mainTemplate and also decides which
     * end-page template type is used.
     */
    private RewardTemplatePType templateType;
    private MainPageTemplate mainTemplate;
    /**
     * Built from endTemplateType inside the main template's end-page container. Its views supply
     * the click measurements once endPageShown is true.
     */
    private EndPageTemplate endTemplate;
    private RewardTemplateEType endTemplateType;

    /**
     * The card view found by findRecyclerItemView after the end-page cards are laid out. It is the
     * target the simulated swipe hint measures, and while it is null no hint plays.
     */
    private RewardTemplateRecyclerItemView recyclerItemView;
    /**
     * The visibility of this view against endPageView tells which page is on screen. onBackPressed
     * reads it through isMainPageVisible.
     */
    private ViewGroup mainPageView;
    private ViewGroup endPageView;
    /**
     * Hidden in setAdInfo, then slid in by showWithAnimation once playback passes one second, but
     * only when showTopCard is set.
     */
    private ViewGroup topCardLayout;
    private View volumeButton;
    /**
     * Taken from mainTemplate in setAdInfo. It is released and set to null by close, the
     * end-of-content handlers and most skip paths, so null afterwards means playback is over and
     * the null checks skip pause and resume.
     */
    private TemplateVideoContainer videoView;
    private RewardTemplatePSkipCountDownView skipCountDownView;
    private ProgressBar progressBar;
    /**
     * Drives progress for picture templates with one tick per second. It is created lazily by
     * startPictureLooper and set back to null by stopPictureLooper.
     */
    private TickTimer pictureLooper;
    /**
     * Screenshot carousel of the picture templates, set in bindScreenshots. destroy releases it.
     */
    private RewardTemplateLayout screenshotView;
    /**
     * Pulsing animation on the top-card download button. It is created lazily by
     * updateDownloadView, and cancelled whenever the action handler is busy, the button can't
     * download, the tips panel opens or the view is destroyed.
     */
    private ScaleFadeAnimator installGuideAnimator;
    /**
     * Read from adInfo in setAdInfo, shown two seconds later and dismissed four seconds after
     * that. A bottom-card download click, the video tips panel or the end page dismisses it
     * earlier, and each of these paths sets it back to null so the delayed runnables do nothing.
     */
    private AdDialog installGuideToast;
    private RewardShakeView shakeView;
    /**
     * The main template's root view, added as a child of this layout. On the main page it is the
     * root view and the event-info source for click measurement.
     */
    private EventRecordRelativeLayout rootEventLayout;
    private CommonActionHandler<BaseAdInfo> actionHandler;
    private AutoDownloadController autoDownloadController;
    /**
     * The most recent swipe-hint animation. Each hint replaces it with a new animator, and destroy
     * cancels it.
     */
    private ValueAnimator swipeAnimator;
    /**
     * Replays the swipe hint every two seconds. It is cancelled when the user starts a swipe or
     * the view is destroyed, and rescheduled after a swipe ends.
     */
    private final RepeatTaskScheduler swipeScheduler = new RepeatTaskScheduler();

    /**
     * Confirmation dialog shown when the user skips before the reward, in skip mode 2.
     */
    private Dialog popupDialog;
    /**
     * Short tip dialog shown after the action handler accepts or rejects a click on the main page.
     */
    private Dialog tipsDialog;

    /**
     * Set from adInfo.isVerticalAd in setAdInfo and updated by onConfigurationChanged. It sizes
     * the dialogs and chooses the card layout of the end-page screenshots.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Kept so the value applies to the video container when setAdInfo attaches it, even if setMute
     * was called earlier.
     */
    private boolean muted;
    /**
     * rewardGranted, videoCompleted, picAdEnded and videoSkipped are one-way latches set by the
     * notify methods. No code here resets them, so each listener callback fires at most once per
     * view.
     */
    private boolean rewardGranted;
    private boolean videoCompleted;
    private boolean picAdEnded;
    private boolean videoSkipped;
    /**
     * Tells the skip paths whether the reward is due. It is set by the 30-second threshold,
     * onCached, onVideoFinish and onPicEnd, and cleared again by onVideoStart and onPicMode.
     */
    private boolean rewardReached;
    /**
     * videoEndedFlag and picEndedFlag record which kind of content finished, so onSkipClick can
     * report the matching completion callback.
     */
    private boolean videoEndedFlag;
    private boolean picEndedFlag;
    /**
     * Set by showEndPage and never cleared. It switches click measurement to the end-page views,
     * picks the label for click and close events, and stops the action handler's accept and reject
     * callbacks from showing tips.
     */
    private boolean endPageShown;
    /**
     * Copied from adInfo only when the template has a top card, so without a top card it stays
     * false and onVideoProgress never animates one.
     */
    private boolean showTopCard;
    // 1 while a video is playing, 2 in picture mode
    private int playMode;

    /**
     * Last position and duration, in milliseconds, passed to onVideoProgress. isSkipVisible reads
     * them, and the SKIP event reports the position.
     */
    private long playedPosition;
    private long videoDuration;

    /**
     * Only the most recently posted tips-dismiss runnable is kept here, and only that one is
     * removed in destroy.
     */
    private Runnable dismissRunnable;

    /**
     * Posted 6000 ms after setAdInfo. It ends the install guide toast if nothing else has
     * dismissed it first.
     */
    private Runnable dismissToastRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1144, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The null check covers a toast already dismissed by a click, the tips panel or the
            // end page.
            if (installGuideToast != null) {
                installGuideToast.dismiss();
                installGuideToast = null;
            }
        }
    };

    /**
     * Posted 2000 ms after setAdInfo. The toast can only be shown when the context is an Activity,
     * so otherwise nothing appears.
     */
    private Runnable showToastRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1145, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (getContext() instanceof Activity && installGuideToast != null) {
                installGuideToast.show((Activity) getContext(), adInfo, mainTemplate, null);
            }
        }
    };

    /**
     * Posted 3000 ms after setup when there is a video container. The first progress update calls
     * cancelPlayTip, which removes it, so the three-second toast only appears when playback has
     * reported no progress by then.
     */
    private Runnable playTipRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1146, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (getContext() != null) {
                ToastUtils.showToast(StringDecoder.decode(new byte[]{}, ""), 3000);
            }
        }
    };

    /**
     * All constructors chain to the three-argument form and do no setup. The ad views are created
     * only in setAdInfo.
     */
    public RewardTemplateAdView(@NonNull Context context) {
        this(context, null);
    }

    public RewardTemplateAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardTemplateAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Picks the first non-empty of app name, title, summary and brand, or an empty string when
     * there is no ad or all are empty. For example, an empty app name with title "Chess" gives
     * "Chess".
     */
    private String getBrandText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1072, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (adInfo == null) {
            return "";
        }
        if (StringUtils.isNotEmpty(adInfo.getAppName())) {
            return adInfo.getAppName();
        }
        if (StringUtils.isNotEmpty(adInfo.getTitle())) {
            return adInfo.getTitle();
        }
        if (StringUtils.isNotEmpty(adInfo.getSummary())) {
            return adInfo.getSummary();
        }
        if (StringUtils.isNotEmpty(adInfo.getBrand())) {
            return adInfo.getBrand();
        }
        return "";
    }

    /**
     * Each call builds a new listener that sends the clicked view to handleAdClick without
     * platform info, so the click area comes from the view itself.
     */
    private View.OnClickListener getClickAreaListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1078, new Class[0], View.OnClickListener.class);
        if (result.isSupported) {
            return (View.OnClickListener) result.result;
        }
        return new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1151, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleAdClick(v);
            }
        };
    }

    /**
     * Uses a different order from getBrandText: summary, then title, then brand, and never the app
     * name. With both an app name and a summary present, the brand label shows the app name while
     * the summary label shows the summary.
     */
    private String getSummaryText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1073, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (adInfo == null) {
            return "";
        }
        if (StringUtils.isNotEmpty(adInfo.getSummary())) {
            return adInfo.getSummary();
        }
        if (StringUtils.isNotEmpty(adInfo.getTitle())) {
            return adInfo.getTitle();
        }
        if (StringUtils.isNotEmpty(adInfo.getBrand())) {
            return adInfo.getBrand();
        }
        return "";
    }

    /**
     * Maps the view to its click area and stops when the action handler refuses that area.
     * Otherwise it stops the shake prompt and marks whether a download button was hit, then
     * registers a result listener before handleClick so the result reaches it. The listener
     * reports a CLICK event and then notifies onAdClick.
     */
    private void handleAdClick(View view, AdPlatformInfo info) {
        if (PatchProxy.proxy(new Object[]{view, info}, this, changeQuickRedirect, false, 1094, new Class[]{View.class, AdPlatformInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ClickAreaType clickType = ViewFinder.getClickAreaType(view);
        if (!actionHandler.canHandle(adInfo, clickType)) {
            return;
        }

        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (shakeView != null) {
            shakeView.stopShake();
        }
        // Has to be set before handleClick, because the handler receives adInfo and the flag
        // travels with it.
        adInfo.setButtonDownload(ViewFinder.isButtonDownload(view));
        actionHandler.addClickListener(new CommonActionHandler.ClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(boolean handled) {
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(handled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1164, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A handled result is reported as TYPE_CPM_BUTTON instead of the real area. The
                // info argument carries shake readings and is null for ordinary clicks.
                trackEvent(AdEvent.CLICK, ClickEvent.create(endPageShown ? StringDecoder.decode(new byte[]{113}, "") : StringDecoder.decode(new byte[]{51}, ""), handled ? ClickAreaType.TYPE_CPM_BUTTON : clickType, buildClickMeasure(view), info));
                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }
            }
        });
        actionHandler.handleClick(adInfo, clickType);
    }

    private void handleAdClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1093, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        handleAdClick(view, null);
    }

    /**
     * Describes a click for reporting. On the end page the root, close button, download button and
     * event info come from endTemplate. On the main page they come from rootEventLayout and the
     * two card download buttons, and the skip control counts as the close view only while it is
     * allowed to skip. Child views are not included.
     */
    private ClickAreaDetails buildClickMeasure(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1092, new Class[]{View.class}, ClickAreaDetails.class);
        if (result.isSupported) {
            return (ClickAreaDetails) result.result;
        }

        ClickMeasureHelper.Builder builder = new ClickMeasureHelper.Builder();
        builder.setClickView(view);
        if (endPageShown) {
            // Each end-page getter is guarded separately, so a missing endTemplate gives null
            // entries instead of an exception.
            builder.setRootView(endTemplate != null ? endTemplate.getTemplateRootView() : null);
            builder.setCloseView(endTemplate != null ? endTemplate.getCloseBtnView() : null);
            builder.setDownloadViews(new View[]{endTemplate != null ? endTemplate.getDownloadView() : null});
            builder.setEventInfo(endTemplate != null ? endTemplate.getTemplateRootView().getViewEventInfo() : null);
        } else {
            builder.setRootView(rootEventLayout);
            builder.setCloseView(mainTemplate != null && isSkipVisible() ? mainTemplate.getSkipCountDownView() : null);
            builder.setDownloadViews(new View[]{mainTemplate != null ? mainTemplate.getBRCardDownloadView() : null, mainTemplate != null ? mainTemplate.getTCardDownloadView() : null});
            builder.setEventInfo(rootEventLayout != null ? rootEventLayout.getViewEventInfo() : null);
        }
        builder.setIncludeChildren(false);

        return builder.build().toCallback();
    }

    /**
     * Delegates to adInfo with the last reported position and duration. Before setAdInfo it is
     * false.
     */
    private boolean isSkipVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1114, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return adInfo != null && adInfo.isShowSkipButton(playedPosition, videoDuration);
    }

    private boolean isMainPageVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1095, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Compares only the main page container, so a missing container counts as not visible and
        // onBackPressed then closes the ad.
        return mainPageView != null && mainPageView.getVisibility() == VISIBLE;
    }

    /**
     * Sets dialog's width and height
     */
    private void setDialogAttributes(@NonNull Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 1083, new Class[]{Dialog.class}, Void.TYPE).isSupported) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes == null) {
            return;
        }

        // Width is the screen width for the current orientation minus a 20 dp margin on each side.
        // For example, a 1080 px portrait width at density 3 gives 1080 − 2·60 = 960 px. Height
        // wraps the content, and a missing window or attribute set leaves the dialog unchanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attributes.width = AndroidUtils.getLandscapeWidth(getContext()) - (2 * AndroidUtils.dpToPx(getContext(), 20f));
        } else {
            attributes.width = AndroidUtils.getPortraitWidth(getContext()) - (2 * AndroidUtils.dpToPx(getContext(), 20f));
        }
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Creates the TickTimer on first use with the duration taken from adInfo and a 1000 ms
     * interval, then starts it and notifies onAdPresent. Ticks are converted to elapsed time and
     * fed into onVideoProgress, and the finish goes to onVideoFinish, so picture templates reuse
     * the whole video progress and completion path.
     */
    private void startPictureLooper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pictureLooper == null) {
            long duration = adInfo.getAdPictureLooperDuration();
            pictureLooper = new TickTimer(duration, 1000L, new TickTimer.TickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.proxy(new Object[]{Long.valueOf(millisUntilFinished)}, this, changeQuickRedirect, false, 1149, new Class[]{long.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Elapsed time is duration minus remaining time. With a 15000 ms duration and
                    // 12000 ms left, onVideoProgress receives (3000, 15000).
                    onVideoProgress((int) (duration - millisUntilFinished), (int) duration);
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1150, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    onVideoFinish();
                }
            });
        }
        pictureLooper.start();
        if (rewardListener != null) {
            rewardListener.onAdPresent();
        }
    }

    /**
     * Chooses which images the picture template shows and the layout type passed to the carousel,
     * then starts the progress timer. It is only called from setAdInfo for the two picture
     * template classes.
     */
    private void bindScreenshots() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // determine the screenshots type
        int screenshotType = adInfo.getMarketScreenshotType();

        // When the market type is unknown (-1), it is worked out from the local screenshot files.
        if (screenshotType == -1 && !adInfo.getAppScreenshotsLocalPath().isEmpty()) {
            screenshotType = BitmapUtil.getScreenshotType(adInfo.getAppScreenshotsLocalPath());
        }

        // type describes the main image: with an asset orientation set it stays 1 unless that
        // orientation matches one fixed value, which gives 0. Without one it is read from the
        // local image file, and with neither it is 0.
        int type = 1;
        // Any screenshot type other than 0 or 1, including a -1 that couldn't be resolved, means
        // the screenshots are not used.
        final boolean shouldUseFake = screenshotType != 0 && screenshotType != 1;
        if (StringUtils.isNotEmpty(adInfo.getAssetOrientation())) {
            String assetOrientation = adInfo.getAssetOrientation();
            if (StringDecoder.decode(new byte[]{}, "").equals(assetOrientation)) {
                type = 0;
            }
        } else if (StringUtils.isNotEmpty(adInfo.getImgLocalPath())) {
            type = BitmapUtil.getImageType(adInfo.getImgLocalPath());
        } else {
            type = 0;
        }
        if (shouldUseFake) {
            screenshotType = 0;
        }
        List<String> imageList = new ArrayList<>();
        // With usable screenshots the list starts from them. Otherwise the screenshot type is
        // replaced by the main image's type, so the check below appends the main image.
        if (!adInfo.getAppScreenshotsLocalPath().isEmpty() && !shouldUseFake) {
            imageList = adInfo.getAppScreenshotsLocalPath();
        } else {
            screenshotType = type;
        }
        // The main image is added only when its type matches the screenshot type. For example,
        // market type 1 with three screenshots and an image of type 1 gives four images of type 1,
        // while an image of type 0 leaves just the three screenshots.
        if (screenshotType == type && adInfo.getImgLocalPath() != null) {
            imageList.add(adInfo.getImgLocalPath());
        }

        // With nothing to show, the timer is not started, so no progress, reward or end page is
        // driven from here.
        if (imageList.isEmpty()) {
            return;
        }

        // Any template that is not the portrait picture class is treated as the horizontal one.
        // Clicks on either mask go through onEndClick, so they can open the video tips panel
        // instead of clicking straight through.
        if (mainTemplate instanceof RewardTemplateImgP1View) {
            ((RewardTemplateImgP1View) mainTemplate).setBackgroundImage(imageList.get(0));
            screenshotView = ((RewardTemplateImgP1View) mainTemplate).getTemplateImageView();
            ((RewardTemplateImgP1View) mainTemplate).getClickMaskedView().setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1147, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onEndClick(v);
                }
            });
        } else {
            ((RewardTemplateHorizontalImgP1View) mainTemplate).setBackgroundImage(imageList.get(0));
            screenshotView = ((RewardTemplateHorizontalImgP1View) mainTemplate).getTemplateImageView();
            ((RewardTemplateHorizontalImgP1View) mainTemplate).getClickMaskedView().setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1148, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onEndClick(v);
                }
            });
        }

        if (screenshotView != null) {
            screenshotView.bindData(imageList, screenshotType);
        }

        // Started only after the carousel has its data, so progress and the picture content begin
        // together.
        startPictureLooper();
    }

    /**
     * Cancelling and clearing the timer means a later startPictureLooper builds a fresh timer with
     * the full duration again.
     */
    private void stopPictureLooper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pictureLooper != null) {
            pictureLooper.cancel();
            pictureLooper = null;
        }
    }

    /**
     * Pushes the stored orientation to both templates and the video container. setAdInfo calls it
     * last, after all views are bound.
     */
    private void applyOrientation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mainTemplate != null) {
            mainTemplate.setScreenOrientation(orientation);
        }
        if (videoView != null) {
            videoView.setLayoutMode(orientation);
        }
        if (endTemplate != null) {
            endTemplate.setScreenOrientation(orientation);
        }
    }

    /**
     * Fills the end-page template from adInfo. Every view is optional and skipped when the
     * template lacks it. Almost all views send taps to handleAdClick, while the close button
     * reports a CLOSE event and closes the ad.
     */
    private void bindEndPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1084, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (endTemplate == null) {
            return;
        }

        ViewGroup cardLayout = endTemplate.getCardLayout();
        if (cardLayout != null) {
            cardLayout.setOnClickListener(getClickAreaListener());
        }
        ImageView appIconView = endTemplate.getAppIconView();
        if (appIconView != null) {
            loadAppIcon(appIconView);
            appIconView.setOnClickListener(getClickAreaListener());
        }
        TextView brandView = endTemplate.getBrandView();
        if (brandView != null) {
            // An empty brand hides the label entirely. The tag is set to the same text as the
            // label.
            brandView.setVisibility(TextUtils.isEmpty(getBrandText()) ? GONE : VISIBLE);
            brandView.setTag(getBrandText());
            brandView.setText(getBrandText());
            brandView.setOnClickListener(getClickAreaListener());
        }
        DownloadBtnView downloadView = endTemplate.getDownloadView();

        if (downloadView != null) {
            downloadView.bind(adInfo, false, true);
            downloadView.setOnClickListener(getClickAreaListener());
        }

        TextView summaryView = endTemplate.getSummaryView();
        if (summaryView != null) {
            summaryView.setVisibility(TextUtils.isEmpty(getSummaryText()) ? GONE : VISIBLE);
            summaryView.setText(getSummaryText());
            summaryView.setOnClickListener(getClickAreaListener());
        }
        TextView dspView = endTemplate.getDspView();
        if (dspView != null) {
            dspView.setText(adInfo.getAdMarkSpannable());
            dspView.setOnClickListener(getClickAreaListener());
        }

        MimoTemplateMarkView markView = endTemplate.getMarkView();
        if (markView != null) {
            // Tags that are empty remove the mark view from the layout.
            markView.setVisibility(adInfo.getAppTags().isEmpty() ? GONE : VISIBLE);
            markView.setMark(adInfo.getAppTags());
            markView.setOnClickListener(getClickAreaListener());
        }
        MimoTemplateScoreView scoreView = endTemplate.getScoreView();
        if (scoreView != null) {
            scoreView.setScore(adInfo.getAppRatingScore(), adInfo.getAppCommentNum());
            scoreView.setOnClickListener(getClickAreaListener());
        }
        MimoTemplateSixElementsView sixElementsView = endTemplate.getSixElementsView();
        if (sixElementsView != null) {
            sixElementsView.setInfo(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), adInfo.getAppIntroduction(), false);
            // INVISIBLE rather than GONE keeps the space for the app details when they are not
            // used, so the surrounding layout does not shift.
            sixElementsView.setVisibility(adInfo.isUseAppElements() ? VISIBLE : INVISIBLE);
            sixElementsView.setOnItemClickListener(new MimoTemplateSixElementsView.ItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrivacyClick(View view, String url) {
                    if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1160, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Privacy, permission and introduction links all open their URL through
                    // AdWebLauncher, with no click event reported.
                    AdWebLauncher.openUrl(view.getContext(), url);
                }

                @Override
                public void onPermissionClick(View view, String url) {
                    if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1162, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AdWebLauncher.openUrl(view.getContext(), url);
                }

                @Override
                public void onIntroductionClick(View view, String url) {
                    if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1161, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AdWebLauncher.openUrl(view.getContext(), url);
                }
            });
        }
        ImageView closeBtnView = endTemplate.getCloseBtnView();
        if (closeBtnView != null) {
            closeBtnView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1163, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The close event is reported before close() finishes the Activity, and
                    // carries the end-page measurements built from the tapped button.
                    trackEvent(AdEvent.CLOSE, ClickEvent.fromAdInfo(endPageShown ? StringDecoder.decode(new byte[]{114}, "") : StringDecoder.decode(new byte[]{100}, ""), buildClickMeasure(v)));
                    close();
                }
            });
        }
    }

    /**
     * Dismisses both dialogs, releases the player, tells the listener the ad was dismissed, stops
     * the picture timer and finishes the host Activity. The action handler, auto-download
     * controller, animators and posted runnables are released only in destroy.
     */
    private void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1089, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (videoView != null) {
            videoView.releasePlayer();
            videoView = null;
        }
        if (rewardListener != null) {
            rewardListener.onAdDismissed();
        }
        stopPictureLooper();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * While the main page is visible, back only shows a toast and returns false. Once the end page
     * is up it reports CLOSE without click measurements, closes the ad and returns true.
     */
    @Override
    public boolean onBackPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1090, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (isMainPageVisible()) {
            ToastUtils.showToast(getResources().getString(Res.mimo_reward_video_press_back_msg));
            return false;
        }
        trackEvent(AdEvent.CLOSE, ClickEvent.fromAdInfo(endPageShown ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), null));
        close();
        return true;
    }

    /**
     * Shows the confirmation dialog when the user skips before the reward is reached
     */
    private void showSkipPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ActivityUtils.isActivityInvalid(ActivityUtils.getActivity(this))) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (popupDialog != null && popupDialog.isShowing()) {
            return;
        }
        trackEvent(AdEvent.POPUP_WINDOW_VIEW, null);
        BaseAdView popupView;
        // Detain style 1 selects the newer tips view, and every other value, or a missing ad,
        // selects the older one.
        if (adInfo != null && adInfo.getIncentiveDetainStyle() == 1) {
            popupView = RewardVideoTipsNewView.createView(this);
        } else {
            popupView = RewardVideoTipsView.createView(this);
        }

        popupView.setData(adInfo);

        // The detail button counts as a normal ad click.
        popupView.setClickDetailBtn(getClickAreaListener());

        // Consumes clicks so they do not reach the views below
        popupView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
            }
        });

        // Abandoning reports the quit and closes the ad without granting the reward.
        popupView.setClickAbandonBtn(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1152, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                trackEvent(AdEvent.POPUP_WINDOW_QUIT, null);
                close();
            }
        });
        // Continuing only dismisses the dialog, and its dismiss listener resumes playback.
        popupView.setContinueCancelBtn(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1154, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                trackEvent(AdEvent.POPUP_WINDOW_CONTINUE, null);
                if (popupDialog != null) {
                    popupDialog.dismiss();
                    popupDialog = null;
                }
            }
        });

        // A new dialog is built on each call, and the field keeps only the latest one for close,
        // destroy and showEndPage to dismiss.
        popupDialog = new Dialog(getContext(), Res.MimoDialogStyle);
        popupDialog.setContentView(popupView);
        popupDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShow(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 1155, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (videoView != null) {
                    videoView.pauseVideo();
                }
                if (pictureLooper != null) {
                    pictureLooper.pause();
                }
            }
        });

        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 1156, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (videoView != null) {
                    videoView.resumeVideo();
                }
                if (pictureLooper != null) {
                    pictureLooper.resume();
                }
            }
        });

        setDialogAttributes(popupDialog);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);

        popupDialog.show();
    }

    /**
     * Shows a short tip with an icon and a text after a click was accepted or rejected
     */
    private void showDownloadTip(final boolean clickDownload) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(clickDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1081, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ActivityUtils.isActivityInvalid(ActivityUtils.getActivity(this))) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (tipsDialog != null && tipsDialog.isShowing()) {
            return;
        }
        // The layout is found by resource name at run time. An Activity that is no longer valid or
        // a tip that is already showing returns early above, so only one tip exists at a time.
        View tipsLayout = ViewFinder.inflate(this, ResourceUtils.getStringResId(StringDecoder.decode(new byte[]{}, "")));
        // Rounded corners on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tipsLayout.setOutlineProvider(new RoundOutlineProvider(AndroidUtils.dpToPx(21.8f)));
            tipsLayout.setClipToOutline(true);
        }

        ImageView iconView = tipsLayout.findViewById(ResourceUtils.getIdResId(StringDecoder.decode(new byte[]{}, "")));
        TextView textView = tipsLayout.findViewById(ResourceUtils.getIdResId(StringDecoder.decode(new byte[]{}, "")));

        if (clickDownload) {
            iconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), ResourceUtils.getDrawableResId(StringDecoder.decode(new byte[]{}, ""))));
            textView.setText(StringDecoder.decode(new byte[]{}, ""));
        } else {
            iconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), ResourceUtils.getDrawableResId(StringDecoder.decode(new byte[]{}, ""))));
            textView.setText(StringDecoder.decode(new byte[]{}, ""));
        }

        //Prevents click event spreading to main layout
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
            }
        });

        tipsDialog = new Dialog(getContext(), Res.MimoDialogStyle);
        tipsDialog.setContentView(tipsLayout);
        tipsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShow(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 1157, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (videoView != null) {
                    videoView.pauseVideo();
                }
                if (pictureLooper != null) {
                    pictureLooper.pause();
                }
                // Removing the dim keeps the ad behind the small tip fully visible.
                Window window = tipsDialog.getWindow();
                if (window != null) {
                    window.setDimAmount(0);
                }
            }
        });

        tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 1158, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (videoView != null) {
                    videoView.resumeVideo();
                }
                if (pictureLooper != null) {
                    pictureLooper.resume();
                }
            }
        });
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(false);
        tipsDialog.show();

        // Replacing the field means destroy can cancel only this latest runnable.
        dismissRunnable = createTipsDismissRunnable(clickDownload);
        SdkContext.getMainHandler().postDelayed(dismissRunnable, 2000L);
    }

    /**
     * Event Submitter
     */
    private void trackEvent(AdEvent event, ClickEvent clickEvent) {
        if (PatchProxy.proxy(new Object[]{event, clickEvent}, this, changeQuickRedirect, false, 1091, new Class[]{AdEvent.class, ClickEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""), event.name());
        AdEventReporter.reportWithListener(event, adInfo, mainTemplate.getTemplateRootView() != null ? mainTemplate.getTemplateRootView().getViewEventInfo() : null, clickEvent);
    }

    /**
     * Removes the pending play tip and clears the field, so later calls do nothing. It runs on
     * every progress update and in destroy.
     */
    private void cancelPlayTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playTipRunnable != null) {
            SdkContext.getMainHandler().removeCallbacks(playTipRunnable);
            playTipRunnable = null;
        }
    }

    /**
     * Resumes the video and picture timer only when neither the skip popup nor the video tips
     * panel is visible. Those pause playback on purpose and resume it themselves when they close.
     * The action handler is resumed in every case.
     */
    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean dialogShown = popupDialog != null && popupDialog.isShowing();
        // Called through mainTemplate, so resume requires setAdInfo to have run.
        RelativeLayout videoTipsView = mainTemplate.getVideoTipsView();
        boolean videoTipsShown = videoTipsView != null && videoTipsView.getVisibility() == VISIBLE;
        if (videoView != null && !dialogShown && !videoTipsShown) {
            videoView.resumeVideo();
        }

        if (pictureLooper != null && !dialogShown && !videoTipsShown) {
            pictureLooper.resume();
        }
        if (actionHandler != null) {
            actionHandler.resume();
        }
    }

    /**
     * Pauses all the movements when activity or fragment canbe paused
     */
    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (videoView != null) {
            videoView.pauseVideo();
        }
        if (actionHandler != null) {
            actionHandler.pause();
        }

        if (pictureLooper != null) {
            pictureLooper.pause();
        }
    }

    /**
     * Updates the templates and the video container first and stores the new orientation
     * afterwards. Dialogs sized and card layouts built later use the stored value.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1086, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (mainTemplate != null) {
            mainTemplate.setScreenOrientation(newConfig.orientation);
        }
        if (videoView != null) {
            videoView.setLayoutMode(newConfig.orientation);
        }
        if (endTemplate != null) {
            endTemplate.setScreenOrientation(newConfig.orientation);
        }
        orientation = newConfig.orientation;
    }

    /**
     * Destroys all the owned instance when activity or fragment can be destroyed
     */
    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (actionHandler != null) {
            actionHandler.release();
        }
        releaseCardSwipe();

        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (videoView != null) {
            videoView.releasePlayer();
            videoView = null;
        }

        if (pictureLooper != null) {
            stopPictureLooper();
        }

        if (autoDownloadController != null) {
            autoDownloadController.stop();
            autoDownloadController = null;
        }
        if (installGuideAnimator != null) {
            installGuideAnimator.cancel();
            installGuideAnimator = null;
        }
        if (installGuideToast != null) {
            installGuideToast.dismiss();
        }
        // cancel() on a running ValueAnimator calls its end listener synchronously, which lifts
        // the simulated touch and recycles the event. The listeners are removed only after that.
        if (swipeAnimator != null) {
            swipeAnimator.cancel();
            swipeAnimator.removeAllListeners();
            swipeAnimator.removeAllUpdateListeners();
        }
        if (screenshotView != null) {
            screenshotView.destroy();
        }

        // Removing the delayed callbacks keeps them from touching dialogs or the end page after
        // the view is gone.
        if (dismissRunnable != null) {
            SdkContext.getMainHandler().removeCallbacks(dismissRunnable);
        }
        if (showToastRunnable != null) {
            SdkContext.getMainHandler().removeCallbacks(showToastRunnable);
        }
        if (dismissToastRunnable != null) {
            SdkContext.getMainHandler().removeCallbacks(dismissToastRunnable);
        }
        cancelPlayTip();
    }

    /**
     * Builds the whole view for one ad. It sets the orientation, creates the main template and
     * adds its root, registers for cache notifications and starts auto download. It then
     * configures the action handler and the hidden end page, binds the cards, tips, skip control,
     * shake and video, and schedules the guide toast. It finishes with the end-page bindings,
     * orientation and the create callback. The download and view-created listeners are read here,
     * so they must be set before this call.
     */
    @Override
    public void setAdInfo(BaseAdInfo adInfo, String adId) {
        if (PatchProxy.proxy(new Object[]{adInfo, adId}, this, changeQuickRedirect, false, 1070, new Class[]{BaseAdInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.adInfo = adInfo;
        this.adId = adId;
        if (adInfo.isVerticalAd()) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        this.templateType = RewardTemplatePType.typeOf(adInfo);
        mainTemplate = this.templateType.newTemplateView(this);
        rootEventLayout = mainTemplate.getTemplateRootView();
        addView(this.rootEventLayout);
        // This registration is what makes onCached reach this view, and onCached then filters by
        // adId.
        ListenerDispatcher.getInstance().addListener(this);
        // The controller is started here and stopped only in destroy.
        this.autoDownloadController = new AutoDownloadController(getContext());
        autoDownloadController.start();

        actionHandler = new CommonActionHandler<>(getContext());
        actionHandler.setDownloadListener(downloadListener);

        actionHandler.addListener(new CommonActionHandler.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A rejected click shows the failure tip, but only while the main page is on screen.
            @Override
            public void onRejected() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1142, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (!endPageShown) {
                    showDownloadTip(false);
                }
            }

            // On the main page an accepted download counts as earning the reward. onCached marks
            // it reached and shows the reward tip, notifyReward fires once, and the success tip
            // then opens the end page after two seconds.
            @Override
            public void onAccepted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1141, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (!endPageShown) {
                    onCached(RewardTemplateAdView.this.adId);
                    notifyReward();
                    showDownloadTip(true);
                }
            }
        });

        endPageView = mainTemplate.getEndPageView();
        endTemplateType = templateType.getRewardTemplateEType(adInfo);
        endTemplate = endTemplateType.newTemplateView(endPageView);
        // Cleared first so the container holds only the new end-page template.
        endPageView.removeAllViews();
        endPageView.addView(endTemplate.getTemplateRootView());
        // Kept hidden until showEndPage swaps the pages.
        endPageView.setVisibility(GONE);
        endPageView.setOnClickListener(getClickAreaListener());
        mainPageView = mainTemplate.getMainPageView();
        if (mainPageView != null) {
            mainPageView.setVisibility(VISIBLE);
        }
        topCardLayout = mainTemplate.getTCardLayout();
        if (topCardLayout != null) {
            showTopCard = adInfo.isShowTopCard();
            topCardLayout.setVisibility(GONE);
            topCardLayout.setOnClickListener(getClickAreaListener());
        }
        ImageView tCardAppIconView = mainTemplate.getTCardAppIconView();
        if (tCardAppIconView != null) {
            loadAppIcon(tCardAppIconView);
            tCardAppIconView.setOnClickListener(getClickAreaListener());
        }
        TextView tCardBrandView = mainTemplate.getTCardBrandView();
        if (tCardBrandView != null) {
            tCardBrandView.setVisibility(TextUtils.isEmpty(getBrandText()) ? GONE : VISIBLE);
            tCardBrandView.setTag(getBrandText());
            tCardBrandView.setText(getBrandText());
            tCardBrandView.setOnClickListener(getClickAreaListener());
        }
        TextView tCardSummaryView = mainTemplate.getTCardSummaryView();
        if (tCardSummaryView != null) {
            tCardSummaryView.setVisibility(TextUtils.isEmpty(getSummaryText()) ? GONE : VISIBLE);
            tCardSummaryView.setText(getSummaryText());
            tCardSummaryView.setOnClickListener(getClickAreaListener());
        }

        DownloadBtnView tCardDownloadView = mainTemplate.getTCardDownloadView();
        if (tCardDownloadView != null) {
            tCardDownloadView.bind(adInfo, true, true);
            tCardDownloadView.setOnClickListener(getClickAreaListener());
        }

        ViewGroup brCardLayout = mainTemplate.getBRCardLayout();
        if (brCardLayout != null) {
            brCardLayout.setVisibility(VISIBLE);
            brCardLayout.setOnClickListener(getClickAreaListener());
        }

        DownloadBtnView brCardDownloadView = mainTemplate.getBRCardDownloadView();
        if (brCardDownloadView != null) {
            brCardDownloadView.bind(adInfo, false, true);
            brCardDownloadView.setOnClickListener(getClickAreaListener());
            // This listener dismisses the install guide toast before the click is handled, so the
            // toast does not remain over the page the click opens.
            brCardDownloadView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1153, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    if (installGuideToast != null) {
                        installGuideToast.dismiss();
                        installGuideToast = null;
                    }

                    handleAdClick(v);
                }
            });
        }

        // With both buttons present, the pulse starts only when both can download, and otherwise
        // any existing pulse is cancelled. If either button is missing, updateDownloadView is
        // called for both, and it returns at once for a null button.
        if (tCardDownloadView != null && brCardDownloadView != null) {
            boolean downloadViewCanDownload = tCardDownloadView.canDownload(adInfo) && brCardDownloadView.canDownload(adInfo);
            if (downloadViewCanDownload) {
                updateDownloadView(tCardDownloadView, true);
                // Only the top-card call can start the pulse. For the bottom card
                // updateDownloadView does nothing beyond the busy check.
                updateDownloadView(brCardDownloadView, false);
            } else {
                if (installGuideAnimator != null) {
                    installGuideAnimator.cancel();
                }
            }
        } else {
            updateDownloadView(tCardDownloadView, true);
            updateDownloadView(brCardDownloadView, false);
        }

        ImageView brCardAppIconView = mainTemplate.getBRCardAppIconView();
        if (brCardAppIconView != null) {
            loadAppIcon(brCardAppIconView);
            brCardAppIconView.setOnClickListener(getClickAreaListener());
        }
        TextView brCardBrandView = mainTemplate.getBRCardBrandView();
        if (brCardBrandView != null) {
            brCardBrandView.setVisibility(TextUtils.isEmpty(getBrandText()) ? GONE : VISIBLE);
            brCardBrandView.setTag(getBrandText());
            brCardBrandView.setText(getBrandText());
            brCardBrandView.setOnClickListener(getClickAreaListener());
        }
        TextView brCardSummaryView = mainTemplate.getBRCardSummaryView();
        if (brCardSummaryView != null) {
            brCardSummaryView.setVisibility(TextUtils.isEmpty(getSummaryText()) ? GONE : VISIBLE);
            brCardSummaryView.setText(getSummaryText());
            brCardSummaryView.setOnClickListener(getClickAreaListener());
        }
        MimoTemplateMarkView brCardMarkView = mainTemplate.getBRCardMarkView();
        if (brCardMarkView != null) {
            brCardMarkView.setVisibility(adInfo.getAppTags().isEmpty() ? GONE : VISIBLE);
            brCardMarkView.setMark(adInfo.getAppTags());
            brCardMarkView.setOnClickListener(getClickAreaListener());
        }
        MimoTemplateScoreView brCardScoreView = mainTemplate.getBRCardScoreView();
        if (brCardScoreView != null) {
            brCardScoreView.setScore(adInfo.getAppRatingScore(), adInfo.getAppCommentNum());
            brCardScoreView.setOnClickListener(getClickAreaListener());
        }
        // The tips panel starts hidden and is opened by onEndClick. Its dismiss resumes playback
        // through the template's video view and restores the bottom content that onEndClick hid.
        MimoTemplateVideoTipsView videoTipsView = mainTemplate.getVideoTipsView();
        if (videoTipsView != null) {
            videoTipsView.setVisibility(GONE);
            videoTipsView.setAdInfo(adInfo);
            videoTipsView.setOnDismissListener(new MimoTemplateVideoTipsView.DismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1165, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    BaseVideoAdView videoView = mainTemplate.getVideoView();
                    if (videoView != null) {
                        videoView.resumeVideo();
                    }
                    if (pictureLooper != null) {
                        pictureLooper.resume();
                    }

                    ViewGroup brContentLayout = mainTemplate.getBRContentLayout();
                    if (brContentLayout != null) {
                        brContentLayout.setVisibility(VISIBLE);
                    }
                }
            });
            videoTipsView.setOnItemClickListener(new MimoTemplateVideoTipsView.ItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onQuitClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1174, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    trackEvent(AdEvent.CONFIRM_POPUP_WINDOW_QUIT, null);
                }

                // A no-auto-download click refreshes both download buttons and then handles the
                // click. An auto-download click counts only when tryAutoDownload succeeds. Any
                // other click type is ignored.
                @Override
                public void onDownloadClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1175, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (RewardTemplateAdView.this.adInfo == null) {
                        return;
                    }

                    ClickEventType clickEventType = RewardTemplateAdView.this.adInfo.typeOf(ViewFinder.getClickAreaType(view));
                    if (clickEventType == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                        DownloadBtnView tCardDownloadButton = mainTemplate.getTCardDownloadView();

                        if (tCardDownloadButton != null) {
                            updateDownloadView(tCardDownloadButton, true);
                        }

                        DownloadBtnView brCardDownloadButton = mainTemplate.getBRCardDownloadView();

                        if (brCardDownloadButton != null) {
                            updateDownloadView(brCardDownloadButton, false);
                        }

                        handleAdClick(view);
                    } else if (clickEventType == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                        if (autoDownloadController != null && autoDownloadController.tryAutoDownload(view, RewardTemplateAdView.this.adInfo, false, null)) {
                            handleAdClick(view);
                        }
                    }
                }

                @Override
                public void onDetailClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1173, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    handleAdClick(view);
                }

                @Override
                public void onPrivacyClick(View view, String url) {
                    if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1176, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AdWebLauncher.openUrl(view.getContext(), url);
                }

                @Override
                public void onIntroductionClick(View view, String url) {
                    if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1177, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AdWebLauncher.openUrl(view.getContext(), url);
                }

                @Override
                public void onPermissionClick(View view, String url) {
                    if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1178, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AdWebLauncher.openUrl(view.getContext(), url);
                }
            });
        }
        TextView dspView = mainTemplate.getDspView();
        if (dspView != null) {
            dspView.setText(adInfo.getAdMarkSpannable());
            dspView.setOnClickListener(getClickAreaListener());
        }
        MimoTemplateSixElementsView sixElementsView = mainTemplate.getSixElementsView();
        if (sixElementsView != null) {
            sixElementsView.setInfo(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), adInfo.getAppIntroduction(), false);
            sixElementsView.setVisibility(adInfo.isUseAppElements() ? VISIBLE : INVISIBLE);
            sixElementsView.setOnItemClickListener(new MimoTemplateSixElementsView.ItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrivacyClick(View view, String url) {
                    if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1179, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    AdWebLauncher.openUrl(view.getContext(), url);
                }

                @Override
                public void onPermissionClick(View view, String url) {
                    if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1181, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    AdWebLauncher.openUrl(view.getContext(), url);
                }

                @Override
                public void onIntroductionClick(View view, String url) {
                    if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1180, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    AdWebLauncher.openUrl(view.getContext(), url);
                }
            });
        }

        // The volume button toggles mute based on the container's current state, and setMute
        // stores the new value as well.
        volumeButton = mainTemplate.getVolumeBtnView();
        if (volumeButton != null) {
            volumeButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1182, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    if (videoView != null) {
                        setMute(!videoView.muted);
                    }
                }
            });
        }

        // In the video listener, a video tap goes through onEndClick and may open the tips panel,
        // while a picture tap is an immediate ad click. The volume button is shown as selected
        // while playback is stopped.
        videoView = mainTemplate.getVideoView();
        if (videoView != null) {
            videoView.setTemplateVideoListener(new TemplateVideoContainer.TemplateVideoListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onVideoClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1183, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    onEndClick(view);
                }

                @Override
                public void onPictureClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1184, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    handleAdClick(view);
                }

                @Override
                public void onPlayStateChanged(boolean isPlaying) {
                    if (PatchProxy.proxy(new Object[]{Byte.valueOf(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1185, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (volumeButton != null) {
                        volumeButton.setSelected(!isPlaying);
                    }
                }
            });
            // From here this view receives start, progress, end, error and picture-mode callbacks.
            // Mute is applied before the ad is bound to the container.
            videoView.setOnVideoAdListener(this);
            videoView.setMute(muted);
            videoView.setAdInfo(adInfo);
        }
        // Shows a blurred copy of the ad image resolved from adId behind the video, or plain black
        // when loading fails.
        ImageView videoContainerBgView = mainTemplate.getVideoContainerBgView();
        if (videoContainerBgView != null) {
            Glide.with(videoContainerBgView.getContext())
                    .load(ImageUrlProvider.getInstance().resolveUrl(this.adId))
                    .transform(new BlurTransformation())
                    .error(new ColorDrawable(Color.BLACK))
                    .into(videoContainerBgView);
            videoContainerBgView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1186, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (videoView != null && videoView.isPicMode()) {
                        // The click area is written onto the view first, because the click
                        // handlers read it back from the view to classify the tap: picture mode
                        // gives a direct picture click, and otherwise a full-video click that may
                        // open the tips panel.
                        ViewFinder.setClickArea(v, ClickAreaType.TYPE_PICTURE);
                        handleAdClick(v);
                    } else {
                        ViewFinder.setClickArea(v, ClickAreaType.TYPE_FULL_VIDEO);
                        onEndClick(v);
                    }
                }
            });
        }

        progressBar = mainTemplate.getVideoProgressView();
        if (progressBar != null) {
            progressBar.setProgress(0);
        }

        skipCountDownView = mainTemplate.getSkipCountDownView();

        if (skipCountDownView != null) {
            // Outside fast mode the skip and countdown control starts hidden. The first progress
            // update makes it visible.
            if (!adInfo.isFastModeVideo()) {
                skipCountDownView.setVisibility(GONE);
            }
            skipCountDownView.setOnItemClickListener(new RewardTemplatePSkipCountDownView.SkipClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSkipButtonClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1188, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // The control only skips once skipping is allowed at the current position.
                    // Before that, tapping it counts as an ad click.
                    if (isSkipVisible()) {
                        onSkipClick(view);
                    } else {
                        handleAdClick(view);
                    }
                }

                @Override
                public void onContentClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1187, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    handleAdClick(view);
                }
            });
        }
        shakeView = mainTemplate.getShakeView();
        if (shakeView != null) {
            ClickAreaType clickAreaType = ViewFinder.getClickAreaType(shakeView);
            // The shake prompt stops when the ad doesn't need it or its click area is disabled.
            // Otherwise a detected shake becomes an ad click carrying the three axis readings and
            // the gravity magnitude, formatted with StringUtils.formatDouble to four places.
            if (!adInfo.isShakeNeed() || adInfo.typeOf(clickAreaType) == ClickEventType.CLICK_DISABLE) {
                shakeView.stopShake();
            } else {
                shakeView.setData(adInfo);
                shakeView.setShakeListener(new ComplianceShakeHelper.ShakeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onShake(int xValue, int yValue, int zValue, double gravityMagnitude) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(xValue), Integer.valueOf(yValue), Integer.valueOf(zValue), Double.valueOf(gravityMagnitude)}, this, changeQuickRedirect, false, 1143, new Class[]{int.class, int.class, int.class, double.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        handleAdClick(shakeView, AdPlatformInfo.of(String.valueOf(xValue), String.valueOf(yValue), String.valueOf(zValue), StringUtils.formatDouble(gravityMagnitude, 4)));
                    }
                });
                shakeView.setContentViewClickListener(getClickAreaListener());
                shakeView.startShake();
            }
        }

        // The guide toast appears two seconds after setup and is dismissed at six seconds unless
        // something dismisses it earlier.
        installGuideToast = adInfo.getInstallGuideToastType();
        SdkContext.getMainHandler().postDelayed(showToastRunnable, 2000L);
        SdkContext.getMainHandler().postDelayed(dismissToastRunnable, 6000L);

        // A picture template with neither screenshots nor a main image closes the ad at once and
        // returns, so the end page binding, orientation and view-created callback are never
        // reached.
        if (mainTemplate instanceof RewardTemplateImgP1View || mainTemplate instanceof RewardTemplateHorizontalImgP1View) {
            if (adInfo.getAppScreenshotsLocalPath().isEmpty() && adInfo.getImgLocalPath() == null) {
                close();
                return;
            }
            // The template's own image binding runs only for ads that are not app downloads, while
            // bindScreenshots runs for both.
            if (mainTemplate instanceof RewardTemplateImgP1View && !adInfo.isAppDownloadAd()) {
                ((RewardTemplateImgP1View) mainTemplate).bindImage();
            } else if (mainTemplate instanceof RewardTemplateHorizontalImgP1View && !adInfo.isAppDownloadAd()) {
                ((RewardTemplateHorizontalImgP1View) mainTemplate).bindImage();
            }
            bindScreenshots();
        }
        bindEndPage();
        applyOrientation();
        if (viewCreateListener != null) {
            viewCreateListener.onViewCreated(this);
        }
        // The play tip is only scheduled when there is a video container, and its first progress
        // update cancels it.
        if (videoView != null) {
            SdkContext.getMainHandler().postDelayed(playTipRunnable, 3000L);
        }
    }

    @Override
    public void setRewardVideoAdViewListener(RewardInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void setDownloadListener(BaseMimoDownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public void setRewardViewCreateListener(RewardViewCreateListener listener) {
        viewCreateListener = listener;
    }

    /**
     * Controls sound
     */
    @Override
    public void setMute(boolean mute) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1113, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.muted = mute;
        if (videoView != null) {
            videoView.setMute(mute);
        }
    }

    /**
     * Routes taps on the video area. It ignores them while the action handler is busy, before an
     * ad is set, or when the area is disabled. When full-video tips are on, an auto-download tap
     * is ignored and a no-auto-download tap opens the tips panel. Every other case is a direct ad
     * click.
     */
    private void onEndClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1074, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        if (actionHandler != null) {
            if (actionHandler.isBusy()) {
                return;
            }
        }

        if (adInfo == null) {
            return;
        }

        ClickEventType clickEventType = adInfo.typeOf(ViewFinder.getClickAreaType(view));
        if (clickEventType == ClickEventType.CLICK_DISABLE) {
            return;
        }

        if (adInfo.isShowFullVideoTips() && clickEventType == ClickEventType.CLICK_AUTO_DOWNLOAD) {
            return;
        }

        // Opening the tips panel pauses the video and picture timer, drops the toast, the bottom
        // content and the pulse animation, then shows the panel and reports that it was viewed.
        if (adInfo.isShowFullVideoTips() && clickEventType == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pauseVideo();
            }

            if (pictureLooper != null) {
                pictureLooper.pause();
            }

            if (installGuideToast != null) {
                installGuideToast.dismiss();
                installGuideToast = null;
            }

            ViewGroup brContentLayout = mainTemplate.getBRContentLayout();
            if (brContentLayout != null) {
                brContentLayout.setVisibility(GONE);
            }

            if (installGuideAnimator != null && installGuideAnimator.isRunning()) {
                installGuideAnimator.cancel();
            }

            MimoTemplateVideoTipsView videoTipsView = mainTemplate.getVideoTipsView();
            if (videoTipsView != null) {
                videoTipsView.setVisibility(VISIBLE);
                videoTipsView.show();
                trackEvent(AdEvent.CONFIRM_POPUP_WINDOW_VIEW, null);
            }
        } else {
            handleAdClick(view);
        }
    }

    /**
     * Behaviour depends on the ad's skip mode. Mode 0 reports whatever was already earned and
     * closes without an end page. Mode 2 asks for confirmation before the reward and otherwise
     * grants it and closes. Any other mode reports completion, reward or skip for the current play
     * mode, releases the player and shows the end page.
     */
    private void onSkipClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1079, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int skipMode = BaseAdInfo.getSkipMode(adInfo);
        if (skipMode == 0) {
            if (rewardReached) {
                notifyReward();
            }
            // Completion is reported only for the kind of content that actually ended, as recorded
            // by playMode and the ended flags.
            if (videoEndedFlag && playMode == 1) {
                notifyVideoComplete();
            }
            if (picEndedFlag && playMode == 2) {
                notifyPicEnd();
            }
            trackEvent(AdEvent.CLOSE, ClickEvent.fromAdInfo(endPageShown ? StringDecoder.decode(new byte[]{114}, "") : StringDecoder.decode(new byte[]{51}, ""), buildClickMeasure(view)));
            close();
        } else if (skipMode == 2) {
            // Skipping before the reward opens the confirmation popup instead of closing.
            if (!rewardReached) {
                trackEvent(AdEvent.SKIP, ClickEvent.fromLong(playedPosition));
                showSkipPopup();
            } else {
                trackEvent(AdEvent.CLOSE, ClickEvent.fromAdInfo(endPageShown ? StringDecoder.decode(new byte[]{33}, "") : StringDecoder.decode(new byte[]{104}, ""), buildClickMeasure(view)));
                notifyReward();
                close();
            }
        } else {
            // For example, skipping at 12 s of a 20 s video with no reward reached reports
            // onVideoSkip. Skipping after a finished video reports completion and then the reward.
            // With playMode still 0, nothing is reported.
            if (playMode == 1) {
                if (videoEndedFlag) {
                    notifyVideoComplete();
                    notifyReward();
                } else if (rewardReached) {
                    notifyReward();
                } else {
                    notifyVideoSkip();
                }
            } else if (playMode == 2) {
                if (picEndedFlag) {
                    notifyPicEnd();
                    notifyReward();
                } else if (rewardReached) {
                    notifyReward();
                } else {
                    notifyVideoSkip();
                }
            }
            if (videoView != null) {
                videoView.releasePlayer();
                videoView = null;
            }
            trackEvent(AdEvent.SKIP, ClickEvent.fromLong(playedPosition));
            showEndPage();
        }
    }

    /**
     * notifyVideoComplete, notifyReward, notifyVideoSkip and notifyPicEnd all latch a flag before
     * calling the listener. Repeated triggers, such as onAccepted followed by onVideoFinish,
     * therefore deliver each callback only once.
     */
    private void notifyVideoComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!videoCompleted) {
            videoCompleted = true;
            if (rewardListener != null) {
                rewardListener.onVideoComplete();
            }
        }
    }

    private void notifyReward() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!rewardGranted) {
            rewardGranted = true;
            if (rewardListener != null) {
                rewardListener.onReward();
            }
        }
    }

    private void notifyVideoSkip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!videoSkipped) {
            videoSkipped = true;
            if (rewardListener != null) {
                rewardListener.onVideoSkip();
            }
        }
    }

    private void notifyPicEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!picAdEnded) {
            picAdEnded = true;
            if (rewardListener != null) {
                rewardListener.onPicAdEnd();
            }
        }
    }

    /**
     * Shared progress handler for video and picture playback. It records position and duration,
     * grants the reward at 30 s for content longer than 30 s, and updates the skip and countdown
     * control. It also slides in the top card after one second and cancels the pending play tip.
     */
    public void onVideoProgress(int position, int duration) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), Integer.valueOf(duration)}, this, changeQuickRedirect, false, 1097, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""), position + StringDecoder.decode(new byte[]{}, ""), Integer.valueOf(duration));

        playedPosition = position;
        videoDuration = duration;

        // Remaining whole seconds, rounded and never negative. For example, a 15000 ms duration at
        // 3400 ms leaves 11600 ms, which gives "12".
        String secondsLeft = String.valueOf(Math.round((double) Math.round(Math.max(duration - position, 0) / 1000.0)));
        // For ads longer than 30 seconds the reward is granted after 30 seconds
        if (duration > 30000 && position >= 30000) {
            rewardReached = true;
            notifyReward();
        }
        if (skipCountDownView != null) {

            if (isSkipVisible()) {
                skipCountDownView.showSkip();
            } else {
                skipCountDownView.hideSkip();
            }

            // For content longer than 30 s, the countdown targets the 30 s reward mark instead of
            // the end, using integer division. At 12500 ms that is (30000 − 12500) / 1000 = 17.
            // Once the reward is reached, the countdown gives way to the reward tip.
            if (duration > 30000) {
                if (rewardReached) {
                    skipCountDownView.hideCountDown();
                    skipCountDownView.showRewardTip();
                } else {
                    skipCountDownView.setCountDownText(String.valueOf((30000 - position) / 1000));
                }
            } else {
                skipCountDownView.setCountDownText(secondsLeft);
            }
            // Made visible on every update, which overrides the GONE set in setAdInfo for content
            // outside fast mode.
            skipCountDownView.setVisibility(VISIBLE);
        }

        // showWithAnimation ignores an already visible view, so the repeated calls on later
        // updates animate only once.
        if (position >= 1000 && showTopCard) {
            showWithAnimation(topCardLayout);
        }
        cancelPlayTip();
    }

    /**
     * Shows the end page once the video or picture part is over
     */
    private void showEndPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        endPageShown = true;

        if (pictureLooper != null) {
            stopPictureLooper();
        }

        if (mainTemplate != null) {
            if (mainTemplate instanceof RewardTemplateImgP1View) {
                ((RewardTemplateImgP1View) mainTemplate).onEndPage();
            }
            if (mainTemplate instanceof RewardTemplateHorizontalImgP1View) {
                ((RewardTemplateHorizontalImgP1View) mainTemplate).onEndPage();
            }
        }
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        if (shakeView != null) {
            shakeView.stopShake();
        }
        loadEndPageBackground();
        bindEndPageScreenshots(endTemplate, adInfo);

        if (mainPageView != null) {
            mainPageView.setVisibility(GONE);
        }
        if (endPageView != null) {
            endPageView.setVisibility(VISIBLE);
        }
        if (installGuideToast != null) {
            installGuideToast.dismiss();
            installGuideToast = null;
        }

        trackEvent(AdEvent.END_PAGE_VIEW, null);
    }

    /**
     * Cancels only the repeating schedule. An animation already running finishes on its own.
     */
    private void releaseCardSwipe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1117, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (swipeScheduler != null) {
            swipeScheduler.cancel();
        }
    }

    /**
     * The runnable dismisses the tip and, after an accepted click, opens the end page. It does not
     * clear tipsDialog.
     */
    @NonNull
    private Runnable createTipsDismissRunnable(final boolean clickDownload) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(clickDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1082, new Class[]{boolean.class}, Runnable.class);
        if (result.isSupported) {
            return (Runnable) result.result;
        }
        return new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1159, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                }
                if (clickDownload) {
                    showEndPage();
                }
            }
        };
    }

    /**
     * Sets up the screenshot cards of the end page, or centers the card layout when there are no screenshots
     */
    private void bindEndPageScreenshots(@NonNull EndPageTemplate template, BaseAdInfo info) {
        if (PatchProxy.proxy(new Object[]{template, info}, this, changeQuickRedirect, false, 1115, new Class[]{EndPageTemplate.class, BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (info == null) {
            return;
        }
        RecyclerView recyclerView = template.getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        List<String> screenshots = adInfo.getAppScreenshotsLocalPath();
        // Without screenshots, the carousel's container is hidden and the info card is centred
        // instead of bottom-aligned. Its width becomes 884/1080 of the portrait width for vertical
        // ads (1080 px → 884 px) or 320 dp otherwise.
        if (screenshots.isEmpty()) {
            ((ViewGroup) recyclerView.getParent()).setVisibility(GONE);
            ViewGroup cardLayout = template.getCardLayout();
            if (cardLayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                if (adInfo.isVerticalAd()) {
                    layoutParams.width = AndroidUtils.getPortraitWidth(getContext()) * 884 / 1080;
                } else {
                    layoutParams.width = AndroidUtils.dpToPx(getContext(), 320.0F);
                }
                cardLayout.setLayoutParams(layoutParams);
            }
            return;
        }
        MimoTemplatePagerIndicatorView indicatorView = template.getPagerIndicatorView();
        if (indicatorView != null) {
            indicatorView.setVisibility(VISIBLE);
            indicatorView.setPageCount(screenshots.size(), 0);
        }
        CardConfig config = new CardConfig();
        // Three cards show in the stack. The right margin is one thirteenth of the portrait width
        // in landscape, or a quarter of it plus 3 dp in portrait: 1080 px at density 3 gives 270 +
        // 9 = 279 px.
        config.showItemCount = 3;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            config.marginRight = AndroidUtils.getPortraitWidth(getContext()) / 13;
        } else {
            config.marginRight = (int) (AndroidUtils.getPortraitWidth(getContext()) * 0.25F) + AndroidUtils.dpToPx(getContext(), 3.0F);
        }
        int screenshotType = adInfo.getMarketScreenshotType();
        RewardTemplateRecyclerAdapter adapter;
        // A screenshot type of 1, resolved from the files when the market value is -1, selects
        // adapter mode 2 and card orientation type 0. The page indicator is then moved to the
        // right-hand centre 15 dp from the edge, with the cards pushed down 249 dp in portrait or
        // given a 79 dp top margin in landscape. Otherwise the adapter mode is 0 in portrait and 1
        // in landscape.
        if ((screenshotType == -1 ? BitmapUtil.getScreenshotType(adInfo.getAppScreenshotsLocalPath()) : screenshotType) == 1
                && indicatorView != null) {
            adapter = new RewardTemplateRecyclerAdapter(recyclerView.getContext(), screenshots, 2);
            indicatorView.setOrientation(false);
            RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            indicatorParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            indicatorParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            indicatorParams.addRule(RelativeLayout.CENTER_VERTICAL);
            indicatorParams.setMargins(0, 0, AndroidUtils.dpToPx(15.0F), 0);
            indicatorView.setLayoutParams(indicatorParams);
            RelativeLayout.LayoutParams recyclerParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                recyclerParams.setMargins(recyclerParams.leftMargin, AndroidUtils.dpToPx(249.0F), recyclerParams.rightMargin,
                        recyclerParams.bottomMargin);
            } else {
                config.setMarginTop(AndroidUtils.dpToPx(79.0F));
            }
            config.setOrientationType(0);
        } else {
            adapter = new RewardTemplateRecyclerAdapter(recyclerView.getContext(), screenshots, orientation != Configuration.ORIENTATION_LANDSCAPE ? 0 : 1);
        }
        CardItemTouchHelperCallback callback = new CardItemTouchHelperCallback<>(adapter, screenshots, config);
        // A user swipe stops the repeating hint while it runs and restarts it when it ends. Page
        // changes move the indicator.
        callback.setOnSwipedListener(new OnSwipeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageSwipeOver() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1167, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                scheduleAutoSwipe(recyclerView);
            }

            @Override
            public void onPageChanged(int position) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1168, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (indicatorView != null) {
                    indicatorView.setCurrentPosition(position);
                }
            }

            @Override
            public void onPageSwipeStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1166, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                releaseCardSwipe();
            }

            @Override
            public void onPageSwiped() {
            }

            @Override
            public void onPageSwiping() {
            }
        });
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        recyclerView.setVisibility(VISIBLE);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new CardLayoutManager(recyclerView, helper, config));
        helper.attachToRecyclerView(recyclerView);
        View recyclerMatchView = template.getRecyclerMatchView();
        if (recyclerMatchView != null) {
            recyclerMatchView.setOnClickListener(getClickAreaListener());
        }
        // Posted so the search runs after the recycler has laid out its card views. It then finds
        // the card to drag and starts the hint cycle.
        recyclerView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1169, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                findRecyclerItemView(recyclerView, true);
                scheduleAutoSwipe(recyclerView);
            }
        });
    }

    /**
     * Starts the repeating swipe hint on the recycler view
     */
    private void scheduleAutoSwipe(@NonNull RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1116, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        swipeScheduler.scheduleRepeating(2000L, 2000L, new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1170, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                playSwipeAnimation(recyclerView);
            }
        });
    }

    /**
     * Simulates a drag on the top card to hint that the cards can be swiped
     */
    private void playSwipeAnimation(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1118, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (recyclerItemView == null) {
            return;
        }
        int orientationType;
        if (recyclerView.getLayoutManager() instanceof CardLayoutManager) {
            orientationType = ((CardLayoutManager) recyclerView.getLayoutManager()).getOrientationType();
        } else {
            orientationType = 0;
        }
        int width = recyclerItemView.getWidth();
        int height = recyclerItemView.getHeight();
        Point point;
        if (orientationType == 0) {
            // For a 600 × 900 card of type 0, the press lands at (300, 870) and the animator runs
            // from 870 to −900.
            point = new Point(width / 2, height - 30);
            swipeAnimator = ValueAnimator.ofInt(point.y, -height);
        } else {
            point = new Point(width - 30, height / 2);
            swipeAnimator = ValueAnimator.ofInt(point.x, -width);
        }
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, point.x, point.y, 0);
        recyclerView.dispatchTouchEvent(event);
        final int type = orientationType;
        final Point startPoint = point;
        swipeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 1171, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                int value = (Integer) animator.getAnimatedValue();
                if (type == 0) {
                    event.setLocation(startPoint.x, value);
                } else {
                    event.setLocation(value, startPoint.y);
                }
                // The same MotionEvent is reused for every move, so only its location and action
                // change between dispatches.
                event.setAction(MotionEvent.ACTION_MOVE);
                recyclerView.dispatchTouchEvent(event);
            }
        });
        swipeAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1172, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The drag is released when the animation ends, and the event is recycled only
                // then because every update dispatches it.
                event.setAction(MotionEvent.ACTION_UP);
                recyclerView.dispatchTouchEvent(event);
                event.recycle();
            }
        });
        swipeAnimator.setDuration(1500L);
        swipeAnimator.setInterpolator(new AccelerateInterpolator());
        swipeAnimator.start();
    }

    /**
     * Finds the first {@link RewardTemplateRecyclerItemView} in the view hierarchy
     *
     * @param rootView       the view hierarchy to search
     * @param reset clears the previously found item before searching
     */
    private void findRecyclerItemView(ViewGroup rootView, boolean reset) {
        if (PatchProxy.proxy(new Object[]{rootView, Byte.valueOf(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1119, new Class[]{ViewGroup.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (reset) {
            recyclerItemView = null;
        }
        if (rootView == null) {
            return;
        }
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child != null) {
                if (child instanceof RewardTemplateRecyclerItemView) {
                    recyclerItemView = (RewardTemplateRecyclerItemView) child;
                    return;
                }
                if (child instanceof ViewGroup) {
                    findRecyclerItemView((ViewGroup) child, false);
                }
            }
        }
    }

    /**
     * Slides the view in from above when it is not shown yet
     */
    private void showWithAnimation(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1120, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null && view.getVisibility() != VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            animation.setDuration(330L);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            view.setVisibility(VISIBLE);
            view.startAnimation(animation);
        }
    }

    /**
     * Only the top-card button gets the pulse, and only when the action handler is idle and the
     * button can download. A busy handler or a button that can't download cancels any running
     * pulse.
     */
    private void updateDownloadView(DownloadBtnView view, boolean isTopCard) {
        if (PatchProxy.proxy(new Object[]{view, Byte.valueOf(isTopCard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1121, new Class[]{DownloadBtnView.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        if (actionHandler.isBusy()) {
            if (installGuideAnimator != null) {
                installGuideAnimator.cancel();
            }
            return;
        }
        if (isTopCard) {
            if (!view.canDownload(adInfo)) {
                if (installGuideAnimator != null) {
                    installGuideAnimator.cancel();
                }
            } else {
                // A running pulse is cancelled before it is retargeted, and the single animator is
                // created once and then reused.
                if (installGuideAnimator != null && installGuideAnimator.isRunning()) {
                    installGuideAnimator.cancel();
                }
                if (installGuideAnimator == null) {
                    installGuideAnimator = new ScaleFadeAnimator(false);
                }
                installGuideAnimator.setTarget(view);
                installGuideAnimator.start();
            }
        }
    }

    /**
     * Prefers the locally cached icon over the asset image URL. The error and placeholder
     * drawables are looked up by resource name.
     */
    private void loadAppIcon(ImageView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1122, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            String iconLocalPath = adInfo.getIconLocalPath();
            String iconSource = iconLocalPath == null ? adInfo.getAssetImageUrl() : iconLocalPath;
            Glide.with(view.getContext())
                    .load(iconSource)
                    .error(ResourceUtils.getDrawableResId(StringDecoder.decode(new byte[]{}, "")))
                    .placeholder(ResourceUtils.getDrawableResId(StringDecoder.decode(new byte[]{}, "")))
                    .into(view);
        }
    }

    /**
     * Loads the same adId image twice for the end page: a background blurred at radius 25 with the
     * template's mask colour, and a second copy blurred at radius 25 without one. Both fall back
     * to black and count as ad clicks.
     */
    private void loadEndPageBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1123, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (endTemplate == null) {
            return;
        }
        ImageView videoBackgroundView = endTemplate.getVideoBackgroundView();
        if (videoBackgroundView != null) {
            Glide.with(videoBackgroundView.getContext())
                    .load(ImageUrlProvider.getInstance().resolveUrl(adId))
                    .error(new ColorDrawable(Color.BLACK))
                    .transform(new BlurTransformation(25, TemplateColorUtils.getMaskColor(adInfo)))
                    .into(videoBackgroundView);
            videoBackgroundView.setOnClickListener(getClickAreaListener());
        }
        ImageView videoBlurView = endTemplate.getVideoBlurView();
        if (videoBlurView != null) {
            Glide.with(videoBlurView.getContext())
                    .load(ImageUrlProvider.getInstance().resolveUrl(adId))
                    .error(new ColorDrawable(Color.BLACK))
                    .transform(new BlurTransformation(25))
                    .into(videoBlurView);
            videoBlurView.setOnClickListener(getClickAreaListener());
        }
    }

    /**
     * Reacts only to the cache notice for this view's adId. It marks the reward as reached and
     * switches the countdown to the reward tip, but does not notify the reward; notifyReward does
     * that on the accept, skip or end paths.
     */
    @Override
    public void onCached(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 1124, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.equals(id, adId)) {
            return;
        }
        rewardReached = true;
        if (skipCountDownView != null) {
            skipCountDownView.hideCountDown();
            skipCountDownView.showRewardTip();
        }
    }

    /**
     * Starting video playback clears the reward and ended flags, so a reward marked reached by
     * onCached before playback began is dropped here.
     */
    @Override
    public void onVideoStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        playMode = 1;
        rewardReached = false;
        videoEndedFlag = false;
        picEndedFlag = false;
        if (rewardListener != null) {
            rewardListener.onAdPresent();
            rewardListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (rewardListener != null) {
            rewardListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * A volume change reported by the player goes through setMute, so the stored flag and the
     * container stay in step.
     */
    @Override
    public void onVolumeChanged(boolean isMute) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1108, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""), Boolean.valueOf(isMute));
        setMute(isMute);
    }

    @Override
    public void onVideoEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1098, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        onVideoFinish();
    }

    /**
     * A playback error closes the ad without reporting completion or reward.
     */
    @Override
    public void onVideoError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.error(TAG, StringDecoder.decode(new byte[]{}, ""));
        close();
    }

    /**
     * The container switched to showing a picture. The reward and ended flags are reset as for a
     * video start, and the volume button is hidden because there is no sound.
     */
    @Override
    public void onPicMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        playMode = 2;
        rewardReached = false;
        videoEndedFlag = false;
        picEndedFlag = false;
        if (volumeButton != null) {
            volumeButton.setVisibility(GONE);
        }
        if (rewardListener != null) {
            rewardListener.onAdPresent();
        }
    }

    /**
     * Picture content finished. It reports the picture end and the reward, releases the player and
     * opens the end page.
     */
    @Override
    public void onPicEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        rewardReached = true;
        videoEndedFlag = false;
        picEndedFlag = true;
        notifyPicEnd();
        notifyReward();
        if (videoView != null) {
            videoView.releasePlayer();
            videoView = null;
        }
        showEndPage();
    }

    /**
     * Video ends, show the end page
     */
    public void onVideoFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        rewardReached = true;
        videoEndedFlag = true;
        picEndedFlag = false;
        if (progressBar != null) {
            progressBar.setProgress(100);
        }
        notifyVideoComplete();
        notifyReward();
        if (videoView != null) {
            videoView.releasePlayer();
            videoView = null;
        }
        showEndPage();
    }

    /**
     * Progress is shown as a whole percentage. For example, 7300 of 15000 gives 730000 / 15000 =
     * 48.
     */
    @Override
    public void onVideoProgressUpdate(int currentProgress, int totalSize) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(currentProgress), Integer.valueOf(totalSize)}, this, changeQuickRedirect, false, 1096, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        onVideoProgress(currentProgress, totalSize);
        if (progressBar != null) {
            progressBar.setProgress(currentProgress * 100 / totalSize);
        }
    }

    @Override
    public void onCreateViewSuccess(ZeusPlayer player) {
    }

    @Override
    public void setVideoBitmap(Bitmap bitmap) {
    }

    /**
     * Called at the end of a successful setAdInfo with this view. It is not called when a picture
     * template closes early for lack of images.
     */
    public interface RewardViewCreateListener {
        void onViewCreated(RewardAdView view);
    }
}
