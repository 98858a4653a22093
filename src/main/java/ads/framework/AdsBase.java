/*
 * Base for ad implementations that keeps the hosting activity and a result callback. onLoad and
 * onShow throw NullPointerException unless a subclass overrides them, while onHide and
 * onActivityResult do nothing. The adsType argument is not stored.
 */
package ads.framework;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class AdsBase {

    public AppCompatActivity activity = null;
    public ResultCallback listener = null;

    public AdsBase(String adsType, AppCompatActivity activity_, ResultCallback callback) {
        activity = activity_;
        listener = callback;
    }

    public void onLoad() {
        throw new NullPointerException();
    }

    public void onShow() {
        throw new NullPointerException();
    }

    public void onHide() {

    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }
}
