/*
 * Base splash-content layout that adjusts views supplied by its subclass. After inflation it calls
 * initViews, then on API 21+ clips the content-info view to a rounded outline. sizeImagesToContent
 * gives the image and its container the content-info view's measured height with a 3:2 or 16:9
 * width, so it needs a prior measure pass. Each public method runs its body only when
 * PatchProxy.proxy does not report the call as supported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public abstract class SplashContentLayout extends EventRecordRelativeLayout implements SplashImageHost {
    /**
     * Shared by every PatchProxy.proxy call in this class, each passing its own method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public SplashContentLayout(Context context) {
        super(context);
    }

    public SplashContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void sizeImagesToContent(int adHeight, int drawerAnchor, SplashResType splashResType) {
        if (!PatchProxy.proxy(new Object[]{new Integer(adHeight), new Integer(drawerAnchor), splashResType}, this, changeQuickRedirect, false, 1517, new Class[]{Integer.TYPE, Integer.TYPE, SplashResType.class}, Void.TYPE).isSupported) {
            ViewGroup infoView = getContentInfoView();
            if (infoView == null) {
                return;
            }
            // Measured height stays 0 until a layout pass has measured the view, so calling
            // earlier leaves both sizes untouched.
            int height = infoView.getMeasuredHeight();
            if (height <= 0) {
                return;
            }
            ImageView imageView = getImageView();
            if (imageView != null) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Multiplying before dividing keeps precision: height 300 gives 450 for TYPE_3X2
                // and 4800/9 = 533 (truncated) for any other type.
                if (splashResType == SplashResType.TYPE_3X2) {
                    params.width = height * 3 / 2;
                } else {
                    params.width = height * 16 / 9;
                }
                params.height = height;
                imageView.setLayoutParams(params);
            }
            ViewGroup imageContainerView = getImageContainer();
            if (imageContainerView != null) {
                ViewGroup.LayoutParams containerParams = imageContainerView.getLayoutParams();
                if (splashResType == SplashResType.TYPE_3X2) {
                    containerParams.width = height * 3 / 2;
                } else {
                    containerParams.width = height * 16 / 9;
                }
                containerParams.height = height;
                imageContainerView.setLayoutParams(containerParams);
            }
        }
    }

    public abstract void initViews();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void applyContentRounding() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1516, new Class[0], Void.TYPE).isSupported) {
            ViewGroup contentInfoView = getContentInfoView();
            if (contentInfoView != null) {
                // Outline clipping cuts off drawing outside the outline built from
                // getContentInfoRoundingRadius(); a null content-info view leaves rounding
                // unapplied.
                contentInfoView.setOutlineProvider(new RoundOutlineProvider(getContentInfoRoundingRadius()));
                contentInfoView.setClipToOutline(true);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1515, new Class[0], Void.TYPE).isSupported) {
            super.onFinishInflate();
            // initViews must come after super.onFinishInflate, once children are inflated, and
            // before rounding, which looks up the content-info view.
            initViews();
            // Outline APIs need API 21, matching the @RequiresApi on applyContentRounding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                applyContentRounding();
            }
        }
    }

    public void scaleTextView(TextView textView, float scale) {
        if (!PatchProxy.proxy(new Object[]{textView, new Float(scale)}, this, changeQuickRedirect, false, 1518, new Class[]{TextView.class, Float.TYPE}, Void.TYPE).isSupported && textView != null) {
            // The cast requires the view to sit in a LinearLayout; other layout params throw
            // ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // Each value is scaled and truncated toward zero, e.g. a 15px margin at scale 0.9
            // becomes 13.
            params.topMargin = (int) (params.topMargin * scale);
            params.width = (int) (params.width * scale);
            params.height = (int) (params.height * scale);
            textView.setLayoutParams(params);
            // getTextSize returns pixels, so the size is set back in px units; using sp here would
            // apply the font scale a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
    }

    public void scaleImageView(ImageView imageView, float scale) {
        if (!PatchProxy.proxy(new Object[]{imageView, new Float(scale)}, this, changeQuickRedirect, false, 1519, new Class[]{ImageView.class, Float.TYPE}, Void.TYPE).isSupported && imageView != null) {
            // Same scaling as scaleTextView without the text size, including the LinearLayout cast
            // requirement.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.topMargin = (int) (params.topMargin * scale);
            params.width = (int) (params.width * scale);
            params.height = (int) (params.height * scale);
            imageView.setLayoutParams(params);
        }
    }
}
