package com.miui.zeus.mimo.sdk;

import java.util.HashMap;
import java.util.List;

/**
 * The measure of a click on an ad: the positions of the views, when the touch began and ended, the views it went
 * from and to, and the touch's coordinates.
 */
public class ClickAreaDetails {
    public HashMap<String, ClickPosition> positions;
    public List<ClickPosition> positionList;
    public long startTime;
    public long endTime;
    public String sourceName;
    public String targetName;
    public AdEventParams params;
}
