// Stand-in for Xiaomi's hot-patch runtime (Robust): the answer of
// PatchProxy.proxy. When isSupported is true the guarded method returns
// result instead of running its own code.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {

    public boolean isSupported = false;
    public Object result = null;
}
