package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miui.zeus.mimo.sdk.AdInfoCache;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Shows a web page in a WebView: the URL that AdWebLauncher hands it, or the landing page of the ad that it put in
 * AdInfoCache under the key it hands. With neither there is nothing to show and the activity ends. The extras' names
 * are this activity's own: AdWebLauncher puts its extras under blanked names.
 */
public class WebViewActivity extends Activity {
    /**
     * These are the extras' names.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_AD_KEY = "ad_key";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A URL given directly wins; the ad key is used only when the URL is missing or empty.
        if (TextUtils.isEmpty(url)) {
            BaseAdInfo adInfo = AdInfoCache.get(getIntent().getStringExtra(EXTRA_AD_KEY));
            // An ad not in the cache leaves url null.
            url = adInfo == null ? null : adInfo.getLandingPageUrl();
        }
        if (TextUtils.isEmpty(url)) {
            // The activity ends before any content is set. webView stays null, which onDestroy
            // checks for.
            finish();
            return;
        }
        webView = new WebView(this);
        // the page's links open in this view, not in a browser
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView with the activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
