package com.miui.zeus.mimo.sdk;

/**
 * Where a view of an ad lay on the screen when it was clicked: its bounds, its name and its kind.
 */
public class ClickPosition {
    public int left;
    public int top;
    public int width;
    public int height;
    public String name;
    public String type;
}
