/*
 * Wraps a Xiaomi full-screen interstitial as an AdsHolder. The position spec is split into a type
 * and a position id. For the types comm and video, the constructor creates the SDK object, stores
 * it as tag and starts loading. For any other type, tag stays null and every method returns
 * without doing anything. load runs on the view's UI thread, requests a portrait 1080x1920 ad and
 * keeps the result in interstitialAd. show attaches an interaction listener to that ad and
 * displays it, turning its callbacks into listener events.
 */
package ads.xiaomi;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ads.framework.AdsHolder;
import ads.framework.AdsListener;

public class XiaomiInterstitialAd extends AdsHolder {
    /**
     * These constants are public, static and not final; the constructor compares the parsed type
     * against their current values.
     */
    public static String TYPE_COMM = "comm";
    public static String TYPE_VIDEO = "video";

    public String interstitialType = TYPE_COMM;
    public MMFullScreenInterstitialAd interstitialAd = null;

    public XiaomiInterstitialAd(Activity activity, View view, AdsListener listener, String posIdSpec) {
        super(activity, view, listener, "interstitial", "xiaomi", posIdSpec);
        // format: "<type>><posId>"
        String[] posIds = posIdSpec.split(">");
        // Example: "video>123" gives type "video" and posId "123". A spec without ">" makes
        // posIds[1] throw ArrayIndexOutOfBoundsException, and any text after a second ">" is
        // dropped.
        interstitialType = posIds[0];
        // The base constructor received the whole spec, while the posId field and the SDK get only
        // the part after the separator.
        posId = posIds[1];
        if (interstitialType.equals(TYPE_VIDEO)) {
            MMAdFullScreenInterstitial ad = new MMAdFullScreenInterstitial(this.activity, posId);
            ad.onCreate();
            setTag(ad);
            load();
        } else if (interstitialType.equals(TYPE_COMM)) {
            MMAdFullScreenInterstitial ad = new MMAdFullScreenInterstitial(this.activity, posId);
            ad.onCreate();
            setTag(ad);
            load();
        }
    }

    @Override
    public void release() {
        if (tag == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    // Clearing the reference makes a later show do nothing until a new load
                    // completes.
                    interstitialAd.onDestroy();
                    interstitialAd = null;
                }
            }
        });
    }

    @Override
    public void load() {
        if (tag == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                adConfig.imageWidth = 1080;
                adConfig.imageHeight = 1920;
                adConfig.viewWidth = 1080;
                adConfig.viewHeight = 1920;
                // Vertical orientation matches the portrait 1080x1920 image and view sizes set
                // above.
                adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                adConfig.setInsertActivity(activity);
                MMAdFullScreenInterstitial fullScreenInterstitial = (MMAdFullScreenInterstitial) tag;
                fullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                        listener.onError(adKey, error.errorCode, error.errorMessage);
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        interstitialAd = mmFullScreenInterstitialAd;
                        // onLoaded fires only when the SDK hands back an ad, so listeners never
                        // hear of a load that show would skip.
                        if (interstitialAd != null) {
                            listener.onLoaded(adKey);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        if (tag == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    // The interaction listener is attached just before showAd so the callbacks of
                    // this display reach the listener.
                    interstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            listener.onOpened(adKey);
                        }

                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            listener.onClosed(adKey, true);
                        }

                        // Video completion is not forwarded. Only onAdClosed (true) and
                        // onAdVideoSkipped (false) report the end of the display.
                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            listener.onClosed(adKey, false);
                        }

                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            listener.onClicked(adKey);
                        }

                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                            listener.onError(adKey, code, msg);
                        }
                    });
                    interstitialAd.showAd(activity);
                }
            }
        });
    }
}
