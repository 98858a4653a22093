package com.miui.zeus.mimo.sdk;

/**
 * Reports the SDK's own events and logs to the analytics service.
 */
public interface EventTracker {
    void trackEvent(String eventName, String value);

    void trackLog(String eventName, String message);
}
