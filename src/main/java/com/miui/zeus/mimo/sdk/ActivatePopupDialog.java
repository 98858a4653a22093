/*
 * Shows a non-cancelable popup dialog over the current top activity, built from an
 * ActivatePopupInfo, and passes its button clicks and its show and dismiss events to a caller's
 * PopupDialogListener. The constructor registers the instance with ListenerRegistry, and dismiss()
 * unregisters it. onStateChanged closes the popup when told the app went to the background. show()
 * builds the view, starts an auto-dismiss timer on it, wraps it in a Dialog whose window is the
 * screen width less side margins, and then displays it. The dialog field is shared by show() and
 * dismiss(), and dismiss() clears it only when the dialog was showing.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.util.decoder.StringDecoder;

public class ActivatePopupDialog implements ActivatePopupController, PopupDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the dialog built by the latest show(). It is set back to null only when dismiss()
     * closes a dialog that is showing.
     */
    private Dialog dialog;

    public ActivatePopupDialog() {
        ListenerRegistry.getInstance().register(this);
    }

    @Override // com.miui.zeus.mimo.sdk.PopupDialog
    public void show(ActivatePopupInfo popupInfo, final PopupDialog.PopupDialogListener listener) {
        // When PatchProxy reports the call as supported through changeQuickRedirect, the hooked
        // code has handled it and the body below is skipped. Every method and callback in this
        // file starts this way.
        if (PatchProxy.proxy(new Object[]{popupInfo, listener}, this, changeQuickRedirect, false, 173,
                new Class[]{ActivatePopupInfo.class, PopupDialog.PopupDialogListener.class}, void.class).isSupported) {
            return;
        }
        // A null info, or no usable top activity below, returns without a word: no dialog is made
        // and the listener gets no callback at all.
        if (popupInfo == null) {
            return;
        }
        Activity topActivity = TopActivityHolder.getInstance().getTopActivity();
        if (topActivity == null || ActivityUtils.isActivityInvalid(topActivity)) {
            return;
        }
        ActivatePopupStyleViewA activatePopupStyleViewA = ActivatePopupStyleViewA.create(topActivity);
        activatePopupStyleViewA.setTitle(buildTitle(popupInfo));
        // The buttons only pass the click on and do not close the dialog, so the listener must
        // call dismiss() if it wants the popup gone.
        activatePopupStyleViewA.setClickCancelBtn(new View.OnClickListener() {
            /* class com.miui.zeus.mimo.sdk.ActivatePopupDialog.AnonymousClass1 */
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 178,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        activatePopupStyleViewA.setClickOpenBtn(new View.OnClickListener() {
            /* class com.miui.zeus.mimo.sdk.ActivatePopupDialog.AnonymousClass2 */
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 179,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        // The timer runs on the view's message queue and calls dismiss() on this object after
        // getAutoDismissDelay() milliseconds, acting on whatever dialog the field holds at that
        // time.
        activatePopupStyleViewA.postDelayed(new Runnable() {
            /* class com.miui.zeus.mimo.sdk.ActivatePopupDialog.AnonymousClass3 */
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 180, new Class[0], void.class).isSupported) {
                    return;
                }
                ActivatePopupDialog.this.dismiss();
            }
        }, popupInfo.getAutoDismissDelay());
        this.dialog = new Dialog(topActivity, Res.MimoDialogStyle);
        this.dialog.setContentView(activatePopupStyleViewA);
        // Listeners are attached before show() so the first onShow callback is not missed.
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            /* class com.miui.zeus.mimo.sdk.ActivatePopupDialog.AnonymousClass4 */
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnShowListener
            public void onShow(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 181,
                        new Class[]{DialogInterface.class}, void.class).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            /* class com.miui.zeus.mimo.sdk.ActivatePopupDialog.AnonymousClass5 */
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 182,
                        new Class[]{DialogInterface.class}, void.class).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // The window size is set after setContentView and before show, so the first layout uses
        // it. Back presses and outside touches are then disabled, so neither can close the popup
        // and it closes through dismiss().
        adjustDialogWindow(this.dialog);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override // com.miui.zeus.mimo.sdk.PopupDialog
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 176, new Class[0], void.class).isSupported) {
            return;
        }
        // Unregistering happens even when no dialog is showing, so a dismiss() before or without
        // show() still undoes the constructor's registration.
        ListenerRegistry.getInstance().unregister(this);
        // A dialog that exists but is not showing stays in the field untouched.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Builds the title by joining decoded text fragments around the popup name. TextUtils.isEmpty
     * treats null as empty, so a null name adds nothing rather than the text null.
     */
    private String buildTitle(@NonNull ActivatePopupInfo popupInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{popupInfo}, this, changeQuickRedirect, false, 174,
                new Class[]{ActivatePopupInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder titleBuilder = new StringBuilder(StringDecoder.decode(new byte[]{}, ""));
        titleBuilder.append(StringDecoder.decode(new byte[]{}, ""));
        titleBuilder.append(TextUtils.isEmpty(popupInfo.getName()) ? "" : popupInfo.getName());
        titleBuilder.append(StringDecoder.decode(new byte[]{}, ""));
        titleBuilder.append(StringDecoder.decode(new byte[]{}, ""));
        return titleBuilder.toString();
    }

    /**
     * Sets the window width to the screen width minus 12 dp on each side and lets the height wrap
     * the content. For a 1080 px screen where 12 dp is 36 px, the width is 1080 - 72 = 1008 px. A
     * missing window or missing attributes leave the default size.
     */
    private void adjustDialogWindow(@NonNull Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 175, new Class[]{Dialog.class},
                void.class).isSupported) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = AndroidUtils.getScreenWidth(SdkContext.getAppContext()) - (AndroidUtils.dpToPx(SdkContext.getAppContext(), 12.0f) * 2);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Closes the popup when the app goes to the background. A return to the foreground does
     * nothing, so the popup does not come back.
     */
    @Override // com.miui.zeus.mimo.sdk.ActivatePopupController
    public void onStateChanged(boolean inBackground) {
        if (PatchProxy.proxy(new Object[]{new Byte(inBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 177,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (inBackground) {
            dismiss();
        }
    }
}
