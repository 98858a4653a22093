/*
 * Hosts the game in a full-screen WebView with a banner container over its top, and starts the
 * game only after the privacy dialog has been agreed to. startGame builds the XiaomiWebPage bridge
 * before it loads the start page. A non-null page marks the game as started, so a later agreement
 * does not start it twice. Activity results are forwarded to the bridge.
 */
package com.airmpoint.solitaire.cn.mi;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ads.xiaomi.PrivacyPageListener;
import ads.xiaomi.XiaomiWebPage;
import privacy.dialog.PrivacyDialog;

public class MainActivity extends AppCompatActivity implements PrivacyPageListener {

    public static String startPage = "file:///android_asset/index.html";

    public FrameLayout root = null;
    public WebView webView = null;
    public FrameLayout bannerLayout = null;
    public XiaomiWebPage page = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        root = new FrameLayout(this);
        webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bannerLayout = new FrameLayout(this);
        // Added second so banners draw over the WebView, at the top with the height of their
        // content.
        root.addView(bannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // An earlier agreement starts the game at once; otherwise the dialog, with quitting
        // allowed, must be agreed to first.
        if (PrivacyDialog.hasAgreed(this)) {
            startGame();
        } else {
            showPrivacy(true);
        }
    }

    public void startGame() {
        // Built before loadUrl so the page sees the bridge object when it loads.
        page = new XiaomiWebPage(this, webView, bannerLayout, this, getString(R.string.app_name),
                getString(R.string.xiaomi_app_id));
        webView.loadUrl(startPage);
    }

    public void showPrivacy(final boolean allowQuit) {
        // Posting runs the dialog on the UI thread after the current work, whether the call comes
        // from onCreate or the page's callback.
        root.post(new Runnable() {
            @Override
            public void run() {
                PrivacyDialog dialog = new PrivacyDialog(MainActivity.this, allowQuit, new PrivacyDialog.OnAgreeListener() {
                    @Override
                    public void onAgreed(boolean agreed) {
                        // The page == null check stops a second agreement, from the dialog opened
                        // in game, from making a second bridge.
                        if (agreed && page == null) startGame();
                    }
                });
                dialog.toggle(root);
            }
        });
    }

    @Override
    public void onShowPrivacyPage() {
        // Opened from inside the game, where quitting is not offered.
        showPrivacy(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the game starts, so results that arrive before it are only handled by the
        // superclass.
        if (page != null) page.onActivityResult(requestCode, resultCode, data);
    }
}
