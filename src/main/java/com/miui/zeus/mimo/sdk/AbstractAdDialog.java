/*
 * Base for ad dialogs that watch market download broadcasts for the ad's app package while they
 * are shown. show registers a fresh DownloadReceiverManager with this object as its
 * InstallListener, and dismiss unregisters it. The download-start callback posts dismiss, so the
 * dialog closes once a download begins. The remaining listener callbacks are empty, so subclasses
 * override only the ones they need. splitGuideToast turns the ad's guide toast text into a title
 * and body pair for display.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.string.codec.StringDecoder;

public abstract class AbstractAdDialog implements AdDialog, InstallListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receiver for the current show. It is null before show, after dismiss, or when show got a
     * null argument, and it holds the Activity used to register.
     */
    public DownloadReceiverManager downloadReceiver;

    @Override
    public void show(Activity activity, BaseAdInfo baseAdInfo, MainPageTemplate mainTemplate, AdDialog.Callback callback) {
        // A patch handler that reports the call as supported replaces the whole body; the same
        // gate opens the other non-empty methods of this file.
        if (PatchProxy.proxy(new Object[]{activity, baseAdInfo, mainTemplate, callback}, this, changeQuickRedirect, false, 1225, new Class[]{Activity.class, BaseAdInfo.class, MainPageTemplate.class, AdDialog.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity != null && baseAdInfo != null && mainTemplate != null) {
            // The previous receiver is unregistered first, so repeated show calls do not leave an
            // older registration attached to an Activity.
            DownloadReceiverManager downloadReceiverManager = this.downloadReceiver;
            if (downloadReceiverManager != null) {
                downloadReceiverManager.unregister();
                this.downloadReceiver = null;
            }
            this.downloadReceiver = new DownloadReceiverManager(activity);
            this.downloadReceiver.register(baseAdInfo.getPackageName(), this);
        }
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1227, new Class[0], Void.TYPE).isSupported) {
            DownloadReceiverManager downloadReceiverManager = this.downloadReceiver;
            if (downloadReceiverManager != null) {
                downloadReceiverManager.unregister();
                this.downloadReceiver = null;
            }
        }
    }

    @Override
    public void onDownloadStarted(DownloadTask downloadTask) {
        if (!PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 1226, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            // Dismissal is deferred through MainThreadPoster instead of running inside the
            // callback, since dismiss also unregisters the receiver that is delivering this event.
            MainThreadPoster.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1229, new Class[0], Void.TYPE).isSupported) {
                        AbstractAdDialog.this.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onAdDismiss() {
    }

    @Override
    public void onDownloadProgress(DownloadTask downloadTask, int progress) {
    }

    @Override
    public void onDownloadPaused(DownloadTask downloadTask) {
    }

    @Override
    public void onDownloadFailed(DownloadTask downloadTask, int errorCode) {
    }

    @Override
    public void onDownloadCompleted(DownloadTask downloadTask, String filePath) {
    }

    @Override
    public void onInstallFailed(int errorCode) {
    }

    @Override
    public void onInstallStart() {
    }

    @Override
    public void onInstallSuccess() {
    }

    @Override
    public void onAdMessage(String message) {
    }

    /**
     * Splits the guide toast text on a decoded separator into {title, text}, with an empty string
     * standing in for a missing part. It returns null when the text is empty, the split yields
     * nothing, or both parts are empty. For example, text with no separator gives a one-element
     * split, so the result is {text, ""}; only the first two pieces are used.
     */
    public String[] splitGuideToast(BaseAdInfo baseAdInfo) {
        String[] split;
        String rawText;
        String title;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 1228, new Class[]{BaseAdInfo.class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        String guideToastText = baseAdInfo.getGuideToastText();
        String text;
        // String.split drops trailing empty pieces, so text made only of separators gives a
        // zero-length array.
        if (TextUtils.isEmpty(guideToastText) || (split = guideToastText.split(StringDecoder.decode(new byte[]{}, ""))).length <= 0) {
            return null;
        }
        String rawTitle = split[0];
        if (split.length > 1) {
            rawText = split[1];
        } else {
            rawText = null;
        }
        if (TextUtils.isEmpty(rawTitle) && TextUtils.isEmpty(rawText)) {
            return null;
        }
        if (!TextUtils.isEmpty(rawTitle)) {
            title = rawTitle;
        } else {
            title = "";
        }
        if (!TextUtils.isEmpty(rawText)) {
            text = rawText;
        } else {
            text = "";
        }
        return new String[]{title, text};
    }
}
