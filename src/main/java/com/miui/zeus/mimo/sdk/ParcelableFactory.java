/*
 * Reads a leading int type tag from a Parcel and builds the matching BinderParcel subclass, which
 * then reads the rest of the Parcel itself.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Parcel;
import android.util.Log;

public class ParcelableFactory {
   public static final int TYPE_DEEPLINK = 1;
   public static final int TYPE_DOWNLOAD = 3;
   public static final int TYPE_NONE = 0;
   public static final int TYPE_OTHER = 2;
   private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

   public static BinderParcel createFromParcel(Parcel parcel) {
      // Tag 1 gives DeeplinkParcelable, 2 gives PayloadParcel and 3 gives DownloadParcelable; 0 or
      // any other value is logged and returns null.
      int type = parcel.readInt();
      if (type != TYPE_NONE) {
         if (type == TYPE_DEEPLINK) {
            return new DeeplinkParcelable(parcel);
         }
         if (type == TYPE_OTHER) {
            return new PayloadParcel(parcel);
         }
         if (type == TYPE_DOWNLOAD) {
            return new DownloadParcelable(parcel);
         }
         Log.d(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + type);
         return null;
      }
      Log.d(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
      return null;
   }

}
