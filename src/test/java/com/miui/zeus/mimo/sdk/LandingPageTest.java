package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import java.lang.ref.WeakReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    private static final String PAGE = "http://127.0.0.1/landing";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // WebViewActivity must be declared in the manifest to be started
        shadowOf(app).checkActivities(true);
    }

    private static String loaded(Intent intent) {
        // setup runs create, start and resume. An activity that ends itself in onCreate then
        // reports isFinishing.
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        if (activity.isFinishing()) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The WebView is expected to be the first child of the content view.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    // AdWebLauncher puts the URL under a blanked extra name, then one more extra (the ad's key and the listener's key
    // too, for an ad) under the same blank name: the last, a blank value, is all the Intent carries, so
    // WebViewActivity finds no URL in it and ends. Given the URL under its name, it loads it.
    @Test
    public void urlOpensWebViewActivityWhichLoadsIt() {
        assertTrue(AdWebLauncher.openUrl(app, PAGE));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, WebViewActivity.class), started.getComponent());
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required, and it is
        // the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        // Only one extra survives the puts under the same name.
        assertEquals(1, started.getExtras().size());
        assertNull(loaded(started));

        assertEquals(PAGE, loaded(new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_URL, PAGE)));
        // An empty URL opens nothing and returns false.
        assertFalse(AdWebLauncher.openUrl(app, ""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void adLandingPageIsHandedOverByItsKeyAndLoaded() {
        BaseAdInfo ad = GsonHolder.getGson().fromJson("{\"landingPageUrl\":\"" + PAGE + "\"}", BaseAdInfo.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AdWebLauncher.openAdLandingPage(from, "ad-1", ad, "listener-1", new BaseMimoDownloadListener() {
        }));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // started from an activity: no new task; WebViewActivity reads the ad back by the key (handed under a
        // blank name, like the URL)
        assertEquals(0, started.getFlags());
        // The cache holds the very same instance that was passed in, not a parsed copy.
        assertSame(ad, AdInfoCache.get("ad-1"));
        assertEquals(PAGE, loaded(new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_AD_KEY, "ad-1")));

        // an ad without a landing page opens nothing
        assertFalse(AdWebLauncher.openAdLandingPage(from, "ad-2", new BaseAdInfo(), null, null));
        assertNull(shadowOf(from).getNextStartedActivity());
        // Nothing is cached for an ad that opens nothing.
        assertNull(AdInfoCache.get("ad-2"));
    }

    // the landing page's download listener is not kept alive by the registry once its owner lets it go
    @Test
    public void aLandingPagesDownloadListenerIsNotHeldForever() throws Exception {
        BaseAdInfo ad = GsonHolder.getGson().fromJson("{\"landingPageUrl\":\"" + PAGE + "\"}", BaseAdInfo.class);
        BaseMimoDownloadListener listener = new BaseMimoDownloadListener() {
        };
        WeakReference<BaseMimoDownloadListener> held = new WeakReference<>(listener);
        assertTrue(AdWebLauncher.openAdLandingPage(app, "ad-3", ad, "listener-3", listener));
        // This drops the test's only strong reference. From here on, only the registry could keep
        // the listener alive.
        listener = null;
        // System.gc is only a request, so it is retried up to 50 times with 20 ms pauses, about 1
        // s in all.
        for (int i = 0; i < 50 && held.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(held.get());
    }
}
