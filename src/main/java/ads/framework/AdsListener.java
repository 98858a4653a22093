/*
 * Callback base for ad events in which every method has a default body that only writes a debug
 * line under the tag held in TAG, so subclasses override just the events they handle.
 */
package ads.framework;

import android.util.Log;

abstract public class AdsListener {

    /**
     * Static and not final, so reassigning it changes the log tag for every listener.
     */
    public static String TAG = "Ads";

    /**
     * 广告请求成功
     */
    public void onLoaded(String adsId) {
        Log.d(TAG, "onAdsLoaded: " + adsId);
    }

    /**
     * 广告被点击
     */
    public void onClicked(String adsId) {
        Log.d(TAG, "onAdsClicked");
    }

    /**
     * 请求广告数据失败回调
     */
    public void onError(String adsId, int errorCode, String errorMsg) {
        Log.d(TAG, "onAdsError: code = " + errorCode + ", msg = " + errorMsg);
    }

    /**
     * 广告展示
     */
    public void onOpened(String adsId) {
        Log.d(TAG, "onAdsOpened");
    }

    /**
     * 广告被关闭
     */
    public void onClosed(String adsId, boolean success) {
        Log.d(TAG, "onAdsClosed:" + success);
    }

    /**
     * 广告尺寸发生变化
     */
    public void onResize(String adsId, int width, int height) {
        Log.d(TAG, "onAdsResize: " + adsId + ", size = ("
                + width + ", " + height + ")");
    }
}
