/*
 * Process-wide uncaught-exception hook. install() makes the single instance the default handler.
 * That instance reports, through AdTracker, any stack trace that mentions the package of MimoSdk
 * or NativeUtils, then passes every exception on to the handler that was the default when the
 * instance was built.
 */
package com.miui.zeus.mimo.sdk;

import androidx.annotation.NonNull;

import com.miui.zeus.jni.NativeUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captured in the constructor. sInstance is built when the class loads, before install() can
     * run, so this never refers back to this handler and chaining cannot loop.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    private volatile static CrashHandler sInstance = new CrashHandler();

    private CrashHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashHandler getInstance() {
        if (sInstance == null) {
            synchronized (CrashHandler.class) {
                if (sInstance == null) {
                    sInstance = new CrashHandler();
                }
            }
        }
        return sInstance;
    }

    public void install() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        final String stack = stackTraceToString(e);
        // Matching is a substring test on the full printed trace, so frames from causes count as
        // well.
        if (StringUtils.isNotEmpty(stack) &&
                (stack.contains(MimoSdk.class.getPackage().getName())
                        || stack.contains(NativeUtils.class.getPackage().getName())
                )) {
            AdTracker.trackStat(stack);
        }
        // Forwarding after the report means the earlier handler still receives every exception.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * Prints the trace into an in-memory writer and returns the text, including any cause chain.
     */
    private String stackTraceToString(final Throwable e) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }
}
