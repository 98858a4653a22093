/*
 * Gives the SDK's code the app's R resource ids for the dialog style, the Back-press message and
 * the click-area tag key, under one name.
 */
package com.miui.zeus.mimo.sdk;

/**
 * The SDK's own resources, defined in src/main/res.
 */
public final class Res {
    public static final int MimoDialogStyle = com.airmpoint.solitaire.cn.mi.R.style.MimoDialogStyle;
    public static final int mimo_reward_video_press_back_msg =
            com.airmpoint.solitaire.cn.mi.R.string.mimo_reward_video_press_back_msg;
    public static final int mimo_click_area = com.airmpoint.solitaire.cn.mi.R.id.mimo_click_area;

    private Res() {
    }
}
