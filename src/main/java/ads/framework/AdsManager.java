/*
 * Turns "type:posId" ids into ad holders and keeps banners in one shared container. Each request
 * splits the id, preloads the type, then asks a factory for a holder. Here preload does nothing
 * and every factory returns null, leaving real holders to subclasses.
 */
package ads.framework;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdsManager {

    public View view = null;
    public Activity activity = null;
    public FrameLayout container = null;

    public AdsManager(Activity activity_, View view_, FrameLayout container_) {
        view = view_;
        activity = activity_;
        container = container_;
    }

    public AdsHolder showBanner(AdsListener listener, String adsId) {
        // Only the first two colon-separated parts are used, so "x:42" gives type "x" and posId
        // "42". An id without a colon makes arr[1] throw ArrayIndexOutOfBoundsException.
        String[] arr = adsId.split(":");
        String type = arr[0];
        String posId = arr[1];
        preload(type);
        AdsHolder holder = createBanner(activity, view, listener, type, posId, 0, 0, 0, 0);
        if (holder != null) holder.addTo(container);
        return holder;
    }

    public AdsHolder prepareInterstitial(AdsListener listener, String adsId) {
        String[] arr = adsId.split(":");
        String type = arr[0];
        String posId = arr[1];
        preload(type);
        return createInterstitial(activity, view, listener, type, posId);
    }

    public AdsHolder prepareRewarded(AdsListener listener, String adsId) {
        String[] arr = adsId.split(":");
        String type = arr[0];
        String posId = arr[1];
        preload(type);
        return createRewarded(activity, view, listener, type, posId);
    }

    public void dismissAd(AdsHolder holder) {
        if (holder == null) return;
        // Only holders whose type is exactly "banner" are detached from the shared container
        // before hide.
        if (holder.getType().equals("banner")) holder.detachBanner(container);
        holder.hide();
    }

    public boolean moveBanner(AdsHolder holder, final int x, final int y) {
        if (holder == null) return false;
        if (holder.getType().equals("banner")) {
            // Posting to the view runs the margin change on the UI thread. The cast inside the
            // runnable assumes the container's layout params are MarginLayoutParams.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                    layout.leftMargin = x;
                    layout.topMargin = y;
                    container.setLayoutParams(layout);
                }
            });
        }
        // Returns true for any non-null holder, even when it is not a banner and nothing moved.
        return true;
    }
    public void preload(String type) {

    }

    public AdsHolder createBanner(Activity activity_, View view_, AdsListener listener, String type, String posId, int x, int y, int width, int height) {
        return null;
    }

    public AdsHolder createInterstitial(Activity activity_, View view_, AdsListener listener, String type, String posId) {
        return null;
    }

    public AdsHolder createRewarded(Activity activity_, View view_, AdsListener listener, String type, String posId) {
        return null;
    }
}
