package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An ad's download button: its text says the download's state, and its text size follows the button's pulse.
 */
public class DownloadBtnView extends TextView {

    public DownloadBtnView(Context context) {
        super(context);
    }

    public DownloadBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTextSize(int unit, float size) {
        setTextSize(unit, size);
    }
}
