// Stand-in for Xiaomi's hot-patch runtime (Robust): the question every guarded
// SDK method asks first. No patch is ever installed here, so the answer is
// always "not supported" and the method's own code runs.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
            boolean isStatic, int methodId, Class<?>[] paramTypes, Class<?> returnType) {
        // Every argument is ignored here. Robust instead asks a non-null redirect whether it
        // handles the method, and if it does, sets isSupported and returns the redirect's result.
        return new PatchProxyResult();
    }
}
