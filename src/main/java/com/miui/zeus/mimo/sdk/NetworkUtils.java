package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
    public static final int TYPE_UNKNOWN = 0;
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
        if (TextUtils.isEmpty(localIp)) {
            return null;
        }
        try {
            localIp = Base64.encodeToString(localIp.getBytes(), 2);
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
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                Iterator it2 = Collections.list(((NetworkInterface) it.next()).getInetAddresses()).iterator();
                while (it2.hasNext()) {
                    InetAddress inetAddress = (InetAddress) it2.next();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        String hostAddress = inetAddress.getHostAddress();
                        return hostAddress;
                    }
                }
            }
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
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                return 0;
            } else if (!connectivityManager.isActiveNetworkMetered()) {
                return -1;
            } else if (networkInfo.getType() == 0) {
                int subtype = networkInfo.getSubtype();
                return subtype;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean is4G(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2853,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean equals = NetState.MN4G.equals(getNetState(context));
        return equals;
    }

    public static boolean isNetworkConnected(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2854,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""))).getActiveNetworkInfo();
            boolean z = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            return z;
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isWifi(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2852,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean equals = NetState.WIFI.equals(getNetState(context));
        return equals;
    }

    private static NetState getNetState(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2856,
                new Class[]{Context.class}, NetState.class);
        if (result.isSupported) {
            return (NetState) result.result;
        }
        NetState netStateOf = netStateOf(getNetworkSubtype(context));
        return netStateOf;
    }

    private static NetState netStateOf(int type) {
        switch (type) {
            case -1:
                return NetState.WIFI;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return NetState.MN2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return NetState.MN3G;
            case 13:
            case 20:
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
        String name = getNetState(context).name();
        return name;
    }
}
