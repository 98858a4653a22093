/*
 * Robolectric tests of IntentLauncher's launchUri, launchWithPackage and launchIntent, run against
 * a fake package manager. setUp installs four exported activities through install, each with one
 * intent filter. checkActivities(true) makes starting an activity that nothing resolves fail, so a
 * false result means nothing was started. Each test reads what was started from the shadow
 * application's queue of started activities. nextStarted takes one entry at a time from that queue
 * and returns null when it is empty.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class IntentLaunchTest {

    private Application app;
    private ShadowPackageManager packages;
    /**
     * JUnit builds a new test instance for each test, so the launcher's state does not carry over
     * between tests.
     */
    private final IntentLauncher launcher = new IntentLauncher();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
        shadowOf(app).checkActivities(true);
        // Three apps open mimo:// links; only b's filter names the host "open". Sorted by label: a, b, c.
        install("com.example.a", link(null));
        install("com.example.b", link("open"));
        install("com.example.c", link(null));
        // This local shadows the launcher field; it is only the MAIN/LAUNCHER filter for the
        // game's activity, which launchWithPackage finds through the package's launch intent.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install("com.example.game", launcher);
    }

    /**
     * A VIEW filter for the mimo scheme in the default category, which implicit activity starts
     * need; given a host, it matches only mimo links to that host.
     */
    private static IntentFilter link(String host) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mimo");
        if (host != null) {
            filter.addDataAuthority(host, null);
        }
        return filter;
    }

    private void install(String pkg, IntentFilter filter) {
        // The activity class is the package name plus .MainActivity, which the launch-intent
        // assertion expects.
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = component.getClassName();
        activity.applicationInfo = info.applicationInfo;
        activity.exported = true;
        // The package, the activity and the filter are all registered, so lookups by intent and by
        // package both find the activity.
        packages.installPackage(info);
        packages.addOrUpdateActivity(activity);
        packages.addIntentFilterForActivity(component, filter);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void deeplinkOpensInTheAppWhoseFilterNamesItsHost() {
        // The link's host is "open", which only com.example.b's filter names, so b is chosen over
        // a and c.
        assertTrue(launcher.launchUri(app, "mimo://open/item?id=7"));
        Intent started = nextStarted();
        assertEquals("com.example.b", started.getPackage());
        assertEquals(Uri.parse("mimo://open/item?id=7"), started.getData());
        // The prefix that picks these flags over FLAG_ACTIVITY_NEW_TASK is blanked, and "" starts every link.
        assertEquals(0x30008000, started.getFlags());
    }

    @Test
    public void packageIsLaunchedThroughItsLaunchIntent() {
        // With no link, the package's launch intent is used, and that intent names the
        // MAIN/LAUNCHER activity.
        assertTrue(launcher.launchWithPackage(app, null, "com.example.game"));
        Intent started = nextStarted();
        assertEquals(new ComponentName("com.example.game", "com.example.game.MainActivity"), started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A link with a package: the package is kept, not resolved again.
        assertTrue(launcher.launchWithPackage(app, "mimo://open/x", "com.example.c"));
        assertEquals("com.example.c", nextStarted().getPackage());
        // A package that is not installed adds nothing to a missing link.
        assertFalse(launcher.launchWithPackage(app, null, "com.example.absent"));
        // Nothing was started, so the queue is empty.
        assertNull(nextStarted());
    }

    @Test
    public void intentIsStartedInTheResolvedPackageOrNotAtAll() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mimo://shop/1")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(launcher.launchIntent(app, intent));
        // No filter names "shop": the first app by label.
        assertEquals("com.example.a", nextStarted().getPackage());
        // The Intent passed in keeps no package, even though the started one has one.
        assertNull(intent.getPackage());

        // The nobody scheme matches no installed filter, and a null intent is refused; both return
        // false and start nothing.
        assertFalse(launcher.launchIntent(app, new Intent(Intent.ACTION_VIEW, Uri.parse("nobody://x"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        assertFalse(launcher.launchIntent(app, null));
        assertNull(nextStarted());
    }
}
