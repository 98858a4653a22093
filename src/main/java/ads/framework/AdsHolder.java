/*
 * Holds one ad placement: its activity, anchor view, listener, type and ids, plus a combined key
 * and a size. Both constructors go through init. The lifecycle methods, such as load, show, hide,
 * addTo and destroy, do nothing here and are left for subclasses.
 */
package ads.framework;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class AdsHolder {
    public Activity activity = null;
    public View view = null;
    public AdsListener listener = null;
    public Object tag = null;
    public String type = "";
    public String appId = "";
    public String adKey = "";
    public String posId = "";
    public int width = 0;
    public int height = 0;

    public AdsHolder(Activity activity_, View view_, AdsListener listener_, String type_, String appId_, String posId_,
                     int x, int y, int width, int height) {
        init(activity_, view_, listener_, type_, appId_, posId_, x, y, width, height);
    }

    public AdsHolder(Activity activity_, View view_, AdsListener listener_, String type_, String appId_, String posId_) {
        init(activity_, view_, listener_, type_, appId_, posId_, 0, 0, 0, 0);
    }

    public void addTo(FrameLayout root) {

    }

    public String getType() {
        return this.type;
    }

    public void hide() {

    }

    public void load() {

    }

    public void detachBanner(FrameLayout container) {

    }

    public void destroy() {

    }

    public void show() {

    }

    public void release() {

    }

    public void hideBanner() {

    }

    public void setTag(Object tag_) {
        tag = tag_;
    }

    /**
     * Final, so a subclass cannot change what both constructors set up. x and y are accepted but
     * not kept. adKey joins appId and posId with a colon, so appId "7" and posId "42" give "7:42".
     */
    public final void init(Activity activity_, View view_, AdsListener listener_, String type_, String appId_, String posId_,
                      int x, int y, int width, int height) {
        activity = activity_;
        view = view_;
        listener = listener_;
        type = type_;
        appId = appId_;
        posId = posId_;
        adKey = appId + ":" + posId;
        this.width = width;
        this.height = height;
    }
}
