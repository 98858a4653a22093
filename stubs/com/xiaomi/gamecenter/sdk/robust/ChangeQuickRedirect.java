// Stand-in for Xiaomi's hot-patch runtime (Robust): the type of the
// `public static ChangeQuickRedirect changeQuickRedirect` field that every
// patchable SDK class declares. A patch would install an object here; the
// stand-in has no patches, so nothing ever implements it.
package com.xiaomi.gamecenter.sdk.robust;

/**
 * This interface declares no methods, unlike Robust's, which declares isSupported and
 * accessDispatch, so no patch object could be written against it.
 */
public interface ChangeQuickRedirect {
}
