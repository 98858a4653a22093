/*
 * Opens an in-app WebViewActivity either for a plain URL or for an ad's landing page. Both public
 * entry points check their input, log, and call startWebViewActivity, which reports back as a
 * boolean and turns any exception into false. The ad info goes into AdInfoCache and the download
 * listener into DownloadListenerRegistry under caller-supplied keys, and only those keys travel as
 * intent extras. Every method first asks PatchProxy.proxy and, when it reports isSupported, uses
 * that result instead of its own body.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public final class AdWebLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringDecoder.decode(new byte[0], "");

    public static boolean openUrl(Context context, String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 2709, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // TextUtils.isEmpty treats null and "" alike, so either one returns false without
            // starting anything.
            if (context == null || TextUtils.isEmpty(url)) {
                return false;
            }
            AppLog.debug(TAG, StringDecoder.decode(new byte[0], ""));
            // Only the URL is passed; with the key, info and listener null, startWebViewActivity
            // adds none of those extras.
            startWebViewActivity(context, url, null, null, null, null);
            return true;
        } catch (Exception e) {
            // A failure from startActivity, such as ActivityNotFoundException, is logged and
            // reported as false instead of reaching the caller.
            AppLog.error(TAG, StringDecoder.decode(new byte[0], ""), e);
            return false;
        }
    }

    public static boolean openAdLandingPage(Context context, String adKey, BaseAdInfo adInfo, String listenerKey, BaseMimoDownloadListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, adKey, adInfo, listenerKey, listener}, null, changeQuickRedirect, true, 2710, new Class[]{Context.class, String.class, BaseAdInfo.class, String.class, BaseMimoDownloadListener.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (context == null || adInfo == null) {
            return false;
        }
        try {
            // The landing page URL is only checked here; it is not put in the intent, so the
            // activity receives just the ad key.
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return false;
            }
            AppLog.debug(TAG, StringDecoder.decode(new byte[0], ""));
            // If adKey is empty, startWebViewActivity neither caches adInfo nor adds the key, yet
            // this method still returns true.
            startWebViewActivity(context, null, adKey, adInfo, listenerKey, listener);
            return true;
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder.decode(new byte[0], ""), e);
            return false;
        }
    }

    /**
     * Does nothing when context is null; otherwise builds the intent from whichever arguments are
     * present.
     */
    private static void startWebViewActivity(Context context, String landingPageUrl, String adKey, BaseAdInfo adInfo, String listenerKey, BaseMimoDownloadListener listener) {
        if (!PatchProxy.proxy(new Object[]{context, landingPageUrl, adKey, adInfo, listenerKey, listener}, null, changeQuickRedirect, true, 2711, new Class[]{Context.class, String.class, String.class, BaseAdInfo.class, String.class, BaseMimoDownloadListener.class}, Void.TYPE).isSupported && context != null) {
            Intent intent = new Intent(context, WebViewActivity.class);
            if (!TextUtils.isEmpty(landingPageUrl)) {
                intent.putExtra(StringDecoder.decode(new byte[0], ""), landingPageUrl);
            }
            // Both the key and the info are needed. The entry is cached before the extra is added
            // so it exists by the time the activity reads the key.
            if (!(TextUtils.isEmpty(adKey) || adInfo == null)) {
                AdInfoCache.put(adKey, adInfo);
                intent.putExtra(StringDecoder.decode(new byte[0], ""), adKey);
            }
            // The listener is registered under listenerKey, and only the key crosses the intent
            // boundary.
            if (!(TextUtils.isEmpty(listenerKey) || listener == null)) {
                DownloadListenerRegistry.getInstance().register(listenerKey, listener);
                intent.putExtra(StringDecoder.decode(new byte[0], ""), listenerKey);
            }
            // This fixed extra is added on every launch.
            intent.putExtra(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""));
            // A non-Activity context, such as the application, must add FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
