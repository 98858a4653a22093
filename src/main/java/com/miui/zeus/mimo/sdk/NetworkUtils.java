/*
 * Static helpers that read the device's network state. getLocalIp walks the network interfaces for
 * the first non-loopback IPv4 address, and getEncodedIp wraps it in Base64. getNetworkSubtype
 * reduces the active connection to one int, and netStateOf maps that int to a NetState. isWifi,
 * is4G and getNetStateName go through that chain, while isNetworkConnected asks
 * ConnectivityManager directly. Failures are caught and turned into null, an empty string,
 * TYPE_UNKNOWN or true rather than thrown.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.NetState;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

@SuppressLint({"HardwareIds, MissingPermission"})
public final class NetworkUtils {
    // Equal to TelephonyManager's unknown subtype (0), so it reaches netStateOf's default branch
    // and maps to NONE.
    public static final int TYPE_UNKNOWN = 0;
    // Negative so it cannot collide with a TelephonyManager subtype, which getNetworkSubtype
    // returns in the same int.
    public static final int TYPE_WIFI = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    private NetworkUtils() {
    }

    public static String getEncodedIp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2850, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String localIp = getLocalIp();
        // No usable address gives null here; a failure while encoding gives an empty string
        // instead.
        if (TextUtils.isEmpty(localIp)) {
            return null;
        }
        try {
            // Encodes the bytes in the platform default charset, and NO_WRAP keeps the Base64 text
            // on one line.
            localIp = Base64.encodeToString(localIp.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            localIp = "";
        }
        return localIp;
    }

    public static String getLocalIp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2851, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Interfaces and their addresses are visited in the order the system lists them and
            // the first match wins, so a device with several IPv4 interfaces reports only one.
            Iterator interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (interfaces.hasNext()) {
                Iterator addresses = Collections.list(((NetworkInterface) interfaces.next()).getInetAddresses()).iterator();
                while (addresses.hasNext()) {
                    InetAddress inetAddress = (InetAddress) addresses.next();
                    // IPv6 and loopback addresses are skipped.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
            // Reached when no interface has a matching address; any exception during the walk also
            // gives null.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // Returns TYPE_WIFI for unmetered networks, the mobile subtype for cellular ones, TYPE_UNKNOWN otherwise.
    public static int getNetworkSubtype(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2857,
                new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // The metered check comes before the type check. Any unmetered connection, Wi-Fi or
            // not, therefore reports TYPE_WIFI, and only metered mobile links report their
            // subtype.
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                return TYPE_UNKNOWN;
            } else if (!connectivityManager.isActiveNetworkMetered()) {
                return TYPE_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return networkInfo.getSubtype();
            } else {
                // Metered connections that are not mobile.
                return TYPE_UNKNOWN;
            }
        } catch (Exception e) {
            // Any exception, such as from a null context, gives TYPE_UNKNOWN.
            return TYPE_UNKNOWN;
        }
    }

    public static boolean is4G(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2853,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True for LTE and NR subtypes alike, since netStateOf maps both to MN4G.
        return NetState.MN4G.equals(getNetState(context));
    }

    public static boolean isNetworkConnected(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2854,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""))).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            // When the state cannot be read, the network is treated as connected.
            return true;
        }
    }

    public static boolean isWifi(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2852,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True for any unmetered active network, because getNetworkSubtype reports every such
        // network as TYPE_WIFI.
        return NetState.WIFI.equals(getNetState(context));
    }

    private static NetState getNetState(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2856,
                new Class[]{Context.class}, NetState.class);
        if (result.isSupported) {
            return (NetState) result.result;
        }
        return netStateOf(getNetworkSubtype(context));
    }

    // Maps the value from getNetworkSubtype to a generation: TYPE_WIFI goes to WIFI and the listed
    // TelephonyManager subtypes to MN2G, MN3G or MN4G. Anything else, TYPE_UNKNOWN included, goes
    // to NONE; for example NETWORK_TYPE_HSPAP gives MN3G.
    private static NetState netStateOf(int type) {
        switch (type) {
            case TYPE_WIFI:
                return NetState.WIFI;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetState.MN2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetState.MN3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetState.MN4G;
            default:
                return NetState.NONE;
        }
    }

    public static String getNetStateName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2855,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the enum constant's name, so callers see NONE when offline or on an unrecognized
        // subtype.
        return getNetState(context).name();
    }
}
