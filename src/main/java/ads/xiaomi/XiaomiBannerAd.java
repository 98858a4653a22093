/*
 * Wraps one Xiaomi MMAdBanner as an AdsHolder shown inside a FrameLayout supplied by addTo. The
 * constructor records the screen width, creates the banner, stores it as tag, then hides and loads
 * it. Every method returns at once when tag is null; otherwise it posts its work to the view's UI
 * thread. load requests an ad only if container is set when its runnable runs. A successful load
 * stores bannerAd and clears shown. show then makes the container visible and displays that ad
 * once, forwarding clicks, dismissals, render errors and the rendered size to the listener.
 */
package ads.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import ads.framework.AdsHolder;
import ads.framework.AdsListener;

public class XiaomiBannerAd extends AdsHolder {
    /**
     * This is the host view given by addTo. It stays null until then, which makes load and
     * hideBanner do nothing.
     */
    public FrameLayout container = null;
    public MMBannerAd bannerAd = null;
    /**
     * Set once the current bannerAd has been shown, and reset on each successful load, so show
     * displays each loaded ad only once.
     */
    public boolean shown = false;
    /**
     * Stays 0 when there is no WindowManager, which gives a reported banner size of 0 by 80 after
     * loading.
     */
    public int screenWidth = 0;

    public XiaomiBannerAd(Activity activity, View view, AdsListener listener, String posId, int x, int y, int width, int height) {
        super(activity, view, listener, "banner", "xiaomi", posId, x, y, width, height);
        WindowManager wm = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        MMAdBanner banner = new MMAdBanner(this.activity, posId);
        banner.onCreate();
        setTag(banner);
        // These calls come after setTag so that they queue real work. load still needs container
        // to be set by the time its runnable runs.
        hideBanner();
        load();
    }

    @Override
    public void addTo(FrameLayout parent) {
        if (tag == null) {
            return;
        }
        // Stored right away rather than inside a posted runnable, so a load already queued by the
        // constructor sees it when it runs.
        container = parent;
        view.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void release() {
        if (tag == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (bannerAd != null) {
                    // Only the loaded ad is destroyed. Clearing bannerAd makes later show calls
                    // skip the SDK until a new load succeeds.
                    bannerAd.destroy();
                    bannerAd = null;
                }
            }
        });
    }

    @Override
    public void hideBanner() {
        if (tag == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    container.setVisibility(View.INVISIBLE);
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
                MMAdBanner banner = (MMAdBanner) tag;
                if (container != null) {
                    // Clears the previous banner's views before the SDK renders a new one into the
                    // same container.
                    container.removeAllViews();
                    MMAdConfig adConfig = new MMAdConfig();
                    adConfig.supportDeeplink = true;
                    adConfig.imageWidth = 640;
                    adConfig.imageHeight = 320;
                    // viewWidth and viewHeight also give the aspect ratio used for the height
                    // reported after loading.
                    adConfig.viewWidth = 600;
                    adConfig.viewHeight = 90;
                    adConfig.setBannerContainer(container);
                    adConfig.setBannerActivity(activity);
                    banner.load(adConfig, new MMAdBanner.BannerAdListener() {
                        @Override
                        public void onBannerAdLoadError(MMAdError error) {
                            listener.onError(adKey, error.errorCode, error.errorMessage);
                        }

                        @Override
                        public void onBannerAdLoaded(List<MMBannerAd> ads) {
                            if (ads != null) {
                                // Only the first ad in the returned list is used.
                                bannerAd = ads.get(0);
                                shown = false;
                                if (bannerAd != null) {
                                    if (tag != null) {
                                        // scale the banner to the screen width
                                        width = screenWidth;
                                        // Example: a screenWidth of 1080 gives 1080*90/600 + 80 =
                                        // 162 + 80 = 242 pixels.
                                        height = screenWidth * adConfig.viewHeight / adConfig.viewWidth + 80;
                                        listener.onResize(adKey, width, height);
                                    }
                                    listener.onLoaded(adKey);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void detachBanner(FrameLayout container) {
        if (tag == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                // The field is qualified with XiaomiBannerAd.this because the container parameter
                // shadows it; the parameter itself is not used.
                if (XiaomiBannerAd.this.container != null) {
                    XiaomiBannerAd.this.container.removeAllViews();
                }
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
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                if (bannerAd != null) {
                    // A repeated show call for the same loaded ad only sets VISIBLE again and does
                    // not call bannerAd.show a second time.
                    if (!shown) {
                        shown = true;
                        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
                            @Override
                            public void onAdClicked() {
                                listener.onClicked(adKey);
                            }

                            @Override
                            public void onAdDismissed() {
                                listener.onClosed(adKey, true);
                            }

                            @Override
                            public void onAdRenderFail(int code, String msg) {
                                listener.onError(adKey, code, msg);
                            }

                            @Override
                            public void onAdShow() {
                                // Reports the container's laid-out size, replacing the estimate
                                // sent by load, before signalling opened.
                                width = container.getWidth();
                                height = container.getHeight();
                                listener.onResize(adKey, width, height);
                                listener.onOpened(adKey);
                            }
                        });
                    }
                }
            }
        });
    }
}
