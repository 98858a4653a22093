/*
 * Mutable holder for one ad request, with a slot id, token, status taken from the STATUS_
 * constants, retry count, page size, URL, tag and a config object. Every field is public and is
 * read and written directly by callers.
 */
package com.miui.zeus.mimo.sdk;

public class AdRequestParams {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    public static final int TYPE_DEFAULT = 1;

    public String mSlotId;

    public String mToken;

    public int mStatus;
    public int mRetryCount = 0;
    public int mPageSize = 1;


    public static final int NO_VALUE = -1;
    public static final int UNSET_INT = Integer.MIN_VALUE;


    public boolean mLoaded = false;

    public String mUrl;
    public boolean mEnabled = false;
    public String mTag;



    public BinderParcel.Info mConfig;

    public AdRequestParams() {
    }

    /**
     * Sets only the config and tag. Every other field keeps its declared default, such as page
     * size 1 and retry count 0.
     */
    public AdRequestParams(BinderParcel.Info config, String tag) {
        mConfig = config;
        mTag = tag;
    }
}
