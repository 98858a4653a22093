// Stand-in for the download callback binder interface of the MIUI system-ad
// landing-page service, which runs in another app
// (com.miui.systemAdSolution.landingPageV2.listener), written as AIDL would
// generate it. The SDK calls none of its methods, so it declares none; Binder
// itself answers the interface-descriptor query.
package com.miui.systemAdSolution.landingPageV2.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IDownloadListener extends IInterface {

    /**
     * Unlike the generated class, it declares no methods, so Binder refuses every other call code.
     */
    public static abstract class Stub extends Binder implements IDownloadListener {

        private static final String DESCRIPTOR =
                "com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadListener) {
                return (IDownloadListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IDownloadListener {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
