/*
 * Singleton that gets a device location for a LocationCallback. requestLocation first tries the
 * last known location from the enabled providers. If there is none, it registers up to three
 * listeners with LocationManager, and their updates are posted to the main thread, passed to the
 * callback as a MimoLocation, and followed by removal of all listeners. If neither path works, the
 * callback receives null at once. The callback field is shared state that each request overwrites,
 * and permission checks use ContextCompat against SdkContext's application context.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

import java.util.Iterator;
import java.util.List;

/**
 * Silences lint's MissingPermission warning for LocationManager calls that hasPermission guards at
 * runtime.
 */
@SuppressLint({"MissingPermission"})
public final class LocationTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Volatile so the double-checked locking in getInstance never publishes a partly built
    // tracker.
    private static volatile LocationTracker instance;
    // Set by requestLocation and read on the main thread by postLocation's runnable. A new request
    // replaces it, so an earlier pending caller is not notified.
    private LocationCallback callback;
    // Looked up at construction. If getSystemService returns null, ensureManager retries the
    // lookup later.
    private LocationManager locationManager = (LocationManager) SdkContext.getAppContext().getSystemService(StringDecoder.decode(new byte[0], ""));
    // Only onLocationChanged acts; status and provider enable/disable events are ignored.
    private final LocationListener networkListener = new LocationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1898, new Class[]{Location.class}, Void.TYPE).isSupported) {
                LocationTracker.dispatchLocation(LocationTracker.this, location);
            }
        }
    };
    // Forwards like networkListener; requestUpdates registers it for the second provider it
    // checks.
    private final LocationListener gpsListener = new LocationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1899, new Class[]{Location.class}, Void.TYPE).isSupported) {
                LocationTracker.dispatchLocation(LocationTracker.this, location);
            }
        }
    };
    // Forwards like networkListener; requestUpdates registers it for the third provider it checks.
    private final LocationListener passiveListener = new LocationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1900, new Class[]{Location.class}, Void.TYPE).isSupported) {
                LocationTracker.dispatchLocation(LocationTracker.this, location);
            }
        }
    };

    // Static entry the listeners use to reach postLocation on the given tracker.
    public static void dispatchLocation(LocationTracker tracker, Location location) {
        if (!PatchProxy.proxy(new Object[]{tracker, location}, null, changeQuickRedirect, true, 1896, new Class[]{LocationTracker.class, Location.class}, Void.TYPE).isSupported) {
            tracker.postLocation(location);
        }
    }

    // Removes all three listeners, which ends the current request.
    public static void notifyFinished(LocationTracker tracker) {
        if (!PatchProxy.proxy(new Object[]{tracker}, null, changeQuickRedirect, true, 1897, new Class[]{LocationTracker.class}, Void.TYPE).isSupported) {
            tracker.stopUpdates();
        }
    }

    // Returns null until requestLocation has been called.
    public static LocationCallback getCallback(LocationTracker tracker) {
        return tracker.callback;
    }

    public interface LocationCallback {
        /**
         * Receives null when no location could be obtained.
         */
        void onLocation(MimoLocation mimoLocation);
    }

    private LocationTracker() {
    }

    // Double-checked locking: the unlocked check skips the monitor once the instance exists, and
    // the locked check stops two threads from creating two trackers.
    public static LocationTracker getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1887, new Class[0], LocationTracker.class);
        if (proxy.isSupported) {
            return (LocationTracker) proxy.result;
        }
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker();
                }
            }
        }
        return instance;
    }

    // Registers a listener for each enabled, permitted provider; returns whether any was registered.
    private boolean requestUpdates() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1891, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Without a LocationManager, nothing can be registered.
        if (!ensureManager()) {
            return false;
        }
        // Clears listeners left from an earlier request before registering afresh.
        stopUpdates();
        boolean registered = false;
        try {
            // networkListener is registered only when its provider is enabled and at least one of
            // the two checked permissions is granted.
            if (locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{88, 85, 66, 78, 87, 68, 13}, "")) && (hasPermission(StringDecoder.decode(new byte[0], "")) || hasPermission(StringDecoder.decode(new byte[0], "")))) {
                // The update filter is at least 1000 ms and 100 m between updates. This overload
                // delivers on the calling thread's Looper and throws if that thread has none,
                // which the catch turns into false.
                locationManager.requestLocationUpdates(StringDecoder.decode(new byte[0], ""), 1000, 100.0f, networkListener);
                registered = true;
            }
            // The second and third providers share one permission check; without it, neither is
            // registered.
            if (hasPermission(StringDecoder.decode(new byte[0], ""))) {
                if (locationManager.isProviderEnabled(StringDecoder.decode(new byte[0], ""))) {
                    locationManager.requestLocationUpdates(StringDecoder.decode(new byte[0], ""), 1000, 100.0f, gpsListener);
                    registered = true;
                }
                if (locationManager.isProviderEnabled(StringDecoder.decode(new byte[0], ""))) {
                    locationManager.requestLocationUpdates(StringDecoder.decode(new byte[0], ""), 1000, 100.0f, passiveListener);
                    registered = true;
                }
            }
            // True if any listener was registered. For example, with only the second provider
            // enabled and permitted, it returns true with one listener active.
            return registered;
        } catch (Exception e) {
            // A SecurityException or similar yields false even if a listener was already
            // registered. That listener stays registered until stopUpdates.
            return false;
        }
    }

    private void stopUpdates() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1893, new Class[0], Void.TYPE).isSupported && locationManager != null) {
            removeListener(networkListener);
            removeListener(gpsListener);
            removeListener(passiveListener);
        }
    }

    // Returns null when there is no manager, when neither permission is granted, or when no
    // provider has a cached fix.
    public MimoLocation getLastLocation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1889, new Class[0], MimoLocation.class);
        if (proxy.isSupported) {
            return (MimoLocation) proxy.result;
        }
        try {
            if (!ensureManager() || (!hasPermission(StringDecoder.decode(new byte[0], "")) && !hasPermission(StringDecoder.decode(new byte[0], "")))) {
                return null;
            }
            // Only enabled providers are listed, in the order getProviders returns them.
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;
            Iterator<String> it = providers.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                // Takes the first non-null fix, not the newest or most accurate. With providers
                // [A, B], where A has no fix and B has one, B's fix is used.
                bestLocation = locationManager.getLastKnownLocation(it.next());
                if (bestLocation != null) {
                    break;
                }
            }
            if (bestLocation == null) {
                return null;
            }
            // Only latitude and longitude are kept.
            return new MimoLocation(bestLocation.getLatitude(), bestLocation.getLongitude());
        } catch (Exception e) {
            return null;
        }
    }

    public void requestLocation(@NonNull LocationCallback locationCallback) {
        if (!PatchProxy.proxy(new Object[]{locationCallback}, this, changeQuickRedirect, false, 1888, new Class[]{LocationCallback.class}, Void.TYPE).isSupported) {
            // Stored first, so both the immediate and the later listener paths use this callback.
            this.callback = locationCallback;
            MimoLocation lastLocation = getLastLocation();
            if (lastLocation != null) {
                // A cached location is delivered synchronously on the caller's thread and
                // registers no listeners.
                this.callback.onLocation(lastLocation);
            } else if (!requestUpdates()) {
                // The callback gets null right away when no listener could be registered. Once a
                // listener is registered, this class sets no timeout.
                this.callback.onLocation(null);
            }
        }
    }

    private void postLocation(final Location location) {
        if (!PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1890, new Class[]{Location.class}, Void.TYPE).isSupported) {
            // Results are moved to the main thread, whatever thread the listener ran on.
            MainThreadPoster.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1901, new Class[0], Void.TYPE).isSupported) {
                        // If no callback is set, nothing is delivered, but the listeners are still
                        // removed below.
                        if (LocationTracker.getCallback(LocationTracker.this) != null) {
                            if (location == null) {
                                LocationTracker.getCallback(LocationTracker.this).onLocation(null);
                            } else {
                                LocationTracker.getCallback(LocationTracker.this).onLocation(new MimoLocation(location.getLatitude(), location.getLongitude()));
                            }
                        }
                        // Removing all listeners after a delivery makes each request one-shot.
                        // Updates posted before the removal still reach the callback.
                        LocationTracker.notifyFinished(LocationTracker.this);
                    }
                }
            });
        }
    }

    // Repeats the system-service lookup whenever the field is still null, and reports whether a
    // manager is now available.
    private boolean ensureManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1892, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (locationManager == null) {
            locationManager = (LocationManager) SdkContext.getAppContext().getSystemService(StringDecoder.decode(new byte[0], ""));
        }
        return locationManager != null;
    }

    private void removeListener(LocationListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1894, new Class[]{LocationListener.class}, Void.TYPE).isSupported) {
            try {
                // Reads the field once, so the null check and the call use the same manager.
                LocationManager manager = locationManager;
                if (manager != null && listener != null) {
                    // Failures from removeUpdates are ignored, so stopUpdates still tries the
                    // remaining listeners.
                    manager.removeUpdates(listener);
                }
            } catch (Exception e) {
            }
        }
    }

    private boolean hasPermission(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1895, new Class[]{String.class}, Boolean.TYPE);
        // A permission counts as held only when checkSelfPermission returns PERMISSION_GRANTED for
        // the application context.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : ContextCompat.checkSelfPermission(SdkContext.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
