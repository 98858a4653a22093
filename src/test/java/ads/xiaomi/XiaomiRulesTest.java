/*
 * Checks, under Robolectric, how XiaomiPayment, XiaomiLogin and XiaomiInterstitialAd turn the
 * answers set on MiCommplatform into callback results. Each test sets the login and pay answer
 * codes on the MiCommplatform instance and starts the flow on a fresh activity. It then runs the
 * main looper until it is idle, so queued callbacks have filled the collected list before the
 * assertions. tearDown sets both answers back to fixed codes, so a test does not start with the
 * codes another one left.
 */
package ads.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.framework.AdsListener;
import ads.framework.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class XiaomiRulesTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // setUp does not touch these answers, so without this reset the codes left by payWith
        // would carry into later tests.
        MiCommplatform.getInstance().setLoginAnswer(0);
        MiCommplatform.getInstance().setPayAnswer(-18003);
    }

    /**
     * Runs one payment with the given login and pay answer codes, using an empty payload. It
     * returns the first result as "ptype result msg", or null if the callback never fired.
     */
    private String payWith(int loginCode, int payCode) {
        MiCommplatform.getInstance().setLoginAnswer(loginCode);
        MiCommplatform.getInstance().setPayAnswer(payCode);
        List<String> answers = new ArrayList<>();
        new XiaomiPayment(activity, (ptype, result, msg) -> answers.add(ptype + " " + result + " " + msg)).pay("gems", "");
        // Runs the tasks queued on the main looper so that callbacks posted there have run before
        // answers is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answers.isEmpty() ? null : answers.get(0);
    }

    @Test
    public void payAnswersAreMappedToResults() {
        // Pay codes 0 and -18005 both count as success. A failing login code (-12 or -102) decides
        // the result even when the pay code is 0, and it is reported as a cancel or as a login
        // failure.
        assertEquals("gems true succ", payWith(0, 0));
        assertEquals("gems true succ", payWith(0, -18005));
        assertEquals("gems false fail: user cancel", payWith(0, -18004));
        assertEquals("gems false fail: pay", payWith(0, -18003));
        assertEquals("gems false fail: user cancel", payWith(-12, 0));
        assertEquals("gems false fail: login", payWith(-102, 0));
    }

    @Test
    public void failedLoginIsReported() {
        List<String> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onDone(boolean result) {
            }

            @Override
            public void onComplete(boolean result, JSONObject data) {
                results.add(result + " " + data.optString("msg"));
            }
        };
        // Both codes go through one callback, so results holds the two messages in loop order.
        for (int code : new int[]{-12, -102}) {
            MiCommplatform.getInstance().setLoginAnswer(code);
            new XiaomiLogin(activity, callback).onShow();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("false fail: user cancel", "false fail: login"), results);
    }

    @Test
    public void successfulLoginIsSavedAndReadBack() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onDone(boolean result) {
            }

            @Override
            public void onComplete(boolean result, JSONObject data) {
                assertTrue(result);
                results.add(data);
            }
        };
        XiaomiLogin login = new XiaomiLogin(activity, callback);
        // The head index is read before onShow, so the check below shows that a login keeps the
        // stored index rather than picking another.
        int head = login.accountJson.getInt(XiaomiLogin.headIndexKey);
        login.onShow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        String uid = results.get(0).getString("unionid");
        assertFalse(uid.isEmpty());
        // A second XiaomiLogin built afterwards reads the saved account back. It has the unionid
        // as its openid, the same head index and nick name, and a name other than "Guest".
        XiaomiLogin again = new XiaomiLogin(activity, callback);
        assertEquals(uid, again.accountJson.getString(XiaomiLogin.openIdKey));
        assertEquals(head, again.accountJson.getInt(XiaomiLogin.headIndexKey));
        assertEquals(login.accountJson.getString(XiaomiLogin.nickNameKey),
                again.accountJson.getString(XiaomiLogin.nickNameKey));
        assertFalse("Guest".equals(again.accountJson.getString(XiaomiLogin.nickNameKey)));
    }

    @Test
    public void interstitialReadsBothPositionIdForms() {
        AdsListener listener = new AdsListener() {
        };
        View view = new View(activity);
        // Position ids have the form type>id; adKey is the whole string behind a "xiaomi:" prefix.
        XiaomiInterstitialAd video = new XiaomiInterstitialAd(activity, view, listener, "video>123");
        assertEquals("video", video.interstitialType);
        assertEquals("123", video.posId);
        assertEquals("xiaomi:video>123", video.adKey);
        XiaomiInterstitialAd comm = new XiaomiInterstitialAd(activity, view, listener, "comm>456");
        assertEquals("comm", comm.interstitialType);
        assertEquals("456", comm.posId);
    }
}
