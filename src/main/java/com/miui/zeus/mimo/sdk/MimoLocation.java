/*
 * Holds one latitude and longitude pair, set once in the constructor and read through the two
 * getters.
 */
package com.miui.zeus.mimo.sdk;

/**
 * A position as LocationTracker delivers it.
 */
public class MimoLocation {
    private final double latitude;
    private final double longitude;

    public MimoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
