package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * A dialog shown over an ad's activity for one ad (the reward video's install guide); its callback hears it shown
 * and dismissed.
 */
public interface AdDialog {
    void show(Activity activity, BaseAdInfo baseAdInfo, MainPageTemplate mainTemplate, Callback callback);

    void dismiss();

    interface Callback {
        void onShown();

        void onDismiss();
    }
}
