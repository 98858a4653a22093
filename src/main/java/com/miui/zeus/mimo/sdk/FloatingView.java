/*
 * Shows and hides a view as a separate window in the window manager of the current top activity.
 * Builder collects the view, size, bottom offset and listener, and build copies them into a new
 * instance whose layout params were created in the constructor. show attaches the view once and
 * hide detaches it, with the added flag recording whether it is attached; each completed or failed
 * attempt is reported to the listener. The window manager is looked up on first use and kept for
 * later calls.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class FloatingView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only between a successful addView and a successful removeViewImmediate. show and hide
     * branch on it, so the view is not added twice or removed while detached.
     */
    private boolean added;
    private WindowManager.LayoutParams layoutParams;
    private Listener listener;
    private View view;
    /**
     * Cached from the first top activity found, and reused on later calls even if another activity
     * has come to the top since.
     */
    private WindowManager windowManager;

    /**
     * Receives onFailure when there is no view, no window manager, or the add or remove throws.
     * Receives onSuccess after an add or remove completes.
     */
    public interface Listener {
        void onFailure();

        void onSuccess();
    }

    private FloatingView() {
        // The params exist from construction, so the setters that build calls can write straight
        // into them.
        this.layoutParams = createLayoutParams();
    }

    private void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Overwrites the WRAP_CONTENT defaults. build always calls this, so a Builder on which setSize
     * was never called passes 0 for both width and height.
     */
    private void setWidthHeight(int width, int height) {
        this.layoutParams.width = width;
        this.layoutParams.height = height;
    }

    private void setY(int y) {
        // With BOTTOM gravity, the window manager reads y as the distance up from the bottom edge.
        this.layoutParams.y = y;
    }

    private void setView(View view) {
        this.view = view;
    }

    private WindowManager getWindowManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3040, new Class[0],
                WindowManager.class);
        if (result.isSupported) {
            return (WindowManager) result.result;
        }
        if (this.windowManager != null) {
            return this.windowManager;
        }
        // With no top activity this returns null and caches nothing, so the next call looks again.
        Activity activity = TopActivityHolder.getInstance().getTopActivity();
        if (activity != null) {
            this.windowManager = (WindowManager) activity.getSystemService(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
        return this.windowManager;
    }

    private void notifyFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3038, new Class[0], void.class).isSupported) {
            return;
        }
        if (this.listener != null) {
            this.listener.onFailure();
        }
    }

    private void notifySuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3039, new Class[0], void.class).isSupported) {
            return;
        }
        if (this.listener != null) {
            this.listener.onSuccess();
        }
    }

    public WindowManager.LayoutParams createLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3037, new Class[0],
                WindowManager.LayoutParams.class);
        if (result.isSupported) {
            return (WindowManager.LayoutParams) result.result;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, PixelFormat.TRANSLUCENT);
        // Not focusable and not touch modal: key input stays with the activity, and touches
        // outside the view go to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3036, new Class[0], void.class).isSupported) {
            return;
        }
        // A missing view or window manager is reported as a failure before anything changes.
        if (this.view == null) {
            notifyFailure();
            return;
        }
        WindowManager manager = getWindowManager();
        if (manager == null) {
            notifyFailure();
            return;
        }
        // The view is set to GONE even when it was never attached.
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
        }
        // Only an attached view is removed. When nothing was attached, the listener hears nothing.
        if (this.added) {
            try {
                manager.removeViewImmediate(this.view);
                this.added = false;
            } catch (Exception e) {
                // removeViewImmediate threw before added was cleared, so failure is reported and
                // the method returns before notifySuccess.
                if (this.added) {
                    notifyFailure();
                    return;
                }
            } catch (Throwable th) {
                // For a Throwable that is not an Exception, the listener is told the outcome
                // according to the flag, and the throwable then propagates.
                if (!this.added) {
                    notifySuccess();
                } else {
                    notifyFailure();
                }
                throw th;
            }
            notifySuccess();
        }
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3035, new Class[0], void.class).isSupported) {
            return;
        }
        if (this.view == null) {
            notifyFailure();
            return;
        }
        WindowManager manager = getWindowManager();
        if (manager == null) {
            notifyFailure();
            return;
        }
        // The view is made visible on every call, even when already attached, so show also undoes
        // an earlier hide's GONE.
        if (this.view != null) {
            this.view.setVisibility(View.VISIBLE);
        }
        // Only a detached view is added. Repeat calls while attached fire no callback.
        if (!this.added) {
            try {
                manager.addView(this.view, this.layoutParams);
                this.added = true;
            } catch (Exception e) {
                // addView threw before added was set, so failure is reported and notifySuccess is
                // skipped.
                if (!this.added) {
                    notifyFailure();
                    return;
                }
            } catch (Throwable th) {
                // Same handling as in hide: the flag decides which callback runs before the
                // throwable is rethrown.
                if (this.added) {
                    notifySuccess();
                } else {
                    notifyFailure();
                }
                throw th;
            }
            notifySuccess();
        }
    }

    /**
     * Fields stay null or 0 until set, and build checks none of them. A null view surfaces only
     * later, as a failure from show or hide.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View view;
        private int width;
        private int height;
        private Listener listener;
        private int y;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public FloatingView build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3045,
                    new Class[0], FloatingView.class);
            if (result.isSupported) {
                return (FloatingView) result.result;
            }
            FloatingView floatingView = new FloatingView();
            floatingView.setView(this.view);
            floatingView.setWidthHeight(this.width, this.height);
            floatingView.setY(this.y);
            floatingView.setListener(this.listener);
            return floatingView;
        }
    }
}
