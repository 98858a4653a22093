/*
 * Parses the ad server's JSON reply into an immutable response. fromJson reads the top-level
 * object, turns each entry of its ads array into a BaseAdInfo through the shared Gson, and keeps
 * the code, message and extra object as given.
 */
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad server's answer to an AdRequest, read from its JSON: {"code": 0 when it holds ads, else the server's error
 * code, "message": the error's text, "ads": [the ads, each a BaseAdInfo], "extra": {settings for the ads}}.
 */
public class AdResponse {
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_ADS = "ads";
    public static final String KEY_EXTRA = "extra";

    /**
     * This is -1 when the reply has no code, so a missing code never counts as success.
     */
    private final int errorCode;
    private final String errorMessage;
    private final List<BaseAdInfo> adInfos;
    private final JSONObject extraJson;

    private AdResponse(int errorCode, String errorMessage, List<BaseAdInfo> adInfos, JSONObject extraJson) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.adInfos = adInfos;
        this.extraJson = extraJson;
    }

    /**
     * Throws JSONException when json is not an object or an ads entry is not an object. A missing
     * ads array gives an empty list, not null.
     */
    public static AdResponse fromJson(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        List<BaseAdInfo> ads = new ArrayList<>();
        JSONArray array = root.optJSONArray(KEY_ADS);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each entry is turned back into a string so Gson can map it by field name;
                // BaseAdInfo's transient fields stay unset here.
                ads.add(GsonHolder.getGson().fromJson(array.getJSONObject(i).toString(), BaseAdInfo.class));
            }
        }
        // optString gives an empty message when it is missing, while a missing extra stays null.
        return new AdResponse(root.optInt(KEY_CODE, -1), root.optString(KEY_MESSAGE), ads, root.optJSONObject(KEY_EXTRA));
    }

    public boolean isSuccessful() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<BaseAdInfo> getAdInfos() {
        return adInfos;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }
}
