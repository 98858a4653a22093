/*
 * Drives MainActivity end to end under Robolectric. Events go in through the JavaScript bridge
 * object registered on its WebView. Everything the native side sends back is caught by
 * RecordingWebView, a shadow that keeps each evaluateJavascript script instead of running it.
 * received() parses those scripts into "name data" strings, and lastData returns the newest
 * payload of one event as JSON. Before each test a privacy agreement is saved so MainActivity
 * starts its back end at once; the consent test deletes that save to take the dialog path.
 */
package com.airmpoint.solitaire.cn.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import ads.framework.WebPageBase;
import ads.xiaomi.XiaomiAdProvider;
import privacy.dialog.PrivacyDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordingWebView.class)
public class MainActivityTest {

    /** Keeps every script the back end hands the page, in order. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        public final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The callback is never invoked; the tests read only the script text.
            scripts.add(script);
        }
    }

    private MainActivity activity;

    @Before
    public void agreeAndStart() {
        AppCompatActivity first = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The agreement is saved through a throwaway activity, so the MainActivity built next
        // finds consent already given.
        PrivacyDialog.saveAgreement(first, new JSONObject());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void post(String event, String data) {
        // Calls the bridge object directly, as page script would. It then idles the main looper so
        // anything posted back has been turned into scripts.
        WebPageBase bridge = (WebPageBase) shadowOf(activity.webView).getJavascriptInterface(WebPageBase.BRIDGE_NAME);
        bridge.postEvent(event, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events the page received, as "name data", in order. */
    private List<String> received() {
        List<String> events = new ArrayList<>();
        String prefix = "window.onNativeEvent && window.onNativeEvent(";
        for (String script : ((RecordingWebView) Shadow.extract(activity.webView)).scripts) {
            assertTrue(script.startsWith(prefix));
            // Dropping the prefix and the closing parenthesis leaves "\"name\",data". The first
            // "\"," ends the quoted name, so substring(1, comma) is the name and everything after
            // the comma is the data. Example: window.onNativeEvent("onDone",{"result":false})
            // becomes "onDone {"result":false}".
            String args = script.substring(prefix.length(), script.length() - 1);
            int comma = args.indexOf("\",");
            events.add(args.substring(1, comma) + " " + args.substring(comma + 2));
        }
        return events;
    }

    private JSONObject lastData(String event) throws Exception {
        JSONObject last = null;
        for (String e : received()) {
            // Each match overwrites the last, so the latest event wins. The trailing space stops a
            // search for "onClose" from matching "onClosed".
            if (e.startsWith(event + " ")) last = new JSONObject(e.substring(event.length() + 1));
        }
        assertNotNull("no " + event, last);
        return last;
    }

    @Test
    public void firstStartAsksForConsentThenStartsTheBackEnd() {
        // With the saved agreement deleted, the next MainActivity starts as on a first run, and
        // page stays null until OK is pressed.
        activity.getFilesDir().toPath().resolve("gs/_xiaomi_cn_privacy.sav").toFile().delete();
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(fresh.page);
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        dialog.getContentView().findViewById(R.id.btnOk).performClick();
        assertNotNull(fresh.page);
        assertEquals(MainActivity.startPage, shadowOf(fresh.webView).getLastLoadedUrl());

        // The latest popup window must not be showing, so a second start after agreeing opens no
        // consent dialog.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(second.page);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void loginReachesThePage() throws Exception {
        post("login", "{}");
        JSONObject done = lastData("onComplete");
        assertTrue(done.getBoolean("result"));
        JSONObject data = done.getJSONObject("data");
        assertFalse(data.getString("unionid").isEmpty());
        // openid is the "xiaomi_cn:" prefix, then the unionid, then a further colon-separated
        // part.
        assertTrue(data.getString("openid").startsWith("xiaomi_cn:" + data.getString("unionid") + ":"));
        assertFalse(data.getString("idtoken").isEmpty());
    }

