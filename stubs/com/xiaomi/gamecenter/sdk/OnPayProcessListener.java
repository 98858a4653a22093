// Stand-in for Xiaomi's game-center SDK (billing): the listener MiCommplatform.miUniPay answers.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
