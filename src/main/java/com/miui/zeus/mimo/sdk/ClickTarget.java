package com.miui.zeus.mimo.sdk;

import java.util.HashMap;
import java.util.List;

/**
 * The view of an ad that a click was aimed at: its id and kind, with the positions of the views around it.
 */
public class ClickTarget {
    public HashMap<String, ClickPosition> positions;
    public List<ClickPosition> positionList;
    public String targetId;
    public String targetType;
}
