// Stand-in for Xiaomi's game-center SDK (sign-in): the listener MiCommplatform.miLogin answers.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo account);
}
