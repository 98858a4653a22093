/*
 * Asks a remote ID-check service, bound through an intent aimed at a resolved package, to check a
 * string, reporting to the caller's ICheckListener. checkId returns at once and runs the binding
 * on a thread pool.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.miui.zeus.auth.aidl.ICheckIDService;
import com.miui.zeus.auth.aidl.ICheckListener;

import mimo_1011.string.codec.StringDecoder;

public class IdCheckHelper {
    private static final String ACTION = StringDecoder.decode(new byte[]{}, "");
    /**
     * Error code handed to onFailure when the service call did not complete.
     */
    public static final int ERROR_CODE_INTERNAL = -10001;

    public static void checkId(final Context context, final String str, final ICheckListener iCheckListener) {
        ThreadPools.THREAD_POOL_EXECUTOR.submit(() -> checkIdInternal(context, str, iCheckListener));
    }

    static void checkIdInternal(Context context, String str, ICheckListener iCheckListener) {
        Boolean bool = new BinderFuture<Boolean, ICheckIDService>(context, ICheckIDService.class) {
            @Override
            public Boolean toResult(ICheckIDService iCheckIDService) throws RemoteException {
                iCheckIDService.checkID(str, iCheckListener);
                return Boolean.TRUE;
            }
        }.fetch(buildCheckIntent(context));
        // Anything but TRUE from fetch is reported to the listener as an internal failure, since
        // toResult returns TRUE only after checkID is invoked.
        if (bool == null || !bool.booleanValue()) {
            try {
                iCheckListener.onFailure(StringDecoder.decode(new byte[]{}, ""), ERROR_CODE_INTERNAL);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static Intent buildCheckIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        // Setting the package makes the intent explicit, which Android requires for binding a
        // service.
        intent.setPackage(PackageResolver.resolvePackage(context));
        return intent;
    }
}
