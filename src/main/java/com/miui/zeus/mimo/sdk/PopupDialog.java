package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;

/**
 * A dialog that shows one activation pop-up and reports what the user does with it.
 */
public interface PopupDialog {
    void show(ActivatePopupInfo popupInfo, PopupDialogListener listener);

    void dismiss();

    interface PopupDialogListener {
        void onOpenClick(View view);

        void onCancelClick(View view);

        void onShow();

        void onDismiss();
    }
}
