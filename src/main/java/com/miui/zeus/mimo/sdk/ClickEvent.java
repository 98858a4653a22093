/*
 * Describes one click through a set of nullable fields and a family of static factories. Each
 * factory fills only the few fields its arguments cover and leaves the rest null, so callers must
 * check any getter for null. The click-area factories chain together: fromCallback and
 * fromClickArea pass nulls into fromSceneClickArea, which calls create with no platform info.
 * create then wraps the request id, type and details in a ClickAreaInfo. Only actionId, areaId and
 * areaName can change after creation. Each factory first offers its call to PatchProxy and returns
 * that result when it reports supported.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Map;

import mimo_1011.strings.cipher.StringCipher;

public final class ClickEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String actionId;
    private String areaId;
    private String areaName;
    private ClickAreaInfo clickArea;
    private ClickTarget target;
    private AdPlatformInfo clickResult;
    /**
     * The durations and extras maps are stored by reference as passed, so later changes made by
     * the caller show through getDurations and getExtras.
     */
    private Map<String, Long> durations;
    /**
     * intId, longId and areaId hold numeric inputs as decimal strings. For example, fromInt(42)
     * gives intId "42", fromLong(-5L) gives longId "-5", and fromAreaIdAndName(7, name) gives
     * areaId "7".
     */
    private String intId;
    private String longId;
    private String scene;
    private Map<String, Object> extras;

    /**
     * Same as create(null, null, details, null): the ClickAreaInfo has no request id and no area
     * type, and getClickResult returns null.
     */
    public static ClickEvent fromCallback(ClickAreaDetails clickAreaDetails) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clickAreaDetails}, null, changeQuickRedirect, true, 2458, new Class[]{ClickAreaDetails.class}, ClickEvent.class);
        return proxy.isSupported ? (ClickEvent) proxy.result : fromSceneClickArea(null, null, clickAreaDetails);
    }

    public static ClickEvent fromDurations(Map<String, Long> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 2466, new Class[]{Map.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.durations = map;
        return clickEvent;
    }

    public Map<String, Long> getDurations() {
        return this.durations;
    }

    public Map<String, Object> getExtras() {
        return this.extras;
    }

    /**
     * Non-null only when the event was built by create with a non-null platform info.
     */
    public AdPlatformInfo getClickResult() {
        return this.clickResult;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionId() {
        return this.actionId;
    }

    public ClickAreaInfo getClickArea() {
        return this.clickArea;
    }

    public String getIntId() {
        return this.intId;
    }

    public String getLongId() {
        return this.longId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public ClickTarget getTarget() {
        return this.target;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaId() {
        return this.areaId;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public String getScene() {
        return this.scene;
    }

    public static ClickEvent fromClickArea(ClickAreaType clickAreaType, ClickAreaDetails clickAreaDetails) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clickAreaType, clickAreaDetails}, null, changeQuickRedirect, true, 2459, new Class[]{ClickAreaType.class, ClickAreaDetails.class}, ClickEvent.class);
        return proxy.isSupported ? (ClickEvent) proxy.result : fromSceneClickArea(null, clickAreaType, clickAreaDetails);
    }

    public static ClickEvent fromSceneClickArea(String requestId, ClickAreaType clickAreaType, ClickAreaDetails clickAreaDetails) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestId, clickAreaType, clickAreaDetails}, null, changeQuickRedirect, true, 2460, new Class[]{String.class, ClickAreaType.class, ClickAreaDetails.class}, ClickEvent.class);
        return proxy.isSupported ? (ClickEvent) proxy.result : create(requestId, clickAreaType, clickAreaDetails, null);
    }

    /**
     * Carries only the scene, so every other getter returns null.
     */
    public static ClickEvent fromScene(String scene) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scene}, null, changeQuickRedirect, true, 2470, new Class[]{String.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.scene = scene;
        return clickEvent;
    }

    public static ClickEvent create(String requestId, ClickAreaType clickAreaType, ClickAreaDetails clickAreaDetails, AdPlatformInfo adPlatformInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestId, clickAreaType, clickAreaDetails, adPlatformInfo}, null, changeQuickRedirect, true, 2461, new Class[]{String.class, ClickAreaType.class, ClickAreaDetails.class, AdPlatformInfo.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        // fromAdInfo passes null as this second argument, but create always supplies a fixed value
        // here, together with the caller's type and details.
        clickEvent.clickArea = new ClickAreaInfo(requestId, StringCipher.decode(new byte[]{}, ""), clickAreaType, clickAreaDetails);
        clickEvent.clickResult = adPlatformInfo;
        return clickEvent;
    }

    /**
     * Builds a click area from only a request id and details. The area type and the second
     * ClickAreaInfo argument are null, and clickResult stays null.
     */
    public static ClickEvent fromAdInfo(String requestId, ClickAreaDetails clickAreaDetails) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestId, clickAreaDetails}, null, changeQuickRedirect, true, 2462, new Class[]{String.class, ClickAreaDetails.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.clickArea = new ClickAreaInfo(requestId, null, null, clickAreaDetails);
        return clickEvent;
    }

    /**
     * String.valueOf keeps every digit, even past the int range: 3000000000L becomes "3000000000".
     */
    public static ClickEvent fromLong(long longId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(longId)}, null, changeQuickRedirect, true, 2463, new Class[]{Long.TYPE}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.longId = String.valueOf(longId);
        return clickEvent;
    }

    public static ClickEvent fromInt(int intId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(intId)}, null, changeQuickRedirect, true, 2464, new Class[]{Integer.TYPE}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.intId = String.valueOf(intId);
        return clickEvent;
    }

    /**
     * Sets only actionId, which setActionId can later replace.
     */
    public static ClickEvent fromActionId(String actionId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{actionId}, null, changeQuickRedirect, true, 2465, new Class[]{String.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.actionId = actionId;
        return clickEvent;
    }

    /**
     * Extras values are plain Objects, so readers must cast each one to the type they expect.
     */
    public static ClickEvent fromExtras(Map<String, Object> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 2467, new Class[]{Map.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.extras = map;
        return clickEvent;
    }

    /**
     * Sets actionId and target together. fromTargetScene sets the same two fields and adds the
     * scene.
     */
    public static ClickEvent fromTarget(String actionId, ClickTarget clickTarget) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{actionId, clickTarget}, null, changeQuickRedirect, true, 2468, new Class[]{String.class, ClickTarget.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.actionId = actionId;
        clickEvent.target = clickTarget;
        return clickEvent;
    }

    public static ClickEvent fromTargetScene(String actionId, ClickTarget clickTarget, String scene) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{actionId, clickTarget, scene}, null, changeQuickRedirect, true, 2469, new Class[]{String.class, ClickTarget.class, String.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.actionId = actionId;
        clickEvent.target = clickTarget;
        clickEvent.scene = scene;
        return clickEvent;
    }

    /**
     * The int area id is converted once, here. setAreaId can later overwrite it with any string,
     * including null.
     */
    public static ClickEvent fromAreaIdAndName(int areaId, String areaName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(areaId), areaName}, null, changeQuickRedirect, true, 2471, new Class[]{Integer.TYPE, String.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.areaId = String.valueOf(areaId);
        clickEvent.areaName = areaName;
        return clickEvent;
    }
}
