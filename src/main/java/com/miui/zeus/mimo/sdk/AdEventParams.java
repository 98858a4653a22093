package com.miui.zeus.mimo.sdk;

/**
 * The touch of a click on an ad: where it went down and up on the screen, and when.
 */
public class AdEventParams {
    public int clickDownX;
    public int clickDownY;
    public int clickUpX;
    public int clickUpY;
    public long clickDownTime;
    public long clickUpTime;
}
