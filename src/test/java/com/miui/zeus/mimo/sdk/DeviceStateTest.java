/*
 * Checks how NetworkUtils and LocationTracker answer from Robolectric's connectivity and location
 * services. The tests read the list from requestLocation right after the call, so they expect the
 * tracker's callback to have run before requestLocation returns. Each test that needs a real
 * service registers the platform's manager under the empty name before it calls the helpers, and
 * it starts the SDK before it asks for a location.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * NetworkUtils and LocationTracker ask the platform for their service by a blanked name (""), which answers null:
 * the first test runs them so. The others hand the platform's own service out under that name, as the real name
 * would, to run the rules that follow.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateTest {

    /**
     * Returns the list that the tracker's callback filled; a null entry means the tracker had no
     * location to give.
     */
    private static List<MimoLocation> requestLocation() {
        List<MimoLocation> delivered = new ArrayList<>();
        LocationTracker.getInstance().requestLocation(delivered::add);
        return delivered;
    }

    @Test
    public void blankServiceNamesGiveTheFallbackAnswers() {
        SdkTestSupport.startSdk();
        Context context = RuntimeEnvironment.getApplication();
        // With no manager under the empty name, the subtype is TYPE_UNKNOWN and the state name is
        // "NONE", yet isNetworkConnected still answers true.
        assertEquals(NetworkUtils.TYPE_UNKNOWN, NetworkUtils.getNetworkSubtype(context));
        assertEquals("NONE", NetworkUtils.getNetStateName(context));
        assertTrue(NetworkUtils.isNetworkConnected(context));
        List<MimoLocation> delivered = requestLocation();
        // There is exactly one delivery, and it is null, so the tracker still answers when it has
        // no service.
        assertEquals(1, delivered.size());
        assertNull(delivered.get(0));
    }

    @Test
    public void networkTypeComesFromTheActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here the connectivity manager is returned for the empty name, so the helpers read
        // the shadow's active network.
        shadowOf(app).setSystemService("", manager);

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected network of type TYPE_WIFI with subtype 0 maps to TYPE_WIFI.
        assertEquals(NetworkUtils.TYPE_WIFI, NetworkUtils.getNetworkSubtype(app));
        assertTrue(NetworkUtils.isWifi(app));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // For a mobile network the telephony subtype picks the generation: LTE counts as 4G, UMTS
        // gives "MN3G" and EDGE gives "MN2G".
        assertTrue(NetworkUtils.is4G(app));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        assertEquals("MN3G", NetworkUtils.getNetStateName(app));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        assertEquals("MN2G", NetworkUtils.getNetStateName(app));

        // With no active network the helpers report not connected and the name "NONE".
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkConnected(app));
        assertEquals("NONE", NetworkUtils.getNetStateName(app));
    }

    @Test
    public void lastKnownLocationIsDeliveredAsMimoLocation() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).setSystemService("", manager);
        // Fine location permission is granted so the tracker may read the last known position.
        shadowOf(app).grantPermissions("", Manifest.permission.ACCESS_FINE_LOCATION);
        SdkTestSupport.startSdk();
        // Before any location is set, the single delivery is null.
        assertNull(requestLocation().get(0));

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        // Once the GPS provider holds a last known location, its latitude and longitude come back
        // unchanged in the MimoLocation, compared with zero tolerance.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MimoLocation delivered = requestLocation().get(0);
        assertEquals(39.9, delivered.getLatitude(), 0);
        assertEquals(116.4, delivered.getLongitude(), 0);
    }
}
