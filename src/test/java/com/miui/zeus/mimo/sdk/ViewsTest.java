/*
 * Robolectric tests for the SDK's views and view helpers: the looping scale-and-fade animation and
 * its curve, the transparency and on-screen visibility checks, splash picture sizing and text
 * scaling, the download button's pulse, and a toast that stops at its colour. setField and
 * getField reach private fields by reflection, where a test has to put in place parts that
 * inflation would have found.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * getDeclaredField searches only the runtime class itself, so the field must be declared there
     * and not in a superclass. Otherwise it throws NoSuchFieldException.
     */
    private static void setField(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Object getField(Object target, String name) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void scaleFadeAnimatorLoopsOnItsViewUntilCancelled() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        ScaleFadeAnimator animator = new ScaleFadeAnimator(false);
        animator.setTarget(view);
        animator.start();
        assertTrue(animator.isRunning());
        // Every child animation repeats indefinitely with a 1250 ms duration.
        for (Animator child : animator.getAnimatorSet().getChildAnimations()) {
            assertEquals(ValueAnimator.INFINITE, shadowOf((ValueAnimator) child).getActualRepeatCount());
            assertEquals(1250L, child.getDuration());
        }
        animator.cancel();
        assertFalse(animator.isRunning());

        // the curve starts at 0 when entering and at 1 otherwise, overshoots to 1.1 and ends near 1
        ScaleFadeAnimator enter = new ScaleFadeAnimator(true);
        enter.setTarget(view);
        enter.start();
        android.animation.TimeInterpolator in = enter.getAnimatorSet().getInterpolator();
        android.animation.TimeInterpolator out = animator.getAnimatorSet().getInterpolator();
        // At t = 0.1 the entering curve is still 0 while the other curve is already 1.
        assertEquals(0f, in.getInterpolation(0.1f), 0f);
        assertEquals(1f, out.getInterpolation(0.1f), 0f);
        assertEquals(1.1f, in.getInterpolation(0.48f), 0.001f);
        // The values just before 0.48 and at 0.48 agree within 0.001, so the peak of 1.1 is
        // reached without a jump.
        assertEquals(in.getInterpolation(0.47999f), in.getInterpolation(0.48f), 0.001f);
        assertEquals(1f, in.getInterpolation(1f), 0.01f);
        enter.cancel();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void transparencyAndVisibilityOfViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ImageView clear = new ImageView(activity);
        clear.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        root.addView(clear);
        // An image view whose drawable is a fully transparent colour still counts as transparent.
        assertTrue(ViewTransparencyUtil.isTransparentGroup(root));
        TextView text = new TextView(activity);
        root.addView(text);
        // A text view makes the group not transparent, but once it is GONE it is ignored again.
        assertFalse(ViewTransparencyUtil.isTransparentGroup(root));
        text.setVisibility(View.GONE);
        assertTrue(ViewTransparencyUtil.isTransparentGroup(root));
        root.setBackground(new GradientDrawable());
        // Even a GradientDrawable with no colour set counts as a background that is not
        // transparent.
        assertFalse(ViewTransparencyUtil.isTransparentView(root));

        // a 100 x 100 view on screen, then half covered by a later sibling, then hidden
        FrameLayout screen = new FrameLayout(activity);
        View ad = new View(activity);
        screen.addView(ad, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(screen);
        // Running the main looper lets layout happen, so the view has its 100 x 100 size and
        // position before it is measured for visibility.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VisibilityUtils.isViewVisible(ad));
        assertTrue(VisibilityUtils.isViewVisibleAtRatio(ad, 1f));
        assertEquals(1f, VisibilityUtils.getVisibleRatio(ad, true), 0.001f);
        View cover = new View(activity);
        // The 50 x 100 cover is added later, so it sits above the ad over its left half: 5000 of
        // 10000 pixels stay visible, giving a ratio of 0.5.
        screen.addView(cover, new FrameLayout.LayoutParams(50, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VisibilityUtils.isViewVisible(ad));
        // For this half-covered view, the uncovered check passes at 0.6 even though the plain
        // visibility check fails.
        assertTrue(VisibilityUtils.isViewUncoveredAtRatio(ad, null, 0.6f));
        assertEquals(0.5f, VisibilityUtils.getVisibleRatio(ad, true), 0.001f);
        screen.removeView(cover);
        // With the cover gone, INVISIBLE alone is enough to make isViewVisible false.
        ad.setVisibility(View.INVISIBLE);
        assertFalse(VisibilityUtils.isViewVisible(ad));
    }

    // a splash layout built in code: an info panel 300 px high, a picture and its container
    static class Splash extends SplashContentLayout {
        final LinearLayout info;
        final LinearLayout container;
        final ImageView image;

        Splash(Context context) {
            super(context);
            info = new LinearLayout(context);
            container = new LinearLayout(context);
            image = new ImageView(context);
            container.addView(image, new LinearLayout.LayoutParams(10, 10));
            info.addView(container, new LinearLayout.LayoutParams(10, 10));
            addView(info);
        }

        @Override
        public void initViews() {
        }

        @Override
        public ViewGroup getContentInfoView() {
            return info;
        }

        @Override
        public ImageView getImageView() {
            return image;
        }

        @Override
        public ViewGroup getImageContainer() {
            return container;
        }

        @Override
        public int getContentInfoRoundingRadius() {
            return 12;
        }
    }

    @Test
    public void splashLayoutSizesItsPictureToTheInfoPanel() {
        Splash splash = new Splash(Robolectric.buildActivity(Activity.class).setup().get());
        // Nothing is inflated, so onFinishInflate is called by hand. It turns on outline clipping
        // for the info panel.
        splash.onFinishInflate();
        assertTrue(splash.info.getClipToOutline());
        // The panel must be measured and laid out before the outline provider can give an outline
        // of the right size, with the radius of 12.
        splash.info.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        splash.info.layout(0, 0, 900, 300);
        Outline outline = new Outline();
        splash.info.getOutlineProvider().getOutline(splash.info, outline);
        assertEquals(12f, outline.getRadius(), 0f);

        // At a panel height of 300, a 3:2 picture is 300 * 3 / 2 = 450 wide, and the container
        // takes the full 300 height.
        splash.sizeImagesToContent(0, 0, SplashResType.TYPE_3X2);
        assertEquals(450, splash.image.getLayoutParams().width);
        assertEquals(300, splash.container.getLayoutParams().height);
        // At 16:9 the width is 300 * 16 / 9 = 533.33, stored as 533.
        splash.sizeImagesToContent(0, 0, SplashResType.TYPE_16X9);
        assertEquals(533, splash.container.getLayoutParams().width);

        TextView title = new TextView(splash.getContext());
        title.setTextSize(0, 40f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 50);
        params.topMargin = 20;
        title.setLayoutParams(params);
        // A factor of 0.5 halves the width from 200 to 100, the top margin from 20 to 10 and the
        // text size from 40 px to 20 px. A unit of 0 sets the size in pixels.
        splash.scaleTextView(title, 0.5f);
        assertEquals(100, params.width);
        assertEquals(10, params.topMargin);
        assertEquals(20f, title.getTextSize(), 0f);
    }

    @Test
    public void downloadButtonLayoutPulsesWhileShown() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadButtonLayout layout = new DownloadButtonLayout(context);
        DownloadBtnView button = new DownloadBtnView(context);
        // A RippleDrawable background reports state changes, so the pressed state can be read back
        // from getState.
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.GRAY), new ColorDrawable(Color.BLUE), null));
        ImageView icon = new ImageView(context);
        layout.addView(button);
        layout.addView(icon);
        // onFinishInflate looks its button and icon up by id names that are blanked: it finds neither, and the first
        // frame of the pulse it starts fails on the missing icon. The test puts in place the two parts it looks for.
        setField(layout, "downloadBtn", button);
        setField(layout, "icon", icon);

        layout.setText("Install");
        assertEquals("Install", button.getText().toString());
        layout.show();
        // 500 ms a beat: from 0.5 to 0.82 of it the icon and text shrink and the button looks pressed
        ValueAnimator pulse = (ValueAnimator) getField(layout, "animator");
        assertTrue(pulse.isRunning());
        // 300 ms is 0.6 of a 500 ms beat, inside the pressed window. The text size of 14.4 is in
        // sp and is turned into pixels through scaledDensity.
        pulse.setCurrentPlayTime(300);
        assertEquals(0.9f, icon.getScaleX(), 0f);
        assertEquals(14.4f * context.getResources().getDisplayMetrics().scaledDensity, button.getTextSize(), 0.01f);
        assertTrue(java.util.Arrays.stream(button.getBackground().getState()).anyMatch(s -> s == android.R.attr.state_pressed));
        // 450 ms is 0.9 of a beat, past 0.82: the icon is back to full size and the background is
        // only enabled, no longer pressed.
        pulse.setCurrentPlayTime(450);
        assertEquals(1f, icon.getScaleX(), 0f);
        assertArrayEquals(new int[]{android.R.attr.state_enabled}, button.getBackground().getState());

        layout.hide();
        // hide() leaves the icon INVISIBLE.
        assertEquals(View.INVISIBLE, icon.getVisibility());
    }

    @Test
    public void toastStopsAtItsBlankTextColour() {
        // Starts the SDK that ToastUtils reads its context from.
        SdkTestSupport.startSdk();
        // the text colour is a blanked string, which Color cannot parse: no toast is shown
        assertThrows(StringIndexOutOfBoundsException.class, () -> ToastUtils.showToast("Loading"));
        // The exception is thrown before any toast is recorded. cancelToast is then called with no
        // toast shown.
        assertEquals(0, ShadowToast.shownToastCount());
        ToastUtils.cancelToast();
    }
}
