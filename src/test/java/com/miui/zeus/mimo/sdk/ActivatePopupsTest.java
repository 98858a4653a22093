/*
 * Tests the activate pop-ups: PopupStore's saved queue, how one PopupDialog shows, hears clicks
 * and dismisses itself, and how ActivatePopupManager shows scheduled pop-ups one at a time on the
 * focused top activity. Pop-ups and ads are built from JSON with the same Gson instance the store
 * uses. Dialogs are found through ShadowDialog and their views by position. The style view's first
 * child is the title and its second child is the button row, where the events heard show index 0
 * as cancel and index 1 as open.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivatePopupsTest {

    // PopupStore keeps pop-ups as JSON; the test writes them the same way
    static ActivatePopupInfo popup(String json) {
        return GsonHolder.getGson().fromJson(json, ActivatePopupInfo.class);
    }

    private static List<Long> ids(List<ActivatePopupInfo> popups) {
        List<Long> ids = new ArrayList<>();
        for (ActivatePopupInfo popup : popups) {
            ids.add(popup.getId());
        }
        return ids;
    }

    /**
     * Takes pop-ups off the front until the store is empty and returns their ids in that order.
     * The loop ends only if removePopup really takes out the pop-up getFirstPopup returned.
     */
    private static List<Long> drain() {
        List<ActivatePopupInfo> shown = new ArrayList<>();
        while (!PopupStore.hasNoPopups()) {
            ActivatePopupInfo first = PopupStore.getFirstPopup();
            shown.add(first);
            PopupStore.removePopup(first);
        }
        return ids(shown);
    }

    @Test
    public void popupStoreKeepsThePopupsInTheOrderTheyWereMade() {
        // in the app's preferences the list, its count and the last-shown time share one blank key: the count
        // saved after the list replaces it, so the list can no longer be read
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PopupStore.savePopupList(Arrays.asList(popup("{id:1,createTime:100}")), true);
        assertEquals(1, PopupStore.getPopupCount());
        assertThrows(ClassCastException.class, PopupStore::getFirstPopup);
        PopupStore.clearStore();

        // With TypedPrefsContext in place the store starts empty and its list reads back, as the
        // checks below show.
        AppContextHolder.init(new TypedPrefsContext(RuntimeEnvironment.getApplication()));
        assertTrue(PopupStore.hasNoPopups());
        PopupStore.savePopupList(Arrays.asList(popup("{id:2,createTime:200}"), popup("{id:1,createTime:100}")), true);
        // a refresh replaces a pop-up of the same id; without one both are kept
        PopupStore.savePopupList(Arrays.asList(popup("{id:2,createTime:50}"), popup("{id:3,createTime:300}")), true);
        // Three, not four: the refreshed id 2 replaced the earlier id 2.
        assertEquals(3, PopupStore.getPopupCount());
        PopupStore.savePopupList(Arrays.asList(popup("{id:3,createTime:10}")), false);
        // The save without refresh kept a second id-3 entry beside the first one, and it comes out
        // last.
        assertEquals(Arrays.asList(3L, 2L, 1L, 3L), drain());

        PopupStore.setLastShownTime(1234L);
        assertEquals(1234L, PopupStore.getLastShownTime());
        PopupStore.clearStore();
        // clearStore also resets the last-shown time to 0.
        assertEquals(0L, PopupStore.getLastShownTime());
    }

    private static class Heard implements PopupDialog.PopupDialogListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onOpenClick(View view) {
            events.add("open");
        }

        @Override
        public void onCancelClick(View view) {
            events.add("cancel");
        }

        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onDismiss() {
            events.add("dismiss");
        }
    }

    /**
     * Finds a button by position: the content's first child is the style view, whose second child
     * is the button row.
     */
    private static View button(Dialog dialog, int index) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup styleView = (ViewGroup) content.getChildAt(0);
        return ((ViewGroup) styleView.getChildAt(1)).getChildAt(index);
    }

    @Test
    public void activatePopupDialogShowsOnTheTopActivityAndGoesAwayByItself() {
        SdkTestSupport.startSdk();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Heard heard = new Heard();
        PopupDialog popupDialog = ActivatePopupStyleType.typeOf(0).create();
        // autoDismissDelay is in milliseconds, so idling 3000 ms below is enough to dismiss the
        // dialog.
        popupDialog.show(popup("{id:1,name:'Solitaire',autoDismissDelay:3000}"), heard);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog hangs on the activity built just above, which is the top one.
        assertEquals(controller.get(), ActivityUtils.getActivity(dialog.getWindow().getDecorView()));
        // the title's other parts are blanked
        ViewGroup styleView = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Solitaire", ((TextView) styleView.getChildAt(0)).getText().toString());
        // Both clicks are heard, in click order, before the single dismiss.
        button(dialog, 1).performClick();
        button(dialog, 0).performClick();
        // it dismisses itself after its delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("show", "open", "cancel", "dismiss"), heard.events);

        // and when the app goes to the background
        Heard second = new Heard();
        ActivatePopupStyleType.POPUP_A.create().show(popup("{id:2,autoDismissDelay:60000}"), second);
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and stopping the only activity sends the app to the background, and the pop-up
        // goes away long before its 60-second delay.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("show", "dismiss"), second.events);
    }

    /**
     * Polls up to 500 rounds, each idling the looper for 10 ms of virtual time and sleeping 10 ms
     * of real time, because the cool-down checked below is measured on the real clock. It gives up
     * after about 5 s.
     */
    private static Dialog nextDialog(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != previous && latest.isShowing()) {
                return latest;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no pop-up");
    }

    private static String title(Dialog dialog) {
        ViewGroup styleView = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) styleView.getChildAt(0)).getText().toString();
    }

    /**
     * Builds an ad whose activate pop-up has the given title and cool-down in milliseconds, a long
     * validTime and autoDismissDelay, and triggerType 1.
     */
    private static BaseAdInfo ad(String name, int coolDownTime) {
        return GsonHolder.getGson().fromJson("{upId:'pos',packageName:'com.example.game',popupActivate:true,"
                + "activatePopup:{name:'" + name + "',appId:'2882303761517',validTime:60000,autoDismissDelay:60000,"
                + "coolDownTime:" + coolDownTime + ","
                + "triggerType:1}}", BaseAdInfo.class);
    }

    @Test
    public void activatePopupManagerShowsItsPopupsOneAfterTheOtherOnTheTopActivity() throws Exception {
        SdkTestSupport.startSdk();
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(new TypedPrefsContext(app));
        PopupStore.clearStore();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        // Installs the game with a launcher activity so that Open on the second pop-up has
        // something to start.
        shadowOf(app.getPackageManager()).installPackage(game);
        ComponentName launcher = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // the pop-ups wait for the top activity to have the window's focus
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();

        ActivatePopupManager.getInstance().schedulePopup(ad("First", 3000), 1L);
        ActivatePopupManager.getInstance().schedulePopup(ad("Second", 0), 2L);
        Dialog first = nextDialog(null);
        assertEquals("First", title(first));
        assertEquals(activity, ActivityUtils.getActivity(first.getWindow().getDecorView()));
        // the second waits while the first is shown
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, ShadowDialog.getLatestDialog());
        button(first, 0).performClick();
        long dismissed = System.currentTimeMillis();
        Dialog second = nextDialog(first);
        // the first's cool-down (3 s from its showing) still holds after it is dismissed
        assertTrue(System.currentTimeMillis() - dismissed >= 1000);
        assertFalse(first.isShowing());
        assertEquals("Second", title(second));
        // Open starts the app
        button(second, 1).performClick();
        assertFalse(second.isShowing());
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        // Each scheduled pop-up is gone from the store once it has been shown and handled.
        assertTrue(PopupStore.hasNoPopups());
    }
}
