/*
 * Describes one download as a BinderParcel: an id, a status code, resumable and silent flags, an
 * Options pair and a DownloadInfo record, plus an IDownloadListener recovered from the base
 * binder. Options and DownloadInfo cross the Parcel as JSON strings, so writeToParcel and the
 * Parcel constructor must keep the same field order, and the nested toJson and fromJson methods
 * must keep matching keys. Whenever a constructor reads or receives a null Options or DownloadInfo
 * it substitutes a default, and getProgress, getTotal and writeToParcel dereference both.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadParcelable extends com.miui.zeus.mimo.sdk.BinderParcel {
   public static final int STATE_PENDING = 1;
   public static final int STATE_COMPLETED = 3;
   public static final int STATE_DOWNLOADING = 1;
   public static final int STATE_ERROR = -1;
   public static final int STATE_FAILED = 2;
   public static final int STATE_IDLE = 0;
   public static final int STATE_NONE = 0;
   public static final int STATE_PAUSED = 3;
   public static final int STATE_STARTED = 1;
   private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
   private DownloadParcelable.Options options;
   private String downloadId;
   private DownloadParcelable.DownloadInfo downloadInfo;
   private boolean resumable;
   private boolean silent;
   private int status;

   /**
    * After the base fields, reads in this order: id, status, resumable as an int, silent as an
    * int, Options JSON, DownloadInfo JSON. An empty or null id gets a generated one. Options that
    * fail to parse become wifiOnly and autoStart both false, and a DownloadInfo that fails becomes
    * an empty record with progress and total 0. A null parcel sets none of these fields.
    */
   public DownloadParcelable(Parcel parcel) {
      super(parcel);
      if (parcel != null) {
         try {
            this.downloadId = parcel.readString();
            if (TextUtils.isEmpty(this.downloadId)) {
               this.downloadId = generateId();
            }

            this.status = parcel.readInt();
            this.resumable = intToBool(parcel.readInt());
            this.silent = intToBool(parcel.readInt());
            this.options = DownloadParcelable.Options.fromJson(parcel.readString());
            if (this.options == null) {
               this.options = new DownloadParcelable.Options(false, false);
            }
            this.downloadInfo = this.parseDownloadInfo(parcel.readString());
            if (this.downloadInfo == null) {
               this.downloadInfo = new DownloadParcelable.DownloadInfo();
            }
         } catch (Exception e) {
            // An exception part way through is logged, and fields not yet read keep their Java
            // defaults.
            Log.e(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), e);
         }
      }

   }

   /**
    * Builds the id from a prefix plus the hashCode of the current time in milliseconds as a
    * string. The numeric part may therefore be negative, and two calls in the same millisecond
    * return the same id. The id is logged before being returned.
    */
   private static String generateId() {
      String id = mimo_1011.s.s.s.d(new byte[]{}, "") + String.valueOf(System.currentTimeMillis()).hashCode();
      String s = mimo_1011.s.s.s.d(new byte[]{}, "") + id + mimo_1011.s.s.s.d(new byte[]{}, "");
      Log.w(TAG, s);
      return id;
   }

   @Override
   public IInterface readService(IBinder iBinder) {
      return asDownloadListener(iBinder);
   }

   public IDownloadListener asDownloadListener(IBinder iBinder) {
      return IDownloadListener.Stub.asInterface(iBinder);
   }

   @Override
   public int defaultVersion() {
      return 3;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public DownloadParcelable.DownloadInfo getDownloadInfo() {
      return this.downloadInfo;
   }

   public int getStatus() {
      return this.status;
   }

   /**
    * Progress and total live in downloadInfo rather than in this object, so setProgress changes
    * the record that writeToParcel serializes.
    */
   public int getProgress() {
      return this.downloadInfo.progress;
   }

   public int getTotal() {
      return this.downloadInfo.total;
   }

   public void setProgress(int progress) {
      this.downloadInfo.progress = progress;
   }

   public DownloadParcelable.Options getOptions() {
      return this.options;
   }

   public String getDownloadId() {
      return this.downloadId;
   }

   public void setDownloadId(String downloadId) {
      this.downloadId = downloadId;
   }

   public boolean isSilent() {
      return this.silent;
   }

   public boolean isResumable() {
      return this.resumable;
   }

   /**
    * DownloadInfo.fromJson already catches its own errors and returns null, so this wrapper yields
    * null for unparseable input and the caller substitutes an empty record.
    */
   private final DownloadParcelable.DownloadInfo parseDownloadInfo(String s) {
      DownloadParcelable.DownloadInfo downloadInfo = null;

      try {
         downloadInfo = DownloadParcelable.DownloadInfo.fromJson(s);
      } catch (Exception e) {
         Log.e(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
      }

      return downloadInfo;
   }

   /**
    * The given downloadInfo is kept by reference, not copied. Its progress and total are
    * overwritten with the separate progress and total arguments, so any values the caller stored
    * there are replaced. A null options or downloadInfo is logged and then replaced by the same
    * defaults the Parcel constructor uses.
    */
   public DownloadParcelable(
           com.miui.zeus.mimo.sdk.BinderParcel.Info info,
           IDownloadListener listener,
           boolean flag,
           String downloadId,
           int status,
           boolean resumable,
           boolean silent,
           DownloadParcelable.Options options,
           DownloadParcelable.DownloadInfo downloadInfo,
           int progress,
           int total
   ) {
      super(info, listener, flag);

      if (options == null || downloadInfo == null) {
         Log.e(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));
      }

      this.downloadId = downloadId;
      this.status = status;
      this.resumable = resumable;
      this.silent = silent;
      this.options = options;
      if (options == null) {
         this.options = new DownloadParcelable.Options(false, false);
      }
      this.downloadInfo = downloadInfo;
      if (downloadInfo == null) {
         this.downloadInfo = new DownloadParcelable.DownloadInfo();
      }

      this.downloadInfo.progress = progress;
      this.downloadInfo.total = total;
   }

   /**
    * Copies download state into a new AdRequestParams: the base info into mConfig, progress into
    * mRetryCount, total into mPageSize, the silent flag into mLoaded and the autoStart option into
    * mEnabled.
    */
   public AdRequestParams toStatus() {
      AdRequestParams status = new AdRequestParams();
      status.mConfig = this.getInfo();
      status.mRetryCount = this.getProgress();
      status.mPageSize = this.getTotal();
      status.mLoaded = this.isSilent();
      status.mEnabled = this.getOptions().isAutoStart();
      return status;
   }

   /**
    * Writes in the exact order the Parcel constructor reads, so adding or moving a field here
    * needs the same change there. Booleans go through boolToInt because the reader decodes them
    * with intToBool.
    */
   @Override
   public void writeToParcel(Parcel parcel, int i) {
      super.writeToParcel(parcel, i);
      parcel.writeString(this.downloadId);
      parcel.writeInt(this.status);
      parcel.writeInt(boolToInt(this.resumable));
      parcel.writeInt(boolToInt(this.silent));
      parcel.writeString(this.options.toJson());
      parcel.writeString(this.downloadInfo.toJson());
   }

   /**
    * Holds app and file details for a download. Progress and total are public and default to 0,
    * and the six-argument constructor leaves them at 0.
    */
   public static class DownloadInfo {
      private static final String KEY_APP_NAME = mimo_1011.s.s.s.d(new byte[]{}, "");
      private static final String KEY_DOWNLOAD_PATH = mimo_1011.s.s.s.d(new byte[]{}, "");
      private static final String KEY_ICON_URL = mimo_1011.s.s.s.d(new byte[]{}, "");
      private static final String KEY_PACKAGE_NAME = mimo_1011.s.s.s.d(new byte[]{}, "");
      private static final String KEY_PROGRESS = mimo_1011.s.s.s.d(new byte[]{}, "");
      private static final String KEY_SIZE = mimo_1011.s.s.s.d(new byte[]{}, "");
      private static final String KEY_TOTAL = mimo_1011.s.s.s.d(new byte[]{}, "");
      private static final String KEY_VERSION_NAME = mimo_1011.s.s.s.d(new byte[]{}, "");
      private String appName;
      private String downloadPath;
      private String iconUrl;
      private String packageName;
      public int progress = 0;
      private long size;
      public int total = 0;
      private String versionName;

      public DownloadInfo() {
      }

      /**
       * Missing keys fall back to the empty string from optString and to zero from optLong or
       * optInt rather than failing. A string that does not parse as a JSON object is logged and
       * yields null.
       */
      public static DownloadParcelable.DownloadInfo fromJson(String json) {
         DownloadParcelable.DownloadInfo downloadInfo = null;

         try {
            JSONObject jSONObject = new JSONObject(json);
            downloadInfo = new DownloadParcelable.DownloadInfo(
                    jSONObject.optString(KEY_PACKAGE_NAME),
                    jSONObject.optString(KEY_APP_NAME),
                    jSONObject.optString(KEY_ICON_URL),
                    jSONObject.optString(KEY_VERSION_NAME),
                    jSONObject.optLong(KEY_SIZE),
                    jSONObject.optString(KEY_DOWNLOAD_PATH),
                    jSONObject.optInt(KEY_PROGRESS),
                    jSONObject.optInt(KEY_TOTAL)
            );
         } catch (Exception exception) {
            Log.e(
                    mimo_1011.s.s.s.d(new byte[]{}, ""),
                    mimo_1011.s.s.s.d(new byte[]{}, ""), exception
            );
         }
         return downloadInfo;
      }

      public DownloadInfo(String packageName, String appName, String iconUrl, String versionName, long size, String downloadPath, int progress, int total) {
         this.packageName = packageName;
         this.appName = appName;
         this.iconUrl = iconUrl;
         this.versionName = versionName;
         this.size = size;
         this.downloadPath = downloadPath;
         this.progress = progress;
         this.total = total;
      }

      /**
       * org.json drops a key whose value is null, so a null name or path is omitted here and comes
       * back from fromJson as an empty string; for example, a null versionName round-trips to "".
       */
      public String toJson() {
         JSONObject jsonObject = new JSONObject();

         try {
            jsonObject.put(KEY_PACKAGE_NAME, this.packageName);
            jsonObject.put(KEY_APP_NAME, this.appName);
            jsonObject.put(KEY_ICON_URL, this.iconUrl);
            jsonObject.put(KEY_VERSION_NAME, this.versionName);
            jsonObject.put(KEY_SIZE, this.size);
            jsonObject.put(KEY_DOWNLOAD_PATH, this.downloadPath);
            jsonObject.put(KEY_PROGRESS, this.progress);
            jsonObject.put(KEY_TOTAL, this.total);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         return jsonObject.toString();
      }

      public DownloadInfo(String packageName, String appName, String iconUrl, String versionName, long size, String downloadPath) {
         this.packageName = packageName;
         this.appName = appName;
         this.iconUrl = iconUrl;
         this.versionName = versionName;
         this.size = size;
         this.downloadPath = downloadPath;
      }
   }

   /**
    * Two download switches, wifiOnly and autoStart. The constructor takes wifiOnly first, and
    * fromJson passes the values in that order.
    */
   public static class Options {
      private static final String KEY_AUTO_START = mimo_1011.s.s.s.d(new byte[]{}, "");
      private static final String KEY_WIFI_ONLY = mimo_1011.s.s.s.d(new byte[]{}, "");
      private boolean autoStart;
      private boolean wifiOnly;

      public Options(boolean wifiOnly, boolean autoStart) {
         this.wifiOnly = wifiOnly;
         this.autoStart = autoStart;
      }

      public boolean isAutoStart() {
         return this.autoStart;
      }

      public String toJson() {
         JSONObject jsonObject = new JSONObject();

         try {
            jsonObject.put(KEY_WIFI_ONLY, this.wifiOnly);
            jsonObject.put(KEY_AUTO_START, this.autoStart);
         } catch (JSONException jSONException) {
            jSONException.printStackTrace();
         }

         return jsonObject.toString();
      }

      /**
       * A missing key reads as false through optBoolean. Input that does not parse is logged and
       * yields null, which the DownloadParcelable constructors turn into Options(false, false).
       */
      public static DownloadParcelable.Options fromJson(String json) {
         DownloadParcelable.Options options = null;

         try {
            JSONObject jsonObject = new JSONObject(json);
            options = new DownloadParcelable.Options(
                    jsonObject.optBoolean(KEY_WIFI_ONLY),
                    jsonObject.optBoolean(KEY_AUTO_START)
            );
         } catch (Exception exception) {
            Log.e(
                    mimo_1011.s.s.s.d(new byte[]{}, ""),
                    mimo_1011.s.s.s.d(new byte[]{}, ""), exception
            );
         }
         return options;
      }
   }
}
