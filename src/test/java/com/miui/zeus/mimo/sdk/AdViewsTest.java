/*
 * Robolectric tests of the SDK's ad views: video playback in a VideoTemplateView, its picture
 * fallback and its layout by orientation, an interstitial template's layout and binding,
 * TextureVideoView's audio focus, and an ad dialog's download receiver. TemplateView and
 * InterstitialView build in code the parts that the real views take from layouts. Heard records
 * listener callbacks in order, and reported() reads the ad events logged under the OneTrack tag.
 * Time moves only when play() idles the paused main looper, so event positions follow the idled
 * durations exactly.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateImgP1View;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.miui.zeus.xiaomivideo.ZeusPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    /**
     * The media player's duration and preparation delay come from ShadowMediaPlayer's info
     * provider, set in each test, not from this address.
     */
    private static final String VIDEO = "http://127.0.0.1:9/ad.mp4";

    // VideoTemplateView inflates its layout and finds its video and picture by names that are blanked; this one
    // builds the two in code and puts them where the template keeps them
    static class TemplateView extends VideoTemplateView {
        TemplateView(Context context) {
            super(context);
        }

        /**
         * Adds the video and picture as full-width, wrap-height children, then writes them into
         * VideoTemplateView's private fields so the view's own code finds them there.
         */
        @Override
        public void setupPlayer(Context context) {
            TextureVideoView video = new TextureVideoView(context);
            ImageView picture = new ImageView(context);
            addView(video, new FrameLayout.LayoutParams(-1, -2));
            addView(picture, new FrameLayout.LayoutParams(-1, -2));
            put("textureVideoView", video);
            put("backgroundImageView", picture);
        }

        /**
         * Sets a private field of VideoTemplateView on this view by name; if the field is missing,
         * the test fails with an AssertionError.
         */
        private void put(String field, View part) {
            try {
                Field f = VideoTemplateView.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(this, part);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    // what the view's listeners hear: an event's name, or the position and duration of a progress report
    static class Heard implements BaseVideoAdView.VideoAdListener, VideoTemplateView.TemplateVideoListener {
        /**
         * One entry per callback in arrival order; tests compare the whole list, so an extra or
         * reordered callback fails them.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onVideoStart() { events.add("start"); }
        @Override public void onVideoEnd() { events.add("end"); }
        @Override public void onVideoPause() { events.add("pause"); }
        @Override public void onVideoResume() { events.add("resume"); }
        @Override public void onPicMode() { events.add("picMode"); }
        @Override public void onPicEnd() { events.add("picEnd"); }
        @Override public void onVideoProgressUpdate(int position, int duration) { events.add(position + "/" + duration); }
        @Override public void onVolumeChanged(boolean isMute) { events.add("volume:" + isMute); }
        @Override public void onVideoError() { events.add("error"); }
        @Override public void onCreateViewSuccess(ZeusPlayer mp) { events.add("render"); }
        @Override public void onVideoClick(View v) { events.add("videoClick"); }
        @Override public void onPictureClick(View v) { events.add("pictureClick"); }
        @Override public void onPlayStateChanged(boolean mute) { events.add("mute:" + mute); }
    }

    // an interstitial template as the program's would be, its parts built in code (the inflater would call
    // onFinishInflate): the ad's box, 20 dp from the screen's sides, holds the brand row, the app's icons and the
    // picture or video; the video's tips card lies over it
    static class InterstitialView extends BaseTemplateAdView {
        /**
         * These initialisers run only after super(context) returns, so the parts exist once the
         * constructor reaches onFinishInflate.
         */
        final RelativeLayout adContainer = new RelativeLayout(getContext());
        final LinearLayout brandRow = new LinearLayout(getContext());
        final TextView brand = new TextView(getContext());
        final ViewFlipper appIcons = new ViewFlipper(getContext());
        final FrameLayout imageVideoContainer = new FrameLayout(getContext());
        final ImageView videoBackground = new ImageView(getContext());
        final MimoTemplateVideoTipsView tips = new MimoTemplateVideoTipsView(getContext());

        InterstitialView(Context context) {
            super(context);
            // Called here by hand, after the fields above are built.
            onFinishInflate();
        }

        @Override
        public void initViews() {
            brand.setText("Brand");
            brand.setTag("Brand");
            // The brand starts at zero width with weight 1; the test later expects it narrowed to
            // its text with weight 0.
            brandRow.addView(brand, new LinearLayout.LayoutParams(0, -2, 1f));
            appIcons.addView(new ImageView(getContext()));
            appIcons.addView(new ImageView(getContext()));
            brandRow.addView(appIcons);
            // Given an id so that the picture container can be placed BELOW the row.
            brandRow.setId(View.generateViewId());
            adContainer.addView(brandRow, new RelativeLayout.LayoutParams(-1, -2));
            RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(-1, -2);
            below.addRule(RelativeLayout.BELOW, brandRow.getId());
            adContainer.addView(imageVideoContainer, below);
            imageVideoContainer.addView(videoBackground, new FrameLayout.LayoutParams(-1, -2));
            addView(adContainer, new LayoutParams(-1, -2));
            // Added last and matching the parent both ways, so the tips card lies over the ad
            // container.
            addView(tips, new LayoutParams(-1, -1));
        }

        /**
         * Screen width in that orientation minus 20 dp on each side. For example, if dpToPx gives
         * 40 px, a 1080 px portrait width yields 1000.
         */
        @Override public int getLandscapeWidth(InterstitialResType type) { return AndroidUtils.getLandscapeWidth(getContext()) - margins(); }
        @Override public int getPortraitWidth(InterstitialResType type) { return AndroidUtils.getPortraitWidth(getContext()) - margins(); }
        int margins() { return 2 * AndroidUtils.dpToPx(getContext(), 20f); }
        @Override public ViewGroup getAdContainer() { return adContainer; }
        @Override public FrameLayout getImageVideoContainer() { return imageVideoContainer; }
        @Override public ViewFlipper getAppIconView() { return appIcons; }
        @Override public View getBrandViewContainer() { return brandRow; }
        @Override public TextView getBrandView() { return brand; }
        @Override public ImageView getVideoBackgroundView() { return videoBackground; }
        @Override public MimoTemplateVideoTipsView getVideoTipsView() { return tips; }
    }

    /**
     * Registers heard as both listeners before setAdInfo, so events raised by setting the ad, such
     * as "mute:true" or "picMode", are recorded.
     */
    private static TemplateView playerOn(Heard heard, String adJson) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateView view = new TemplateView(activity);
        activity.setContentView(view);
        view.setOnVideoAdListener(heard);
        view.setTemplateVideoListener(heard);
        view.setAdInfo(GsonHolder.getGson().fromJson(adJson, BaseAdInfo.class));
        return view;
    }

    /**
     * Advances the paused main looper's clock by millis, running every message that falls due.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the ad events OneTrack was given, in order of their names (they are reported from a pool)
    private static List<String> reported(int count) throws InterruptedException {
        // Polls every 10 ms, up to 300 times (about 3 s), until count events are seen. Each round
        // rebuilds the list from the whole log, taking the second space-separated word of each
        // "adTrack" message. On timeout it returns fewer names.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 300 && names.size() < count; i++) {
            Thread.sleep(10);
            names.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneTrack")) {
                if (item.msg.startsWith("adTrack ")) {
                    names.add(item.msg.split(" ")[1]);
                }
            }
        }
        // Sorted because the events come from a pool in no fixed order.
        Collections.sort(names);
        return names;
    }

    @Test
    public void aVideoPlaysReportingItsProgressAndQuarters() throws Exception {
        SdkTestSupport.startSdk();
        // a fast-mode video would play through the video cache's proxy, whose URL is encoded in a blanked charset
        // name (it ends there); this one plays from the file the cache keeps, 4 s long
        Field diskCache = VideoCacheManager.class.getDeclaredField("diskCache");
        diskCache.setAccessible(true);
        File cached = ((VideoProxyCache) diskCache.get(VideoCacheManager.getInstance())).getCacheFile(VIDEO);
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        // Every source reports a 4000 ms duration and takes 100 ms to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 100));
        Heard heard = new Heard();
        TemplateView view = playerOn(heard, "{upId:'pos',videoUrl:'" + VIDEO + "'}");
        cached.delete();
        // The 100 ms preparation completes here, so the video is playing by the assertion.
        play(100);
        assertTrue(view.isPlaying());
        play(1600);
        // The pause comes 1700 ms in (100 + 1600). The 3000 ms that follow pass with no progress
        // reports.
        view.pauseVideo();
        play(3000);
        // Unmuting while paused shows up as "mute:false" between "pause" and "resume".
        view.setMute(false);
        view.resumeVideo();
        // 3000 ms after resuming is more than enough to reach the 4000 ms end.
        play(3000);

        // every 500 ms while it plays, from the view's first frame (15 ms in); paused at 1.7 s for 3 s
        assertEquals(List.of("mute:true", "start", "15/4000", "515/4000", "1015/4000", "1515/4000", "pause",
                "mute:false", "resume", "1615/4000", "2115/4000", "2615/4000", "3115/4000", "3615/4000", "end"),
                heard.events);
        assertFalse(view.isPlaying());
        // For a 4000 ms video the quarters fall at 1000, 2000 and 3000 ms, all passed before the
        // end. The list is in name order, not in time order.
        assertEquals(List.of("VIDEO_FINISH", "VIDEO_PAUSE", "VIDEO_Q1", "VIDEO_Q2", "VIDEO_Q3", "VIDEO_RESUME",
                "VIDEO_START"), reported(7));
    }

    @Test
    public void aVideoGivesBackTheAudioFocusItTookWhenPaused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 4000 ms source with 100 ms preparation, which the play(100) below lets finish before
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 100));
        TextureVideoView video = new TextureVideoView(activity);
        video.setData(Uri.parse(VIDEO));
        play(100);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        AudioManager.OnAudioFocusChangeListener other = change -> { };
        // Makes another listener the last one abandoned, so a null read after pause can only come
        // from the video's own abandon call.
        audio.abandonAudioFocus(other);
        video.start();
        // The video asks for transient focus.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        video.pause();
        // the video took the focus without a listener and gives it back the same way
        assertNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void withoutItsVideoTheAdShowsItsPictureForItsDuration() throws Exception {
        SdkTestSupport.startSdk();
        Heard heard = new Heard();
        // setAdInfo puts this ad straight into picture mode with the video view hidden. The
        // picture then reports progress every 1000 ms up to 2000 and ends; 5000 ms is more than it
        // needs.
        TemplateView view = playerOn(heard, "{videoUrl:'" + VIDEO + "',adPictureLooperDuration:2000}");
        assertTrue(view.isPicMode());
        assertEquals(View.GONE, view.getTextureVideoView().getVisibility());
        play(5000);
        assertEquals(List.of("picMode", "0/2000", "1000/2000", "2000/2000", "picEnd"), heard.events);
        assertEquals(List.of("PIC_FINISH", "PIC_START"), reported(2));
    }

    @Test
    public void theTemplateVideoFillsTheHeightSidewaysAndTheWidthUpright() {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        // the real templates inflate layouts whose names are blanked: there is no such layout
        assertThrows(Resources.NotFoundException.class, () -> new VideoTemplateView(context));
        assertThrows(Resources.NotFoundException.class, () -> new TemplateVideoContainer(context));
        assertThrows(Resources.NotFoundException.class, () -> BaseAdView.create(context));

        TemplateView view = new TemplateView(context);
        // Mode 2 (sideways): both parts wrap their width and fill the height. Mode 1 below is the
        // reverse.
        view.setLayoutMode(2);
        for (View part : new View[]{view.getTextureVideoView(), view.getBackgroundImageView()}) {
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, part.getLayoutParams().width);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, part.getLayoutParams().height);
        }
        view.setLayoutMode(1);
        for (View part : new View[]{view.getTextureVideoView(), view.getBackgroundImageView()}) {
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, part.getLayoutParams().width);
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, part.getLayoutParams().height);
        }
    }

    @Test
    public void anInterstitialTemplateLaysItselfOutUprightAndSidewaysAndByItsPicturesShape() throws Exception {
        SdkTestSupport.startSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialView view = new InterstitialView(activity);
        activity.setContentView(view);
        // Expected widths, computed the same way as the view's own width overrides.
        int upright = AndroidUtils.getPortraitWidth(activity) - view.margins();
        int sideways = AndroidUtils.getLandscapeWidth(activity) - view.margins();
        ViewGroup.LayoutParams background = view.videoBackground.getLayoutParams();
        // Read once before the orientation calls; the asserts expect applyScreenOrientation to
        // change this same params object.
        RelativeLayout.LayoutParams card = (RelativeLayout.LayoutParams) view.tips.getContainerView().getLayoutParams();

        // Sideways at 16:9, the video background wraps its width and fills the height. The card
        // width is screen width × 960 / 2340; a 1080 px screen gives 443.
        view.applyScreenOrientation(2, InterstitialResType.TYPE_16X9);
        assertEquals(sideways, view.adContainer.getLayoutParams().width);
        assertEquals(List.of(-2, -1), List.of(background.width, background.height));
        assertEquals(AndroidUtils.getScreenWidth(activity) * 960 / 2340, card.width);
        view.applyScreenOrientation(1, InterstitialResType.TYPE_16X9);
        assertEquals(upright, view.adContainer.getLayoutParams().width);
        assertEquals(List.of(-1, -2), List.of(background.width, background.height));
        // upright, the tips card moves from the middle to the bottom
        assertEquals(0, card.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(RelativeLayout.TRUE, card.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Upright, the card sits 60 dp above the bottom.
        assertEquals(AndroidUtils.dpToPx(activity, 60f), card.bottomMargin);
        // Runs the posted work so that the brand's width has been set before it is read.
        play(100);
        // the brand is narrowed to its text
        assertEquals((int) view.brand.getPaint().measureText("Brand"), view.brand.getLayoutParams().width);
        assertEquals(0f, ((LinearLayout.LayoutParams) view.brand.getLayoutParams()).weight, 0f);

        // the picture's box by the ad's shape: upright 9:16; else 3:2 or 16:9 by its picture on disk
        File picture = File.createTempFile("adPicture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> clicked = new ArrayList<>();
        view.setOnPromotionViewClickListener((v, ad) -> clicked.add(ad.getTitle()));
        // Each bindAdInfo replaces the ad before it. Box heights by integer division: at width
        // 1000, the vertical ad gives 1000x1777, the 3:2 picture 1000x666 and the plain ad
        // 1000x562.
        for (String ad : new String[]{"{title:'a',verticalAd:true}", "{title:'b',imgLocalPath:'" + picture + "'}", "{title:'c'}"}) {
            view.bindAdInfo(GsonHolder.getGson().fromJson(ad, BaseAdInfo.class));
            ViewGroup.LayoutParams box = view.imageVideoContainer.getLayoutParams();
            clicked.add(box.width + "x" + box.height);
        }
        // and the app's icons turn, a click on them reaching the listener
        assertTrue(view.appIcons.isFlipping());
        // The listener receives the last bound ad, so "c" follows the three box sizes in clicked.
        view.appIcons.performClick();
        assertEquals(List.of(upright + "x" + upright * 16 / 9, upright + "x" + upright * 2 / 3,
                upright + "x" + upright * 9 / 16, "c"), clicked);

        // the picture is tagged with its click area under a drawable's blanked name, the video view inflates a
        // layout of a blanked name: neither exists
        assertThrows(IllegalArgumentException.class, view::getImageView);
        assertThrows(Resources.NotFoundException.class, view::getVideoView);
    }

    @Test
    public void anAdDialogHearsItsAppsDownloadWhileShownAndGoesAwayWhenItStarts() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty anonymous subclass is enough to show a dialog.
        AbstractAdDialog dialog = new AbstractAdDialog() {
        };
        MainPageTemplate adView = new RewardTemplateImgP1View(activity);
        BaseAdInfo ad = GsonHolder.getGson().fromJson("{packageName:'com.example.game'}", BaseAdInfo.class);
        dialog.show(activity, ad, adView, null);
        // Showing the dialog registers exactly one receiver on the application.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
        // the action it listens for is blanked
        String action = shadowOf(app).getRegisteredReceivers().get(0).getIntentFilter().getAction(0);

        // A running download of another package leaves the receiver in place. Idling the looper
        // delivers the broadcast before the check.
        app.sendBroadcast(new Intent(action).putExtra(Intent.EXTRA_PACKAGE_NAME, "com.example.other")
                .putExtra(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_RUNNING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.downloadReceiver != null);
        // A running download of the ad's own package makes the dialog drop its receiver and
        // unregister it.
        app.sendBroadcast(new Intent(action).putExtra(Intent.EXTRA_PACKAGE_NAME, "com.example.game")
                .putExtra(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_RUNNING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.downloadReceiver == null);
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
