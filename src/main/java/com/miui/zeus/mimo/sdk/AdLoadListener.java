package com.miui.zeus.mimo.sdk;

import android.view.View;

/**
 * The ad view an AdDialog is shown for: it gives the dialog the parts to point at, its bottom card and that card's
 * download button.
 */
public interface AdLoadListener {
    View getBRCardLayout();

    View getBRCardDownloadView();
}
