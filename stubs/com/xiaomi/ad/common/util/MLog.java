// Stand-in for the ad-mediation SDK's logger (com.xiaomi.ad.common.util.MLog): hands on to android.util.Log.
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
