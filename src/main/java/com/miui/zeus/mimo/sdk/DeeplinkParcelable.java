package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;

public class DeeplinkParcelable extends BinderParcel {
    private static final String TAG2 = mimo_1011.s.s.s.d(new byte[]{}, "");
    private String referrer;
    private String url;

    public DeeplinkParcelable(Parcel parcel) {
        super(parcel);
        String str = null;
        try {
            String readString = parcel != null ? parcel.readString() : null;
            if (parcel != null) {
                str = parcel.readString();
            }
            this.url = readString;
            this.referrer = str;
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

    public DeeplinkParcelable(BinderParcel.Info info, IDeeplinkListener iDeeplinkListener, boolean flag, String str, String str2) {
        super(info, iDeeplinkListener, flag);
        this.url = str;
        this.referrer = str2;
    }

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
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.url);
        parcel.writeString(this.referrer);
    }
}
