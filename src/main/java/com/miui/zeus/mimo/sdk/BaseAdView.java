/*
 * Abstract base for ad views laid out as a LinearLayout. Its static factories inflate a layout
 * found through a decoded resource name and cast the layout's root to this type. Subclasses supply
 * the data binding and the three button click hooks.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.util.decoder.StringDecoder;

public abstract class BaseAdView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the layout id through ResourceUtils and inflates it with the given context. The
     * layout's root must be a BaseAdView subclass, or the cast throws ClassCastException.
     */
    public static BaseAdView create(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1264,
                new Class[]{Context.class}, BaseAdView.class);
        if (result.isSupported) {
            return (BaseAdView) result.result;
        }
        return (BaseAdView) ViewFinder.inflate(context, ResourceUtils.getStringResId(StringDecoder.decode(new byte[]{}, "")));
    }

    public static BaseAdView createFrom(ViewGroup root) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{root}, null, changeQuickRedirect, true, 1263,
                new Class[]{ViewGroup.class}, BaseAdView.class);
        if (result.isSupported) {
            return (BaseAdView) result.result;
        }
        // Uses the same resource lookup as create, but inflates through
        // ViewFinder.inflateFromParent with root instead of a bare context. The same cast rule
        // holds.
        return (BaseAdView) ViewFinder.inflateFromParent(root, ResourceUtils.getStringResId(StringDecoder.decode(new byte[]{}, "")));
    }

    public abstract void setClickAbandonBtn(View.OnClickListener listener);

    public abstract void setClickDetailBtn(View.OnClickListener listener);

    public abstract void setContinueCancelBtn(View.OnClickListener listener);

    /**
     * Fills the view from the ad info; each subclass decides which fields it shows.
     */
    public abstract void setData(BaseAdInfo baseAdInfo);
}
