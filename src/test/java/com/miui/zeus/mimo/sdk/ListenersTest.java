/*
 * Robolectric tests of how activity lifecycle events reach ListenerRegistry's background and
 * foreground callbacks through ActivityTracker, and of ListenerDispatcher's cached-ad
 * notifications. The lifecycle tests start the SDK and register a listener that appends each
 * boolean it hears to a list. They then build activities, clear what setup produced, and drive
 * pause, stop, restart and resume. The registry is a shared instance, so both lifecycle tests
 * unregister their listener at the end.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ListenersTest {

    @Test
    public void backgroundAndForegroundReachTheRegisteredListeners() {
        SdkTestSupport.startSdk();
        List<Boolean> heard = new ArrayList<>();
        // ActivatePopupController is used here as a one-method interface taking a Boolean; true
        // arrives when the app goes to the background and false when it comes back.
        ActivatePopupController listener = heard::add;
        ListenerRegistry.getInstance().register(listener);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Cleared so that only the events from the steps below are counted.
        heard.clear();

        controller.pause().stop();
        assertTrue(ActivityTracker.getInstance().isInBackground());
        controller.restart().resume();
        assertFalse(ActivityTracker.getInstance().isInBackground());
        // One stop and one resume give exactly one true followed by one false.
        assertEquals(List.of(true, false), heard);

        controller.pause().stop().destroy();
        // Destroying the activity removes it from the tracker's list.
        assertFalse(ActivityTracker.getInstance().getActivities().contains(controller.get()));
        // stopped again: true; once unregistered the listener hears nothing more
        ListenerRegistry.getInstance().unregister(listener);
        // A direct notify after unregistering must not add a fourth entry.
        ListenerRegistry.getInstance().notifyListeners(false);
        assertEquals(List.of(true, false, true), heard);
    }

    @Test
    public void onlyTheTopActivityStoppingSendsTheAppToTheBackground() {
        SdkTestSupport.startSdk();
        List<Boolean> heard = new ArrayList<>();
        ActivatePopupController listener = heard::add;
        ListenerRegistry.getInstance().register(listener);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        heard.clear();

        first.pause().stop();
        // Stopping the first activity while the second is still started sends nothing.
        assertEquals(List.of(), heard);
        second.pause().stop();
        assertEquals(List.of(true), heard);
        ListenerRegistry.getInstance().unregister(listener);
    }

    @Test
    public void cachedNotificationsReachTheDispatchersListeners() {
        List<String> cached = new ArrayList<>();
        OnCachedListener listener = cached::add;
        ListenerDispatcher.getInstance().addListener(listener);
        // The id given to notifyListeners is what each listener receives.
        ListenerDispatcher.getInstance().notifyListeners("ad-1");
        assertEquals(List.of("ad-1"), cached);
    }
}
