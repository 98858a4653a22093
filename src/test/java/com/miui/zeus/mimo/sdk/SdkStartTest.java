/*
 * Checks what SdkTestSupport.startSdk leaves in place. After a start, the application is in both
 * context holders, the SDK id is non-empty, and the debug receiver and connectivity monitor are
 * registered. CrashHandler becomes the default uncaught exception handler, and activities created
 * afterwards are tracked. The second test stores debug mode as on before the start, checks that
 * the start picks it up, then sends a broadcast that turns it off both in memory and in the stored
 * preferences.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void mediationInitStartsTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SdkTestSupport.startSdk());

        assertSame(app, SdkContext.getAppContext());
        assertSame(app, AppContextHolder.getAppContext());
        assertFalse(SdkContext.getSdkId().isEmpty());
        assertTrue(SdkTestSupport.awaitDebugReceiver(app));
        // Polls at most 200 times at 10 ms, about 2 s, and stops as soon as the monitor reports
        // registration.
        for (int i = 0; i < 200 && !ConnectivityMonitor.isRegistered(); i++) Thread.sleep(10);
        assertTrue(ConnectivityMonitor.isRegistered());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // Created after the start, so the tracker observes its lifecycle.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityTracker.getInstance().getActivities().contains(activity));
        assertSame(activity, TopActivityHolder.getInstance().getTopActivity());
    }

    @Test
    public void debugModeIsKeptAndSwitchedByTheBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // Written before startSdk so the start reads debug mode as on.
        DebugPreferences.setDebugOn(true);
        SdkTestSupport.startSdk();
        assertTrue(MimoSdkInitHolder.isDebugOn());
        assertTrue(SdkTestSupport.awaitDebugReceiver(app));

        // Every action name is blanked, so each of the four actions is "" and the first branch (debug off) takes it.
        app.sendBroadcast(new Intent(""));
        // Runs the main looper so the broadcast is delivered before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MimoSdkInitHolder.isDebugOn());
        assertFalse(DebugPreferences.isDebugOn());
    }
}
