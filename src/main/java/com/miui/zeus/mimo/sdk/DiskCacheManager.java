/*
 * Keeps a single process-wide cache built on BaseCache, backed by a FileCache in a subdirectory of
 * the app's file storage and by a FileDownloader. init(Context) must run before getInstance(),
 * which returns null until then.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.util.decoder.StringDecoder;

public class DiskCacheManager extends BaseCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the double-checked locking in init publish a fully built instance to other
     * threads.
     */
    private static volatile DiskCacheManager instance;

    private DiskCacheManager(CacheStore cacheStore, CacheEventDispatcher eventDispatcher) {
        super(cacheStore, eventDispatcher);
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2270, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        // Only the first call builds the instance. Later calls change nothing, even when they pass
        // another context.
        if (instance == null) {
            synchronized (DiskCacheManager.class) {
                if (instance == null) {
                    instance = new DiskCacheManager(FileCache.open(StorageUtils.getFilesSubDir(context, StringDecoder.decode(new byte[]{}, "")),
                            524288000L), new FileDownloader());
                }
            }
        }
    }

    public static DiskCacheManager getInstance() {
        return instance;
    }
}
