package com.miui.zeus.mimo.sdk.activate;

import com.miui.zeus.mimo.sdk.ActivatePopupDialog;
import com.miui.zeus.mimo.sdk.PopupDialog;

/**
 * The looks an activation pop-up can have, by the style number its ActivatePopupInfo carries.
 */
public enum ActivatePopupStyleType {
    POPUP_A;

    // An unknown style number gets the first style.
    public static ActivatePopupStyleType typeOf(int styleType) {
        for (ActivatePopupStyleType type : values()) {
            // The style number is the constant's position, so POPUP_A is 0. Reordering the
            // constants changes which number picks which style.
            if (type.ordinal() == styleType) {
                return type;
            }
        }
        return POPUP_A;
    }

    public PopupDialog create() {
        // Every style builds the same ActivatePopupDialog.
        return new ActivatePopupDialog();
    }
}
