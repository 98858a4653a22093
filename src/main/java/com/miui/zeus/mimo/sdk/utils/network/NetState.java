package com.miui.zeus.mimo.sdk.utils.network;

/**
 * The kind of network the device is on, as NetworkUtils classifies it.
 */
public enum NetState {
    WIFI,
    MN2G,
    MN3G,
    MN4G,
    NONE
}
