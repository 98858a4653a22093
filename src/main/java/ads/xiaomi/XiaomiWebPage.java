/*
 * Xiaomi web page host. The constructor records the app id and privacy callback, calls
 * MiCommplatform onUserAgreed for the activity, and installs the Xiaomi login, payment and ads
 * provider. handleEvent intercepts only show_privacy_page and passes every other event to the base
 * class.
 */
package ads.xiaomi;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;

import ads.framework.WebPageBase;

public class XiaomiWebPage extends WebPageBase {
    public PrivacyPageListener callback = null;

    public XiaomiWebPage(AppCompatActivity activity, WebView view, FrameLayout layout, PrivacyPageListener callback, String appName, String appId) {
        super(activity, view, layout, appName, "xiaomi");
        super.setAppId(appId);
        this.callback = callback;
        MiCommplatform.getInstance().onUserAgreed(this.activity);
        setLogin(new XiaomiLogin(activity, this));
        setPayment(new XiaomiPayment(activity, this));
        setAdsManager(new XiaomiAdProvider(activity, view, layout, appId));
    }

    @Override
    public void openMarket(String pkgId, String from) {
        // Opens the Xiaomi store details page for pkgId with an ACTION_VIEW intent; from is not
        // used.
        String url = "https://app.mi.com/details?id=" + pkgId;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    @Override
    public JSONObject handleEvent(String event, JSONObject data) {
        if (event.equals("show_privacy_page")) {
            // callback must be non-null here; the event is answered with an empty JSON object.
            callback.onShowPrivacyPage();
            return new JSONObject();
        }
        // The base class's return value is discarded, and the caller gets back its own data
        // object.
        super.handleEvent(event, data);
        return data;
    }
}
