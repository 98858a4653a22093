/*
 * Routes ad requests whose provider string is "xiaomi" to the Xiaomi banner, interstitial and
 * rewarded holders, and hands every other provider to the AdsManager base. The constructor starts
 * the Xiaomi mediation SDK with the app id, then measures the display once. It keeps three
 * numbers: the usable height, the full physical height and the status bar height. Only moveBanner
 * uses them, to rescale vertical banner positions before the base class applies them.
 */
package ads.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import ads.framework.AdsHolder;
import ads.framework.AdsListener;
import ads.framework.AdsManager;

public class XiaomiAdProvider extends AdsManager {
    public String appId = "";
    /**
     * The defaults of 1 for both heights and 0 for the status bar make moveBanner return y
     * unchanged (y*(1-0)/1) when no WindowManager is available. They also avoid a zero divisor
     * before measuring.
     */
    public int screenHeight = 1;
    public int realScreenHeight = 1;
    public int statusBarHeight = 0;

    public XiaomiAdProvider(Activity activity, View view, FrameLayout layout, String appId) {
        super(activity, view, layout);
        this.appId = appId;

        // 广告初始化
        MIMOAdSdkConfig sdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .build();
        // Debug output is off, and the init outcome is only logged, so callers get no signal when
        // mediation setup fails.
        MiMoNewSdk.init(this.activity, this.appId, "Game", sdkConfig, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int code) {
                MLog.d("ADS", "mediation config init failed");
            }

            @Override
            public void onSuccess() {
                MLog.d("ADS", "mediation config init success");
            }
        });

        WindowManager wm = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;

            DisplayMetrics realDm = new DisplayMetrics();
            // getRealMetrics counts the area taken by system decorations, which getMetrics leaves
            // out.
            wm.getDefaultDisplay().getRealMetrics(realDm);
            realScreenHeight = realDm.heightPixels;

            // The platform dimen is looked up by name; when it is absent the id is 0 and
            // statusBarHeight stays 0.
            int resId = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeight = this.activity.getResources().getDimensionPixelSize(resId);
            }

            Log.d("\u3010AdsEnv\u3011", "DMSize:" + ("(" + dm.widthPixels + "," + dm.heightPixels + ") den:" + dm.density));
            Log.d("\u3010AdsEnv\u3011", "DMRSize:" + ("(" + realDm.widthPixels + "," + realDm.heightPixels + ") den:" + realDm.density));
            Log.d("\u3010AdsEnv\u3011", "StatusBarH:" + statusBarHeight);
        }
    }

    @Override
    public void preload(String provider) {
        // provider must be non-null because equals is called on it. Xiaomi slots are skipped here
        // because each Xiaomi holder starts loading in its own constructor.
        if (provider.equals("xiaomi")) {
            return;
        }
        super.preload(provider);
    }

    @Override
    public AdsHolder createBanner(Activity activity, View view, AdsListener listener, String provider, String posId, int x, int y, int width, int height) {
        // Xiaomi banners get the requested rectangle; other providers fall through to the base
        // factory.
        if (provider.equals("xiaomi")) {
            return new XiaomiBannerAd(activity, view, listener, posId, x, y, width, height);
        }
        return super.createBanner(activity, view, listener, provider, posId, x, y, width, height);
    }

    @Override
    public AdsHolder createInterstitial(Activity activity, View view, AdsListener listener, String provider, String posId) {
        if (provider.equals("xiaomi")) {
            return new XiaomiInterstitialAd(activity, view, listener, posId);
        }
        return super.createInterstitial(activity, view, listener, provider, posId);
    }

    @Override
    public AdsHolder createRewarded(Activity activity, View view, AdsListener listener, String provider, String posId) {
        if (provider.equals("xiaomi")) {
            return new XiaomiRewardVideoAd(activity, view, listener, posId);
        }
        return super.createRewarded(activity, view, listener, provider, posId);
    }

    /**
     * Example: with screenHeight 2200, realScreenHeight 2340 and statusBarHeight 80, y=100 becomes
     * 100*2260/2200 = 102 after integer division. x is passed through untouched.
     */
    @Override
    public boolean moveBanner(AdsHolder holder, int x, int y) {
        // scale y from the usable screen height to the real screen height without the status bar
        return super.moveBanner(holder, x, y * (realScreenHeight - statusBarHeight) / screenHeight);
    }
}
