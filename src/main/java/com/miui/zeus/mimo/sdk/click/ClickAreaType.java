package com.miui.zeus.mimo.sdk.click;

/**
 * The area of an ad view that a click landed on, reported under its tag. The areas come with the views that report
 * them.
 */
public enum ClickAreaType {
    // the template video views' video (inside the ad, or filling the screen) and picture
    TYPE_VIDEO("video"),
    TYPE_FULL_VIDEO("full_video"),
    TYPE_PICTURE("picture"),
    // a download button, and the area reported for a click that started the app's download
    TYPE_CPM_BUTTON("cpm_button");

    /**
     * The tag is the value reported, so changing one changes what every report of that area
     * carries.
     */
    private final String tag;

    ClickAreaType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
