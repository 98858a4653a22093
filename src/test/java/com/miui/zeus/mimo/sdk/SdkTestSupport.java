package com.miui.zeus.mimo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK the way the app does (MiMoNewSdk.init) on this test's Application. The SDK keeps its context and
 * singletons in static fields, which outlive Robolectric's Application of an earlier test in the same JVM, so those
 * are cleared first.
 */
final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /**
     * Failures become AssertionError, so the test fails with the reflective cause attached.
     */
    static void setStatic(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // The null target is required for a static field.
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // Returns whether MiMoNewSdk.init answered onSuccess.
    static boolean startSdk() {
        // Cleared before init so the SDK rebuilds these around this test's Application rather than
        // an earlier one.
        setStatic(SdkContext.class, "appContext", null);
        setStatic(LocationTracker.class, "instance", null);
        setStatic(DiskCacheManager.class, "instance", null);
        DebugModeController.setReceiverRegistered(false);
        // An array, because the anonymous listener can only capture effectively final locals.
        final boolean[] answered = new boolean[1];
        MiMoNewSdk.init(RuntimeEnvironment.getApplication(), "", "", new MIMOAdSdkConfig.Builder().build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onSuccess() {
                        answered[0] = true;
                    }
                });
        // Read right after init returns: it is true only if onSuccess ran within init; a later
        // callback goes unseen.
        return answered[0];
    }

    // DebugModeController registers its receiver on a pool thread.
    static boolean awaitDebugReceiver(Application app) throws InterruptedException {
        // Polls up to 200 × 10 ms ≈ 2 s for the receiver to appear.
        for (int i = 0; i < 200; i++) {
            for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                if (w.getBroadcastReceiver() instanceof DebugModeController.DebugReceiver) {
                    return true;
                }
            }
            Thread.sleep(10);
        }
        return false;
    }
}
