// Stand-in for Xiaomi's OneTrack analytics service (com.xiaomi.onetrack).
// Each call is written to the log; the events go nowhere else. An ad event's monitor URLs (the ad's
// own third-party trackers) are requested, as the service does, with a GET each on the calling thread.
package com.xiaomi.onetrack;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
        for (String url : monitorUrls) {
            requestMonitorUrl(url);
        }
    }

    private static void requestMonitorUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    in.readAllBytes();
                }
            }
            Log.d(TAG, "monitor " + url + " " + status);
        } catch (Exception e) {
            Log.w(TAG, "monitor " + url + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
