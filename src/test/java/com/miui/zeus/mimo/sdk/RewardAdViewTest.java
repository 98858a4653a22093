/*
 * Drives RewardTemplateAdView under Robolectric with ad JSON parsed into BaseAdInfo, advancing the
 * main looper's virtual clock to step through the ad's timeline. Heard records every listener
 * callback in order, so each test compares the whole event sequence. Picture ads reward when their
 * display time runs out and then move to an end page that takes clicks and closes the activity.
 * For video ads, a one-byte cached file and a fake MediaPlayer duration decide whether the reward
 * comes at 30 s or at completion. The guide test counts the decor view's children to see guide
 * views added and removed. show() replaces the shared activity field, and picture() writes into
 * that activity's cache directory, so the order of those calls matters.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateVideoPView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RewardAdViewTest {
    /**
     * Serves as the cache key that cacheVideo fills and as the ad's videoUrl.
     */
    private static final String VIDEO = "http://127.0.0.1:9/reward.mp4";

    // TemplateVideoContainer inflates a layout and finds its video and picture by blanked names; in the video test
    // this shadow builds the two in code instead, as AdViewsTest does
    @Implements(TemplateVideoContainer.class)
    public static class CodeBuiltContainer extends org.robolectric.shadows.ShadowViewGroup {
        /**
         * The container being shadowed, so views added here land in the real hierarchy.
         */
        @RealObject
        TemplateVideoContainer real;

        /**
         * Replaces the container's own setupPlayer; both children fill it, since -1 is
         * MATCH_PARENT.
         */
        @Implementation
        protected void setupPlayer(Context context) throws ReflectiveOperationException {
            TextureVideoView video = new TextureVideoView(context);
            ImageView picture = new ImageView(context);
            real.addView(video, new FrameLayout.LayoutParams(-1, -1));
            real.addView(picture, new FrameLayout.LayoutParams(-1, -1));
            // Each pair names a private field and the view it receives ("v" for the video,
            // otherwise the picture); both are set by reflection because they are private.
            for (String[] part : new String[][]{{"textureVideoView", "v"}, {"backgroundImageView", "p"}}) {
                Field f = TemplateVideoContainer.class.getDeclaredField(part[0]);
                f.setAccessible(true);
                f.set(real, part[1].equals("v") ? video : picture);
            }
        }
    }

    /**
     * Events are kept as short tags in arrival order, so a comparison of the whole list catches
     * extra, missing and reordered callbacks alike.
     */
    static class Heard implements RewardInteractionListener {
        final List<String> events = new ArrayList<>();

        @Override public void onAdPresent() { events.add("present"); }
        @Override public void onVideoStart() { events.add("start"); }
        @Override public void onVideoPause() { events.add("pause"); }
        @Override public void onVideoComplete() { events.add("complete"); }
        @Override public void onPicAdEnd() { events.add("picEnd"); }
        @Override public void onVideoSkip() { events.add("skip"); }
        @Override public void onReward() { events.add("reward"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdDismissed() { events.add("dismiss"); }
    }

    private Activity activity;

    /**
     * Builds a new activity on every call and overwrites the activity field; the listener is
     * attached before setAdInfo so that callbacks from the ad's start are recorded.
     */
    private RewardTemplateAdView show(Heard heard, String adJson) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardTemplateAdView view = new RewardTemplateAdView(activity);
        activity.setContentView(view);
        view.setRewardVideoAdViewListener(heard);
        view.setAdInfo(GsonHolder.getGson().fromJson(adJson, BaseAdInfo.class), "ad");
        return view;
    }

    // the main page is the view's first child, and its own root
    private static MainPageTemplate page(RewardTemplateAdView view) {
        return (MainPageTemplate) view.getChildAt(0);
    }

    /**
     * Runs every main-looper message due within millis of virtual time; no real time passes.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Writes a 90x160 PNG into the current activity's cache directory, so activity must be set
     * before this call; the path feeds imgLocalPath.
     */
    private String picture() throws Exception {
        File file = new File(activity.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void aPictureAdRewardsAtTheEndOfItsTimeThenItsEndPageTakesClicksAndCloses() throws Exception {
        SdkTestSupport.startSdk();
        Heard heard = new Heard();
        // Built only so picture() has a cache directory; show then replaces activity with the one
        // hosting the view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardTemplateAdView view = show(heard, "{verticalAd:true,adPictureLooperDuration:5000,imgLocalPath:'"
                + picture() + "',landingPageUrl:'http://127.0.0.1:9/'}");
        // the video page's container inflates a layout whose name is blanked: there is no such layout
        assertThrows(Resources.NotFoundException.class, () -> new RewardTemplateVideoPView(activity));
        MainPageTemplate page = page(view);
        // adPictureLooperDuration is 5000, so at 4.5 s only present has been heard and the main
        // page is still showing.
        play(4500);
        assertEquals(List.of("present"), heard.events);
        assertEquals(View.VISIBLE, page.getMainPageView().getVisibility());
        // At 5.5 s the 5 s display time has passed: complete, then reward, and the end page shows.
        play(1000);
        assertEquals(List.of("present", "complete", "reward"), heard.events);
        assertEquals(View.VISIBLE, page.getEndPageView().getVisibility());

        // The end page's content is the first child of its container.
        EndPageTemplate end = (EndPageTemplate) page.getEndPageView().getChildAt(0);
        end.getCardLayout().performClick();
        assertEquals("click", heard.events.get(3));
        end.getCloseBtnView().performClick();
        assertEquals(List.of("present", "complete", "reward", "click", "dismiss"), heard.events);
        // Closing both reports dismiss and finishes the host activity.
        assertTrue(activity.isFinishing());
    }

    // the video, cached (a fast-mode video would play through the cache's proxy, whose URL ends on a blanked charset)
    private static void cacheVideo(int millis) throws Exception {
        // diskCache is private to VideoCacheManager; it is read so the test can ask for the exact
        // file the cache would use for VIDEO.
        Field diskCache = VideoCacheManager.class.getDeclaredField("diskCache");
        diskCache.setAccessible(true);
        File cached = ((VideoProxyCache) diskCache.get(VideoCacheManager.getInstance())).getCacheFile(VIDEO);
        // The parent directories may not exist yet; one byte is enough for the file to exist.
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        // Every source then reports a duration of millis with a 100 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 100));
    }

    @Test
    @Config(shadows = CodeBuiltContainer.class, instrumentedPackages = "com.miui.zeus.mimo.sdk.TemplateVideoContainer")
    public void aLongVideoRewardsAt30sAShortOneAtItsEndAndSkipIsHeardOnlyBeforeTheReward() throws Exception {
        SdkTestSupport.startSdk();
        // 40 s is longer than 30 s, so the reward should come at 30 s rather than at completion.
        cacheVideo(40000);
        Heard heard = new Heard();
        RewardTemplateAdView view = show(heard, "{videoAd:true,videoUrl:'" + VIDEO + "',landingPageUrl:'http://127.0.0.1:9/'}");
        // At 29 s the reward has not yet come.
        play(29000);
        assertEquals(List.of("present", "start"), heard.events);
        page(view).getBRCardLayout().performClick();
        // At 30.5 s the 30 s mark has passed, and reward follows the earlier click.
        play(1500);
        assertEquals(List.of("present", "start", "click", "reward"), heard.events);
        // skipped after the reward: the end page, and no skip (that is heard only before the reward)
        View skip = ((android.view.ViewGroup) page(view).getSkipCountDownView()).getChildAt(2);
        skip.performClick();
        assertEquals(List.of("present", "start", "click", "reward"), heard.events);
        assertEquals(View.VISIBLE, page(view).getEndPageView().getVisibility());
        // true means the view consumed the back press; dismiss then arrives as the fifth event.
        assertTrue(view.onBackPressed());
        assertEquals("dismiss", heard.events.get(4));

        // A 4 s video finishes inside 5 s of looper time, so reward follows complete with no skip.
        cacheVideo(4000);
        heard = new Heard();
        view = show(heard, "{videoAd:true,videoUrl:'" + VIDEO + "'}");
        play(5000);
        assertEquals(List.of("present", "start", "complete", "reward"), heard.events);
        assertEquals(View.VISIBLE, page(view).getEndPageView().getVisibility());

        // skipped before the reward: the skip, and the end page
        cacheVideo(40000);
        heard = new Heard();
        view = show(heard, "{videoAd:true,videoUrl:'" + VIDEO + "'}");
        // One second in, well before the 30 s reward.
        play(1000);
        ((android.view.ViewGroup) page(view).getSkipCountDownView()).getChildAt(2).performClick();
        // Skip is reported without any reward, yet the view still moves to the end page.
        assertEquals(List.of("present", "start", "skip"), heard.events);
        assertEquals(View.VISIBLE, page(view).getEndPageView().getVisibility());
    }

    @Test
    public void theInstallGuideLightsUpTheBottomCardOverTheTemplateAndIsDismissedWithItsCallback() throws Exception {
        SdkTestSupport.startSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 60 s display time keeps the picture page up for the whole guide timeline.
        String ad = "{verticalAd:true,adPictureLooperDuration:60000,imgLocalPath:'" + picture()
                + "',showInstallGuideToast:true,guideToastText:'AB'}";
        MainPageTemplate page = page(show(new Heard(), ad));
        // Taken after show, so this is the decor of the activity hosting the view.
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        // Baseline child count; the guide is detected as one extra child.
        int views = decor.getChildCount();
        // the template shows its own guide 2 s in and takes it away 4 s later
        play(2100);
        // At 2.1 s the guide has been added on top of the existing decor children.
        assertEquals(views + 1, decor.getChildCount());
        // At 6.1 s, four seconds later, it has been removed again.
        play(4000);
        assertEquals(views, decor.getChildCount());

        List<String> heard = new ArrayList<>();
        RewardGuideDialog dialog = new RewardGuideDialog();
        dialog.show(activity, GsonHolder.getGson().fromJson(ad, BaseAdInfo.class), page, new AdDialog.Callback() {
            @Override public void onShown() { heard.add("shown"); }
            @Override public void onDismiss() { heard.add("dismissed"); }
        });
        // onShown fires during show itself, before any looper time passes.
        assertEquals(List.of("shown"), heard);
        // The dialog's guide is appended after the existing children, so it sits at index views.
        GuideView guide = (GuideView) decor.getChildAt(views);
        // the tip's two lines are the text split by a blanked separator, here into its characters
        assertEquals("A", ((android.widget.TextView) ((android.view.ViewGroup) guide.getChildAt(0)).getChildAt(0)).getText().toString());
        // dismiss both calls onDismiss and removes the guide from the decor.
        dialog.dismiss();
        assertEquals(List.of("shown", "dismissed"), heard);
        assertEquals(views, decor.getChildCount());
    }
}
