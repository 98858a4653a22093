/*
 * Lazily creates a single Handler on a background HandlerThread that all callers share. The first
 * getHandler call starts the thread if it is not alive and binds a Handler to its Looper, and
 * later calls return that same Handler. All of this runs under the class lock, so concurrent first
 * calls cannot create two handlers.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import mimo_1011.strings.codec.StringDecoder;

public final class BackgroundHandler {
    private static Handler handler;
    private static HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));

    public static Handler getHandler() {
        Handler handler2;
        synchronized (BackgroundHandler.class) {
            if (handler == null) {
                synchronized (BackgroundHandler.class) {
                    if (handler == null) {
                        if (!handlerThread.isAlive()) {
                            handlerThread.start();
                        }
                        handler = new Handler(handlerThread.getLooper());
                    }
                }
            }
            handler2 = handler;
        }
        return handler2;
    }
}
