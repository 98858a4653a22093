// Stand-in for Xiaomi's ad-mediation SDK (MiMoNewSdk): the mediation service is not rebuilt; init starts the MiMo
// SDK it wraps (com.miui.zeus.mimo.sdk.MimoSdk) with the context it is given, then answers onSuccess.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        MimoSdk.init(context);
        listener.onSuccess();
    }
}
