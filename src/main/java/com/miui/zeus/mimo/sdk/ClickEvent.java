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
    private ClickAreaInfo adRequest;
    private ClickTarget target;
    private AdPlatformInfo clickResult;
    private Map<String, Long> durations;
    private String intId;
    private String longId;
    private String scene;
    private Map<String, Object> extras;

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

    public AdPlatformInfo getClickResult() {
        return this.clickResult;
    }

    public void setActionId(String str) {
        this.actionId = str;
    }

    public String getActionId() {
        return this.actionId;
    }

    public ClickAreaInfo getAdRequest() {
        return this.adRequest;
    }

    public String getIntId() {
        return this.intId;
    }

    public String getLongId() {
        return this.longId;
    }

    public void setAreaName(String str) {
        this.areaName = str;
    }

    public ClickTarget getTarget() {
        return this.target;
    }

    public void setAreaId(String str) {
        this.areaId = str;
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

    public static ClickEvent fromSceneClickArea(String str, ClickAreaType clickAreaType, ClickAreaDetails clickAreaDetails) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, clickAreaType, clickAreaDetails}, null, changeQuickRedirect, true, 2460, new Class[]{String.class, ClickAreaType.class, ClickAreaDetails.class}, ClickEvent.class);
        return proxy.isSupported ? (ClickEvent) proxy.result : create(str, clickAreaType, clickAreaDetails, null);
    }

    public static ClickEvent fromScene(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2470, new Class[]{String.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.scene = str;
        return clickEvent;
    }

    public static ClickEvent create(String str, ClickAreaType clickAreaType, ClickAreaDetails clickAreaDetails, AdPlatformInfo adPlatformInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, clickAreaType, clickAreaDetails, adPlatformInfo}, null, changeQuickRedirect, true, 2461, new Class[]{String.class, ClickAreaType.class, ClickAreaDetails.class, AdPlatformInfo.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.adRequest = new ClickAreaInfo(str, StringCipher.decode(new byte[]{}, ""), clickAreaType, clickAreaDetails);
        clickEvent.clickResult = adPlatformInfo;
        return clickEvent;
    }

    public static ClickEvent fromAdInfo(String str, ClickAreaDetails clickAreaDetails) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, clickAreaDetails}, null, changeQuickRedirect, true, 2462, new Class[]{String.class, ClickAreaDetails.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.adRequest = new ClickAreaInfo(str, null, null, clickAreaDetails);
        return clickEvent;
    }

    public static ClickEvent fromLong(long j) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j)}, null, changeQuickRedirect, true, 2463, new Class[]{Long.TYPE}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.longId = String.valueOf(j);
        return clickEvent;
    }

    public static ClickEvent fromInt(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 2464, new Class[]{Integer.TYPE}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.intId = String.valueOf(i);
        return clickEvent;
    }

    public static ClickEvent fromActionId(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2465, new Class[]{String.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.actionId = str;
        return clickEvent;
    }

    public static ClickEvent fromExtras(Map<String, Object> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 2467, new Class[]{Map.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.extras = map;
        return clickEvent;
    }

    public static ClickEvent fromTarget(String str, ClickTarget clickTarget) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, clickTarget}, null, changeQuickRedirect, true, 2468, new Class[]{String.class, ClickTarget.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.actionId = str;
        clickEvent.target = clickTarget;
        return clickEvent;
    }

    public static ClickEvent fromTargetScene(String str, ClickTarget clickTarget, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, clickTarget, str2}, null, changeQuickRedirect, true, 2469, new Class[]{String.class, ClickTarget.class, String.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.actionId = str;
        clickEvent.target = clickTarget;
        clickEvent.scene = str2;
        return clickEvent;
    }

    public static ClickEvent fromAreaIdAndName(int i, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), str}, null, changeQuickRedirect, true, 2471, new Class[]{Integer.TYPE, String.class}, ClickEvent.class);
        if (proxy.isSupported) {
            return (ClickEvent) proxy.result;
        }
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.areaId = String.valueOf(i);
        clickEvent.areaName = str;
        return clickEvent;
    }
}
