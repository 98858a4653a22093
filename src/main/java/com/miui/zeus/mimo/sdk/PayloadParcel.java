/*
 * A BinderParcel that also carries one string payload through a Parcel, and turns the inherited
 * binder into an IH5Listener. writeToParcel writes the superclass fields first and then the
 * payload. The Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IH5Listener;

public class PayloadParcel extends BinderParcel {
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    private String payload;

    @Override
    public int defaultVersion() {
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PayloadParcel(BinderParcel.Info info, IH5Listener listener, boolean enabled, String payload) {
        super(info, listener, enabled);
        // An empty or null payload is only logged; it is still stored.
        if (TextUtils.isEmpty(payload)) {
            Log.e(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
        this.payload = payload;
    }

    public PayloadParcel(Parcel parcel) {
        super(parcel);
        try {
            // A null parcel leaves the payload null. A read failure is logged and also leaves it
            // null.
            this.payload = parcel != null ? parcel.readString() : null;
        } catch (Exception e) {
            Log.e(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    @Override // com.miui.zeus.mimo.sdk.BinderParcel
    public IInterface readService(IBinder binder) {
        // Hands the binder to IH5Listener.Stub.asInterface and returns whatever interface that
        // yields.
        return toH5Listener(binder);
    }

    public IH5Listener toH5Listener(IBinder binder) {
        return IH5Listener.Stub.asInterface(binder);
    }

    public String getPayload() {
        return this.payload;
    }

    @Override // com.miui.zeus.mimo.sdk.BinderParcel
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.payload);
    }
}
