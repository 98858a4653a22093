/*
 * Base for game SDK integrations that holds the activity and a result listener. onData and pay
 * throw NullPointerException unless overridden, and onActivityResult does nothing. The sdkType
 * argument is not stored.
 */
package ads.framework;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class GameSdkBase {
    public Activity activity = null;
    public AdsResultListener listener = null;

    public GameSdkBase(String sdkType, Activity activity_, AdsResultListener callback) {
        activity = activity_;
        listener = callback;
    }

    public void onData(JSONObject data) {
        throw new NullPointerException();
    }

    public void pay(String ptype, String data) {
        throw new NullPointerException();
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }
}
