/*
 * Mutable holder of an integer code, an integer level and a visibility flag that starts true,
 * alongside named state values from -1 to 5. The state constants are not read anywhere in this
 * class. toString, after the patch proxy check, joins level, visible and code in that order
 * between fixed labels.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class Point2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Seven distinct values: STATE_NONE is -1, and the rest run from 0 through 5 without gaps.
     */
    public static final int STATE_DONE = 5;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NONE = -1;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_READY = 2;
    public int code;
    public int level;
    /**
     * Neither the constructor nor any setter touches this; only direct field access changes it.
     */
    public boolean visible = true;

    public Point2(int code, int level) {
        this.code = code;
        this.level = level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2126, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return mimo_1011.s.s.s.d(new byte[]{}, "") + this.level + mimo_1011.s.s.s.d(new byte[]{}, "") + this.visible
                + mimo_1011.s.s.s.d(new byte[]{}, "") + this.code + "";
    }

    public int getLevel() {
        return this.level;
    }

    public int getCode() {
        return this.code;
    }
}
