// Stand-in for Xiaomi's OneTrack analytics service (com.xiaomi.onetrack).
// Nothing is sent anywhere: each call is written to the log.
package com.xiaomi.onetrack;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class OneTrack {

    private static final String TAG = "OneTrack";

    public enum Mode {
        SDK
    }

    private OneTrack() {
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        Log.d(TAG, "createInstance " + configuration);
        return new OneTrack();
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        Log.d(TAG, "setAccessNetworkEnable " + enable);
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        Log.d(TAG, "setCustomPrivacyPolicyAccepted " + accepted);
    }

    public void track(String eventName, Map<String, Object> params) {
        Log.d(TAG, "track " + eventName + " " + params);
    }

    public void adTrack(String eventName, Map<String, Object> params) {
        Log.d(TAG, "adTrack " + eventName + " " + params);
    }

    public void adTrack(String eventName, Map<String, Object> params, List<String> monitorUrls) {
        Log.d(TAG, "adTrack " + eventName + " " + params + " " + monitorUrls);
    }
}