    @Test
    public void loginCheckAnswersNotLoggedIn() throws Exception {
        post("login_check", "{}");
        assertFalse(lastData("onDone").getBoolean("result"));
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        post("pay", "{\"productCode\":\"gems10\",\"payload\":\"p\"}");
        JSONObject result = lastData("onResult");
        assertEquals("gems10", result.getString("ptype"));
        assertFalse(result.getBoolean("result"));
        assertEquals("fail: pay", result.getString("msg"));
    }

    @Test
    public void bannerShowsMovesAndHides() throws Exception {
        String ad = "{\"adId\":\"xiaomi:b1\"}";
        post("show_banner", ad);
        assertEquals("xiaomi:b1", lastData("onLoaded").getString("adId"));
        post("show_ad", ad);
        assertEquals("xiaomi:b1", lastData("onResize").getString("adId"));
        assertEquals("xiaomi:b1", lastData("onOpened").getString("adId"));
        assertEquals(1, activity.bannerLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.bannerLayout.getVisibility());

        post("move_banner", "{\"adId\":\"xiaomi:b1\",\"x\":10,\"y\":200}");
        XiaomiAdProvider ads = (XiaomiAdProvider) activity.page.adsManager;
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) activity.bannerLayout.getLayoutParams();
        assertEquals(10, margins.leftMargin);
        // The page's y is rescaled from screenHeight to the height below the status bar,
        // multiplying before the integer division. Example: y 200, real height 2400, status bar
        // 100 and screen height 1920 give 200 * 2300 / 1920 = 239.
        assertEquals(200 * (ads.realScreenHeight - ads.statusBarHeight) / ads.screenHeight, margins.topMargin);

        post("hide_ad", ad);
        assertEquals(0, activity.bannerLayout.getChildCount());
    }

    @Test
    public void interstitialLoadsOpensAndCloses() throws Exception {
        String ad = "{\"adId\":\"xiaomi:video>i1\"}";
        post("prepare_interstitial", ad);
        assertEquals("xiaomi:video>i1", lastData("onLoaded").getString("adId"));
        post("show_ad", ad);
        List<String> events = received();
        // onOpened must be second to last, directly before the onClosed checked next.
        assertEquals("onOpened {\"adId\":\"xiaomi:video>i1\"}", events.get(events.size() - 2));
        assertTrue(lastData("onClosed").getBoolean("success"));
    }

    @Test
    public void rewardedVideoClosesRewarded() throws Exception {
        String ad = "{\"adId\":\"xiaomi:r1\"}";
        post("prepare_rewarded", ad);
        assertEquals("xiaomi:r1", lastData("onLoaded").getString("adId"));
        post("show_ad", ad);
        JSONObject closed = lastData("onClosed");
        assertEquals("xiaomi:r1", closed.getString("adId"));
        assertTrue(closed.getBoolean("success"));
    }

    @Test
    public void openMarketStartsTheStorePage() {
        post("open_market", "{\"pkgId\":\"com.example.game\",\"from\":\"menu\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://app.mi.com/details?id=com.example.game", intent.getDataString());
    }

    @Test
    public void showPrivacyPageShowsTheDialogWithoutQuit() {
        post("show_privacy_page", "{}");
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, dialog.getContentView().findViewById(R.id.btnQuit).getVisibility());
    }

    @Test
    public void adOfAnotherProviderGetsNoHolder() throws Exception {
        String ad = "{\"adId\":\"other:1\"}";
        post("show_banner", ad);
        post("show_ad", ad);
        post("move_banner", "{\"adId\":\"other:1\",\"x\":1,\"y\":1}");
        post("hide_ad", ad);
        // An adId with another prefix is ignored: no holder is kept and nothing is sent back. The
        // bridge still answers later events such as login_check.
        assertTrue(activity.page.holders.isEmpty());
        assertTrue(received().isEmpty());
        post("login_check", "{}");
        assertFalse(lastData("onDone").getBoolean("result"));
    }
}
