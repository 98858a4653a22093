/*
 * Checks that FloatingView adds a view to the top activity's window with the size and offset from
 * its builder and tells its listener how each call went. Also checks that FloatingViewWindow
 * removes its view after a delay counted on the main looper. Both ask the activity for the blank
 * service name; WindowActivity answers it with its window manager and a plain Activity does not,
 * which is how the failure path is reached. The SDK is started before each test.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewsTest {

    // The floating views ask the activity for its window manager by a blanked service name (""), which an activity
    // does not know. This one answers that name with its window manager, as it does for the window service's.
    public static class WindowActivity extends Activity {
        @Override
        public Object getSystemService(String name) {
            // Any other name goes to the normal lookup.
            return name.isEmpty() ? getWindowManager() : super.getSystemService(name);
        }
    }

    /**
     * Collects the listener's outcomes in order across the whole test.
     */
    private final List<String> heard = new ArrayList<>();
    private final FloatingView.Listener listener = new FloatingView.Listener() {
        @Override
        public void onFailure() {
            heard.add("failure");
        }

        @Override
        public void onSuccess() {
            heard.add("success");
        }
    };

    @Before
    public void setUp() {
        SdkTestSupport.startSdk();
    }

    @Test
    public void floatingViewIsAddedToTheTopActivitysWindowAndRemoved() {
        // setup takes the activity through create, start and resume, so it becomes the top
        // activity.
        Activity activity = Robolectric.buildActivity(WindowActivity.class).setup().get();
        View view = new View(activity);
        FloatingView floating = new FloatingView.Builder().setView(view).setSize(200, 80).setY(30).setListener(listener).build();
        floating.show();
        // show gives the view WindowManager layout params that carry the builder's width 200 and y
        // 30.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertNotNull(view.getParent());
        assertEquals(200, params.width);
        assertEquals(30, params.y);
        floating.show();
        floating.hide();
        assertNull(view.getParent());
        assertEquals(View.GONE, view.getVisibility());
        // After show, show and hide, the listener has heard success twice.
        assertEquals(List.of("success", "success"), heard);

        // on an activity that does not know the blank service name there is no window manager: a failure
        Robolectric.buildActivity(Activity.class).setup();
        FloatingView elsewhere = new FloatingView.Builder().setView(new View(activity)).setListener(listener).build();
        elsewhere.show();
        assertEquals("failure", heard.get(2));
    }

    @Test
    public void floatingViewWindowHidesItselfAfterItsDelay() {
        Activity activity = Robolectric.buildActivity(WindowActivity.class).setup().get();
        View view = new View(activity);
        // 2000 is the delay in milliseconds before the window hides itself.
        FloatingViewWindow window = FloatingViewWindow.create(view, 2000);
        window.show();
        assertNotNull(view.getParent());
        // With no offset given, y is 30.
        assertEquals(30, ((WindowManager.LayoutParams) view.getLayoutParams()).y);
        // At 1900 ms the view is still attached; 200 ms more passes 2000 ms and the view is
        // removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNotNull(view.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(view.getParent());

        // a view of a finished activity is not shown
        View gone = new View(Robolectric.buildActivity(WindowActivity.class).setup().pause().stop().destroy().get());
        // A view whose activity has been destroyed is not added, even with a zero delay.
        FloatingViewWindow.create(gone, 0).show();
        assertNull(gone.getParent());
    }
}
