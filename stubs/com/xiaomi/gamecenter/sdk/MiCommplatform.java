// Stand-in for Xiaomi's game-center SDK (MiCommplatform: sign-in and billing). The service itself is not rebuilt:
// miLogin signs in this device's local player, and miUniPay answers unpaid. Only a test's own call to
// setLoginAnswer or setPayAnswer makes them answer otherwise.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final int LOGIN_SUCCESS = 0;
    private static final int PAY_FAILURE = -18003;

    private static MiCommplatform instance = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loginAnswer = LOGIN_SUCCESS;
    private int payAnswer = PAY_FAILURE;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) instance = new MiCommplatform();
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        // the local stand-in keeps no data that needs the user's consent
    }

    /** For tests only: the code the next logins answer with (0 by default). */
    public void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** For tests only: the code the next payments answer with (a failure by default). */
    public void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = loginAnswer;
        final MiAccountInfo account = code == LOGIN_SUCCESS ? localPlayer(activity) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(code, account);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        final int code = payAnswer;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    // the device's local player: its uid is made once and kept on the device, each login gets a new session
    private static MiAccountInfo localPlayer(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mi_local_player", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            prefs.edit().putString("uid", uid).apply();
        }
        return new MiAccountInfo(uid, UUID.randomUUID().toString(), "Player" + uid.substring(0, 4));
    }
}
