package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;

/**
 * Inflates the SDK's layouts and looks up their parts; a part a click can land on is tagged with its click area.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View inflate(Context context, int layoutId) {
        // With no root, the layout's own top-level layout parameters (size, margins) are dropped.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflate(ViewGroup parent, int layoutId) {
        return inflate(parent.getContext(), layoutId);
    }

    // with the parent's layout parameters, not added to it
    public static View inflateFromParent(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    // added to root, which is returned
    public static View inflateLayout(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View findViewWithClickArea(View parent, int id, ClickAreaType clickAreaType) {
        View view = findView(parent, id);
        setClickArea(view, clickAreaType);
        return view;
    }

    public static void setClickArea(View view, ClickAreaType clickAreaType) {
        // A null view or area leaves the view untagged, without an error.
        if (view != null && clickAreaType != null) {
            // Keying the tag by a resource id keeps it apart from the view's plain setTag value.
            // Android requires such a key to be an app resource id.
            view.setTag(Res.mimo_click_area, clickAreaType.getTag());
        }
    }

    // the area the view's tag names; null for a view without one
    public static ClickAreaType getClickAreaType(View view) {
        Object tag = view == null ? null : view.getTag(Res.mimo_click_area);
        // The first area whose tag equals the view's tag wins.
        for (ClickAreaType type : ClickAreaType.values()) {
            if (type.getTag().equals(tag)) {
                return type;
            }
        }
        return null;
    }

    public static boolean isButtonDownload(View view) {
        return view instanceof DownloadBtnView;
    }
}
