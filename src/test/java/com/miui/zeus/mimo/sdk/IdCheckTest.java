/*
 * Robolectric tests of IdCheckHelper.checkId, which binds a service and answers through an
 * ICheckListener. Each test sets up what the shadow application does on bind, calls checkId, then
 * waits for the listener before it checks the started intents, the failure code and the service
 * connections. The listener overrides only onFailure, which stores the code in a one-slot array
 * and counts down a latch of one, so each test expects a single failure answer. awaitAnswer has to
 * run before any assertion on that shared state, because the answer comes from another thread.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.auth.aidl.ICheckIDService;
import com.miui.zeus.auth.aidl.ICheckListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class IdCheckTest {

    private Application app;
    private ShadowApplication shadowApp;
    /**
     * Ids the fake service receives in checkID; it stays empty when the check never reaches the
     * service.
     */
    private final List<String> checked = new ArrayList<>();
    private final CountDownLatch answered = new CountDownLatch(1);
    /**
     * A one-element array lets the anonymous listener write the code it is given; it is read only
     * after awaitAnswer has seen the latch reach zero.
     */
    private final int[] failureCode = new int[1];

    private final ICheckListener listener = new ICheckListener.Stub() {
        @Override
        public void onFailure(String message, int code) {
            failureCode[0] = code;
            answered.countDown();
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    // The check runs on a pool thread; the service connection is delivered on the main looper.
    private void awaitAnswer() throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about five seconds, and idles the main looper between
        // waits so the queued service connection can be delivered to the helper.
        for (int i = 0; i < 500 && !answered.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A count of zero proves onFailure ran; after a timeout the test fails here with this
        // message rather than at a later assertion.
        assertEquals("the listener is answered", 0, answered.getCount());
    }

    @Test
    public void checkBindsTheServiceThenEndsOnItsBlankedInterfaceName() throws Exception {
        ICheckIDService.Stub service = new ICheckIDService.Stub() {
            @Override
            public void checkID(String id, ICheckListener l) {
                checked.add(id);
            }
        };
        // Binding to this component returns the stub, so the bind itself succeeds.
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName("auth", "auth.CheckService"), service);

        IdCheckHelper.checkId(app, "id-1", listener);
        awaitAnswer();

        Intent bound = shadowApp.getNextStartedService();
        // The bind intent targets the package that PackageResolver picks for the app.
        assertEquals(PackageResolver.resolvePackage(app), bound.getPackage());
        // BinderFuture finds the interface as <ICheckIDService><suffix>.<method>(IBinder), both blanked: the
        // connection is made, no interface comes of it, and the check fails without reaching checkID.
        assertEquals(IdCheckHelper.ERROR_CODE_INTERNAL, failureCode[0]);
        assertTrue(checked.isEmpty());
        // ... and the connection is let go.
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
        // Exactly one connection is unbound, which shows the helper releases the connection it
        // opened.
        assertEquals(1, shadowApp.getUnboundServiceConnections().size());
    }

    @Test
    public void checkFailsWhenNoServiceCanBeBound() throws Exception {
        // ACTION is private, so reflection reads it; declaring that action unbindable makes
        // bindService fail for it.
        Field action = IdCheckHelper.class.getDeclaredField("ACTION");
        action.setAccessible(true);
        shadowApp.declareActionUnbindable((String) action.get(null));

        IdCheckHelper.checkId(app, "id-2", listener);
        awaitAnswer();

        assertEquals(IdCheckHelper.ERROR_CODE_INTERNAL, failureCode[0]);
        // No service start is recorded when the bind fails.
        assertNull(shadowApp.getNextStartedService());
    }
}
