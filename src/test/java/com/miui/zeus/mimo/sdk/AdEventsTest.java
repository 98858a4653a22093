/*
 * Checks what AdEventReporter and AdTracker pass on for an ad event. The first test serves the
 * ad's monitor URLs from a LoopbackServer that answers 204 with no body, then reports a view and a
 * click. It compares the paths the server received with the "adTrack" lines logged under the
 * OneTrack tag. The second test replaces AdTrackerImpl.trackAdRequest with a shadow that records
 * the ids it is handed.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdEventsTest {

    /**
     * The requests arrive asynchronously, so this waits up to about 5 s of real time for count
     * calls. It returns whatever arrived, so a short list fails the caller's assertion instead of
     * hanging.
     */
    private static List<String> awaitCalls(LoopbackServer server, int count) throws InterruptedException {
        for (int i = 0; i < 500 && server.calls.size() < count; i++) {
            Thread.sleep(10);
        }
        List<String> uris = new ArrayList<>();
        for (LoopbackServer.Call call : server.calls) {
            uris.add(call.uri);
        }
        return uris;
    }

    private static List<String> oneTrackLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneTrack")) {
            if (item.msg.startsWith("adTrack")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    // The event's parameters all have blank names, and EventParams keeps no value under a blank name: OneTrack gets
    // the event with an empty map, and the monitor URLs with the click and the report's id filled in.
    @Test
    public void eventsReachOneTrackAndTheAdsMonitorUrls() throws Exception {
        SdkTestSupport.startSdk();
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.send(exchange, 204, new byte[0]))) {
            // The placeholders are filled from the touch coordinates set below, and __EVENT_ID__
            // becomes a 36-character id of hex digits and dashes, as the match further down
            // checks.
            String click = server.url("/click?down=__DOWN_X__,__DOWN_Y__&up=__UP_X__,__UP_Y__&id=__EVENT_ID__");
            BaseAdInfo ad = GsonHolder.getGson().fromJson("{\"id\":7,\"clickMonitorUrls\":[\"" + click + "\"],"
                    + "\"viewMonitorUrls\":[\"" + server.url("/view") + "\"]}", BaseAdInfo.class);
            AdEventParams touch = new AdEventParams();
            touch.clickDownX = 12;
            touch.clickDownY = 34;
            touch.clickUpX = 13;
            touch.clickUpY = 35;
            ClickAreaDetails measure = new ClickAreaDetails();
            measure.params = touch;

            AdEventReporter.report(AdEvent.VIEW, ad);
            // awaitCalls returns every call so far, so index 1 below is the click that came after
            // the view.
            assertEquals(List.of("/view"), awaitCalls(server, 1));
            AdEventReporter.reportWithSlot(AdEvent.CLICK, ad, ClickEvent.fromCallback(measure));
            List<String> uris = awaitCalls(server, 2);

            String clicked = uris.get(1);
            assertTrue(clicked, clicked.matches("/click\\?down=12,34&up=13,35&id=[0-9a-f-]{36}"));
            // The logged click URL is the server URL with the filled-in path, so the log shows
            // exactly what the server received.
            assertEquals(List.of("adTrack VIEW {} [" + server.url("/view") + "]",
                    "adTrack CLICK {} [" + server.url(clicked) + "]"), oneTrackLog());
        }
    }

    // The event's parameters go to OneTrack under blank names: what AdTracker hands AdTrackerImpl is read here
    @Implements(AdTrackerImpl.class)
    public static class HandedTracker {
        static final List<String> handed = new ArrayList<>();

        @Implementation
        public void trackAdRequest(String upId, String adId, URLParser.AdConfig adConfig, String action,
                String type, String assetUrl, long value, String mId, String requestId) {
            handed.add(mId + "/" + requestId);
        }
    }

    @Test
    @Config(shadows = HandedTracker.class, instrumentedPackages = "com.miui.zeus.mimo.sdk.AdTrackerImpl")
    public void anAdsEventCarriesItsMIdAsTheMId() {
        SdkTestSupport.startSdk();
        AdTracker.trackAdEvent(new BaseAdInfo(), "load", "type", 1L, "m1");
        // mId arrives as given, and requestId is null for this call.
        assertEquals(List.of("m1/null"), HandedTracker.handed);
    }
}
