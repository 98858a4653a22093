/*
 * Connects a game page in a WebView to native login, payment and ads. The constructor enables
 * JavaScript and exposes this object to the page, and postEvent parses each call and hands it to
 * handleEvent, which dispatches to the login, payment or ads manager given through the setters;
 * each must be set before the page sends an event that uses it. Ad holders made by show or prepare
 * events are kept under the page's adId and looked up by later events for that id. Results arrive
 * through the callback methods and PageAdsListener, each turned into a script by sendToPage.
 */
package ads.framework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge between the game in the WebView and the channel's login, payment and ads.
 * The page calls window.NativeBridge.postEvent(event, json); what comes back later reaches the page's
 * window.onNativeEvent(event, data).
 */
public class WebPageBase implements ResultCallback, AdsResultListener {

    /**
     * Read once, in the constructor, as the name the page calls through.
     */
    public static String BRIDGE_NAME = "NativeBridge";
    /**
     * Read each time sendToPage builds its script.
     */
    public static String PAGE_CALLBACK = "onNativeEvent";
    public static String TAG = "WebPage";

    public AppCompatActivity activity = null;
    public WebView view = null;
    public FrameLayout layout = null;
    public String appName = "";
    public String sdkType = "";
    public String appId = "";
    public AdsBase login = null;
    public GameSdkBase payment = null;
    public AdsManager adsManager = null;
    /**
     * Keyed by the page's adId; a missing adId becomes "" because optString returns "" for an
     * absent key.
     */
    public HashMap<String, AdsHolder> holders = new HashMap<>();
    /**
     * Passed to every AdsManager call, so each ad's callbacks reach the page.
     */
    public AdsListener adsListener = new PageAdsListener();

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WebPageBase(AppCompatActivity activity_, WebView view_, FrameLayout layout_, String appName_, String sdkType_) {
        activity = activity_;
        view = view_;
        layout = layout_;
        appName = appName_;
        sdkType = sdkType_;
        view.getSettings().setJavaScriptEnabled(true);
        // The interface only appears in pages loaded after this call, so the object is built
        // before the URL is loaded, as MainActivity.startGame does.
        view.addJavascriptInterface(this, BRIDGE_NAME);
    }

    public void setAppId(String appId_) {
        appId = appId_;
    }

    public void setLogin(AdsBase login_) {
        login = login_;
    }

    public void setPayment(GameSdkBase payment_) {
        payment = payment_;
    }

    public void setAdsManager(AdsManager adsManager_) {
        adsManager = adsManager_;
    }

    /**
     * Does nothing in this class; handleEvent routes "open_market" here with the page's pkgId and
     * from strings, "" when absent.
     */
    public void openMarket(String pkgId, String from) {

    }

    /**
     * Called by the page: runs one event and returns its answer as JSON text.
     */
    @JavascriptInterface
    public String postEvent(String event, String data) {
        try {
            // Null or empty data becomes an empty object; malformed JSON throws and ends in the
            // catch.
            JSONObject obj = (data == null || data.isEmpty()) ? new JSONObject() : new JSONObject(data);
            JSONObject back = handleEvent(event, obj);
            // handleEvent returns the data it was given, so the page gets back its own request.
            return back == null ? "{}" : back.toString();
        } catch (JSONException e) {
            Log.d(TAG, "postEvent: bad data for " + event);
            // Bad JSON answers "{}" without running the event.
            return "{}";
        }
    }

    public JSONObject handleEvent(String event, JSONObject data) {
        String adId = data.optString("adId");
        // Looked up before the switch, so show, hide, move and release use the holder stored by an
        // earlier show or prepare event.
        AdsHolder holder = holders.get(adId);
        switch (event) {
            case "login_check":
                login.onLoad();
                break;
            case "login":
                login.onShow();
                break;
            case "pay":
                payment.pay(data.optString("productCode"), data.optString("payload"));
                break;
            case "show_banner":
                // putHolder ignores a null holder, so any earlier holder for the same adId stays.
                putHolder(adId, adsManager.showBanner(adsListener, adId));
                break;
            case "prepare_interstitial":
                putHolder(adId, adsManager.prepareInterstitial(adsListener, adId));
                break;
            case "prepare_rewarded":
                putHolder(adId, adsManager.prepareRewarded(adsListener, adId));
                break;
            case "show_ad":
                if (holder != null) holder.show();
                break;
            case "hide_ad":
                // Passes the holder as found, which may be null.
                adsManager.dismissAd(holder);
                break;
            case "move_banner":
                adsManager.moveBanner(holder, data.optInt("x"), data.optInt("y"));
                break;
            case "release_ad":
                if (holder != null) holder.release();
                // Removed even when no holder existed; a later show_ad for this id does nothing
                // until it is prepared again.
                holders.remove(adId);
                break;
            case "open_market":
                openMarket(data.optString("pkgId"), data.optString("from"));
                break;
            default:
                Log.d(TAG, "handleEvent: unknown event " + event);
                break;
        }
        return data;
    }

    public final void putHolder(String adId, AdsHolder holder) {
        if (holder != null) holders.put(adId, holder);
    }

    /**
     * Sends an event to the page's callback, on the UI thread.
     */
    public final void sendToPage(String event, JSONObject data) {
        // The && guard skips the call when the page has not defined its callback. For example,
        // onLoaded with adId b1 gives window.onNativeEvent &&
        // window.onNativeEvent("onLoaded",{"adId":"b1"}).
        final String script = "window." + PAGE_CALLBACK + " && window." + PAGE_CALLBACK + "("
                + JSONObject.quote(event) + "," + data.toString() + ")";
        // evaluateJavascript must run on the UI thread, while JavascriptInterface calls and SDK
        // callbacks may come from other threads.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(script, null);
            }
        });
    }

    public final JSONObject json(Object... pairs) {
        JSONObject obj = new JSONObject();
        try {
            // Reads key/value pairs; a trailing key without a value is dropped, so json("a",1,"b")
            // gives {"a":1}. A null value leaves the key out, as JSONObject.put removes it.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                obj.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
        }
        return obj;
    }

    @Override
    public void onDone(boolean result) {
        sendToPage("onDone", json("result", result));
    }

    @Override
    public void onComplete(boolean result, JSONObject data) {
        sendToPage("onComplete", json("result", result, "data", data));
    }

    @Override
    public void onResult(String ptype, boolean result, String msg) {
        sendToPage("onResult", json("ptype", ptype, "result", result, "msg", msg));
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both receive every activity result, each only when set.
        if (login != null) login.onActivityResult(requestCode, resultCode, data);
        if (payment != null) payment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands every ad callback on to the page, with its ad id.
     */
    public class PageAdsListener extends AdsListener {
        @Override
        public void onLoaded(String adsId) {
            sendToPage("onLoaded", json("adId", adsId));
        }

        @Override
        public void onClicked(String adsId) {
            sendToPage("onClicked", json("adId", adsId));
        }

        @Override
        public void onError(String adsId, int errorCode, String errorMsg) {
            // The error code and message reach the page alongside the ad id.
            sendToPage("onError", json("adId", adsId, "errorCode", errorCode, "errorMsg", errorMsg));
        }

        @Override
        public void onOpened(String adsId) {
            sendToPage("onOpened", json("adId", adsId));
        }

        @Override
        public void onClosed(String adsId, boolean success) {
            sendToPage("onClosed", json("adId", adsId, "success", success));
        }

        @Override
        public void onResize(String adsId, int width, int height) {
            sendToPage("onResize", json("adId", adsId, "width", width, "height", height));
        }
    }
}
