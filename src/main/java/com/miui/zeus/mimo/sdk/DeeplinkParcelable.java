/*
 * Carries a URL and a referrer alongside the base BinderParcel data, and wraps the base's binder
 * as an IDeeplinkListener. Reading from a Parcel and writeToParcel use the same order: base fields
 * first, then url, then referrer, so the two must change together.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;

public class DeeplinkParcelable extends BinderParcel {
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    private String referrer;
    private String url;

    /**
     * Both strings are assigned only after both reads succeed, so a read failure is logged and
     * leaves url and referrer null together; a null parcel also leaves both null.
     */
    public DeeplinkParcelable(Parcel parcel) {
        super(parcel);
        String referrer = null;
        try {
            String url = parcel != null ? parcel.readString() : null;
            if (parcel != null) {
                referrer = parcel.readString();
            }
            this.url = url;
            this.referrer = referrer;
        } catch (Exception e) {
            Log.e(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    @Override // com.miui.zeus.mimo.sdk.BinderParcel
    public int defaultVersion() {
        return 1;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public DeeplinkParcelable(BinderParcel.Info info, IDeeplinkListener iDeeplinkListener, boolean flag, String url, String referrer) {
        super(info, iDeeplinkListener, flag);
        this.url = url;
        this.referrer = referrer;
    }

    /**
     * Stub.asInterface returns the local object when the binder lives in this process and an IPC
     * proxy otherwise.
     */
    public IDeeplinkListener asDeeplinkListener(IBinder iBinder) {
        return IDeeplinkListener.Stub.asInterface(iBinder);
    }

    @Override // com.miui.zeus.mimo.sdk.BinderParcel
    public IInterface readService(IBinder iBinder) {
        return asDeeplinkListener(iBinder);
    }

    public String getUrl() {
        return this.url;
    }

    public String getReferrer() {
        return this.referrer;
    }

    @Override // com.miui.zeus.mimo.sdk.BinderParcel, android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.referrer);
    }
}
