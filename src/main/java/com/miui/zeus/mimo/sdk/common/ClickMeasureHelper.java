/*
 * A Builder collects the views and the event params, and toCallback reads the screen only when it
 * is called, so positions are those of the layout at that moment. The helper keeps the Builder
 * itself, not a copy, so setters called on the Builder after build change what later calls report.
 * Named views go both into a map by name and into a list. The root's children, when asked for, go
 * only into the list, with no name.
 */
package com.miui.zeus.mimo.sdk.common;

import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdEventParams;
import com.miui.zeus.mimo.sdk.ClickAreaDetails;
import com.miui.zeus.mimo.sdk.ClickPosition;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Measures a click on an ad for its event: where the clicked view, the ad's root, its close button and its download
 * buttons lay on the screen (and, if asked, every view under the root), and when the touch went down and up.
 */
public class ClickMeasureHelper {
    private final Builder builder;

    private ClickMeasureHelper(Builder builder) {
        this.builder = builder;
    }

    /**
     * List order is click, root, close, download0 and up, then the root's descendants depth first,
     * each parent before its children. Null views are skipped: with two download views of which
     * the first is null, only download1 is recorded. A view given twice, say as click and root, is
     * recorded twice.
     */
    public ClickAreaDetails toCallback() {
        ClickAreaDetails details = new ClickAreaDetails();
        details.positions = new HashMap<>();
        details.positionList = new ArrayList<>();
        put(details, "click", builder.clickView);
        put(details, "root", builder.rootView);
        put(details, "close", builder.closeView);
        if (builder.downloadViews != null) {
            for (int i = 0; i < builder.downloadViews.length; i++) {
                put(details, "download" + i, builder.downloadViews[i]);
            }
        }
        if (builder.includeChildren && builder.rootView instanceof ViewGroup) {
            addChildren(details, (ViewGroup) builder.rootView);
        }
        // Without event params, the start and end times keep ClickAreaDetails's defaults.
        if (builder.eventInfo != null) {
            details.startTime = builder.eventInfo.clickDownTime;
            details.endTime = builder.eventInfo.clickUpTime;
        }
        details.sourceName = builder.rootView == null ? null : builder.rootView.getClass().getSimpleName();
        details.targetName = builder.clickView == null ? null : builder.clickView.getClass().getSimpleName();
        details.params = builder.eventInfo;
        return details;
    }

    private static void put(ClickAreaDetails details, String name, View view) {
        if (view != null) {
            ClickPosition position = positionOf(name, view);
            details.positions.put(name, position);
            details.positionList.add(position);
        }
    }

    /**
     * Recurses into every nested group, so the list gains one entry for each view under the root.
     */
    private static void addChildren(ClickAreaDetails details, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            details.positionList.add(positionOf(null, child));
            if (child instanceof ViewGroup) {
                addChildren(details, (ViewGroup) child);
            }
        }
    }

    private static ClickPosition positionOf(String name, View view) {
        int[] location = new int[2];
        // Screen coordinates of the view's top-left corner. Width and height come from the view's
        // last layout, so a view not yet laid out reads 0 by 0.
        view.getLocationOnScreen(location);
        ClickPosition position = new ClickPosition();
        position.left = location[0];
        position.top = location[1];
        position.width = view.getWidth();
        position.height = view.getHeight();
        position.name = name;
        position.type = view.getClass().getSimpleName();
        return position;
    }

    public static class Builder {
        private View clickView;
        private View rootView;
        private View closeView;
        private View[] downloadViews;
        private AdEventParams eventInfo;
        /**
         * False unless set, so by default only the named views are measured.
         */
        private boolean includeChildren;

        public Builder setClickView(View clickView) {
            this.clickView = clickView;
            return this;
        }

        public Builder setRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder setCloseView(View closeView) {
            this.closeView = closeView;
            return this;
        }

        public Builder setDownloadViews(View[] downloadViews) {
            this.downloadViews = downloadViews;
            return this;
        }

        public Builder setEventInfo(AdEventParams eventInfo) {
            this.eventInfo = eventInfo;
            return this;
        }

        public Builder setIncludeChildren(boolean includeChildren) {
            this.includeChildren = includeChildren;
            return this;
        }

        public ClickMeasureHelper build() {
            return new ClickMeasureHelper(this);
        }
    }
}
