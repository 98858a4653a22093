/*
 * Carries an ad description, a binder-backed service of type T and an enabled flag through a
 * Parcel. writeToParcel writes an int version, the Info as a JSON string, the service as a strong
 * binder and the flag as 1 or 0. The Parcel constructor reads a string, a binder and an int,
 * turning the string into Info through parseInfo and the binder into T through readService. Info
 * does its own JSON round trip through toJson and fromJson with fixed keys, and CREATOR hands
 * parcel reading to ParcelableFactory.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import mimo_1011.strings.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BinderParcel<T extends IInterface> implements Parcelable {

    public Info info;

    public T service;

    public boolean enabled;

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Construction is delegated to ParcelableFactory; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<BinderParcel> CREATOR = new Creator<BinderParcel>() {
        @Override
        public BinderParcel createFromParcel(Parcel in) {
            return ParcelableFactory.createFromParcel(in);
        }

        @Override
        public BinderParcel[] newArray(int size) {
            return new BinderParcel[size];
        }
    };

    public int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Any positive value is true, while zero and negatives are false, so boolToInt's 1 and 0 map
     * back to true and false.
     */
    public boolean intToBool(int value) {
        return value > 0;
    }

    public int defaultVersion() {
        return 0;
    }

    /**
     * Set through defaultVersion, so a subclass overriding that method changes the value
     * writeToParcel writes.
     */
    public int version = defaultVersion();

    public BinderParcel(Parcel in) {
        // A null Parcel leaves every field at its default: info and service null, enabled false,
        // and version from defaultVersion.
        if (in != null) {
            version = defaultVersion();
            info = parseInfo(in.readString());
            service = readService(in.readStrongBinder());
            enabled = intToBool(in.readInt());
        }
    }

    /**
     * Hook for turning the read binder into T; this implementation returns null, so service stays
     * null unless a subclass overrides it.
     */
    public T readService(IBinder binder) {
        return null;
    }

    public BinderParcel(Info info, T service, boolean enabled) {
        this.info = info;
        this.service = service;
        this.enabled = enabled;
    }

    /**
     * A null return from fromJson and any exception it throws both end up as a null Info, so a
     * malformed string never escapes the constructor.
     */
    public final Info parseInfo(String infoStr) {
        try {
            return Info.fromJson(infoStr);
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[] {}, ""), e);
            return null;
        }
    }

    public Info getInfo() {
        return info;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public T getService() {
        return service;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        // A null Info is written as an empty string, which fromJson cannot parse, so it comes back
        // as null on reading.
        dest.writeString(info == null ? "" : info.toJson());
        // Writes the service's binder, or a null binder when service is null.
        dest.writeStrongInterface(service);
        dest.writeInt(boolToInt(enabled));
    }

    /**
     * Plain value holder for one ad; every field is set only through the constructor.
     */
    public static class Info {

        private String adId;
        private String adType;
        private String title;
        private String desc;
        private String imgUrl;
        private String clickUrl;
        private String extra;
        private String url;

        private static final String adIdKey = StringDecoder.decode(new byte[] {}, "");

        private static final String adTypeKey = StringDecoder.decode(new byte[] {}, "");

        private static final String titleKey = StringDecoder.decode(new byte[] {}, "");

        private static final String descKey = StringDecoder.decode(new byte[] {}, "");

        private static final String urlKey = StringDecoder.decode(new byte[] {}, "");

        private static final String imgUrlKey = StringDecoder.decode(new byte[] {}, "");

        private static final String clickUrlKey = StringDecoder.decode(new byte[] {}, "");

        private static final String extraKey = StringDecoder.decode(new byte[] {}, "");

        public Info(String adId, String adType, String title, String desc,
                String url, String imgUrl, String clickUrl, String extra) {
            this.adId = adId;
            this.adType = adType;
            this.title = title;
            this.desc = desc;
            this.url = url;
            this.imgUrl = imgUrl;
            this.clickUrl = clickUrl;
            this.extra = extra;
        }

        public String getAdId() {
            return adId;
        }

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getAdType() {
            return adType;
        }

        public String getExtra() {
            return extra;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String toJson() {
            // JSONObject.put with a null value drops the key, so null fields are simply absent
            // from the output rather than written as JSON null.
            JSONObject jo = new JSONObject();
            try {
                jo.put(adIdKey, adId);
                jo.put(adTypeKey, adType);
                jo.put(titleKey, title);
                jo.put(descKey, desc);
                jo.put(urlKey, url);
                jo.put(imgUrlKey, imgUrl);
                jo.put(clickUrlKey, clickUrl);
                jo.put(extraKey, extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo.toString();
        }

        public static Info fromJson(String jsonStr) {
            try {
                JSONObject jo = new JSONObject(jsonStr);
                // optString returns an empty string for a missing key, so a field that was null
                // before toJson comes back as an empty string, not null.
                return new Info(jo.optString(adIdKey),
                        jo.optString(adTypeKey),
                        jo.optString(titleKey),
                        jo.optString(descKey),
                        jo.optString(urlKey),
                        jo.optString(imgUrlKey),
                        jo.optString(clickUrlKey),
                        jo.optString(extraKey));
            } catch (JSONException e) {
                // Input that cannot be parsed is printed and reported as null rather than thrown.
                e.printStackTrace();
            }
            return null;
        }
    }
}
