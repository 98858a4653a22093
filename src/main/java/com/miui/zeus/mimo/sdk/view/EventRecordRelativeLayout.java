package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.AdEventParams;

/**
 * The RelativeLayout the SDK's ad layouts are built on. It records where and when the last touch on it went down and
 * up, which the ad's click events carry.
 */
public class EventRecordRelativeLayout extends RelativeLayout {
    /**
     * One record is reused for every touch and handed out as is by getViewEventInfo. A new touch
     * overwrites its fields in place.
     */
    private final AdEventParams eventInfo = new AdEventParams();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This runs before the children get the event, so touches that a child consumes are
        // recorded too.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are screen coordinates, not relative to this layout, and are
            // truncated to int.
            eventInfo.clickDownX = (int) event.getRawX();
            eventInfo.clickDownY = (int) event.getRawY();
            eventInfo.clickDownTime = System.currentTimeMillis();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            eventInfo.clickUpX = (int) event.getRawX();
            eventInfo.clickUpY = (int) event.getRawY();
            eventInfo.clickUpTime = System.currentTimeMillis();
        }
        // The event is passed on unchanged; recording never consumes it.
        return super.dispatchTouchEvent(event);
    }

    public AdEventParams getViewEventInfo() {
        return eventInfo;
    }
}
