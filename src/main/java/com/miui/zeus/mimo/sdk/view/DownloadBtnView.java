package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.airmpoint.solitaire.cn.mi.R;
import com.miui.zeus.mimo.sdk.PackageResolver;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.ViewFinder;

/**
 * An ad's download button: its text says the download's state, and its text size follows the button's pulse. Bound to
 * an ad, it says Download for an app not installed yet and Details otherwise; its clicks are reported as the button's.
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

    // isTopCard: the button of the top card; the texts are the same on both cards
    public void bind(BaseAdInfo adInfo, boolean isTopCard, boolean clickable) {
        // The text is chosen once per bind. It shows Details when the ad is null, is not an app
        // download, or its app is already installed. An install after binding changes the text
        // only on the next bind.
        setText(canDownload(adInfo) ? R.string.mimo_reward_download : R.string.mimo_reward_detail);
        setClickable(clickable);
        // The click area is set on every bind, whatever the clickable flag is.
        ViewFinder.setClickArea(this, ClickAreaType.TYPE_CPM_BUTTON);
    }

    // the ad is an app's that is not installed
    public boolean canDownload(BaseAdInfo adInfo) {
        // Short-circuits, so the package lookup runs only for a non-null app-download ad.
        return adInfo != null && adInfo.isAppDownloadAd() && !PackageResolver.isPackageInstalled(getContext(), adInfo.getPackageName());
    }
}
