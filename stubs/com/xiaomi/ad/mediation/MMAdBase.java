// Stand-in for Xiaomi's ad-mediation SDK: what its banner, interstitial and rewarded-video loaders share.
// The ad service is not rebuilt: a load answers on the main thread with one ad for the position id,
// or with an MMAdError when the position id is empty.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class MMAdBase {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Context context;
    public final String posId;

    public MMAdBase(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void onCreate() {
    }

    public static void runOnMain(Runnable task) {
        MAIN.post(task);
    }

    protected interface LoadAnswer {
        void onLoaded();

        void onError(MMAdError error);
    }

    protected void answerLoad(final LoadAnswer answer) {
        runOnMain(() -> {
            if (TextUtils.isEmpty(posId)) {
                answer.onError(new MMAdError(MMAdError.LOAD_NO_POSITION_ID, "empty position id"));
            } else {
                answer.onLoaded();
            }
        });
    }
}
