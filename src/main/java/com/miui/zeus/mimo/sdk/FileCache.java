/*
 * Adapts a DiskCache to the CacheStore interface, with each caller key replaced by its digest.
 * open builds an instance, or returns null if opening fails, and get reads the string stored at
 * index 0. edit starts a write and records its editor under the raw key, and commit must then be
 * called with that same key to commit or abort the write and flush. The concurrent editors map
 * tracks at most one pending edit per key. Errors are logged or reported through CacheResult
 * rather than thrown.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FileCache implements CacheStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private DiskCache diskCache;
    private String directory;
    /**
     * Holds pending editors under the caller's unhashed key; edit fills it and commit empties it.
     * putIfAbsent in edit keeps a second edit of the same key from replacing the first.
     */
    private ConcurrentHashMap<String, DiskCache.DiskCacheEditor> editors = new ConcurrentHashMap();

    private FileCache() {
    }

    public static FileCache open(String path, long maxSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, new Long(maxSize)}, null, changeQuickRedirect,
                true, 2341, new Class[]{String.class, long.class}, FileCache.class);
        if (result.isSupported) {
            return (FileCache) result.result;
        }
        FileCache fileCache;
        try {
            fileCache = new FileCache();
            fileCache.directory = path;
            // Any exception, including one from DiskCache.open, discards the half-built instance
            // and makes open return null, so callers must check the result.
            fileCache.diskCache = DiskCache.open(new File(path), 1, 1, maxSize);
        } catch (Exception e) {
            fileCache = null;
        }
        return fileCache;
    }

    private String hashKey(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2347,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Every lookup, edit and file name uses this digest rather than the raw key, so one key
        // always maps to the same entry.
        String digestString = HashUtils.digestString(key);
        return digestString;
    }

    @Override
    public String get(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2344,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String string = null;
        try {
            if (this.diskCache == null) {
                return null;
            }
            DiskCache.DiskCacheSnapshot diskCacheSnapshot = this.diskCache.get(hashKey(key));
            if (diskCacheSnapshot != null) {
                string = diskCacheSnapshot.getString(0);
                // The snapshot is closed after reading and the cache flushed. A missing entry
                // leaves string null, and exceptions are logged and also yield null.
                diskCacheSnapshot.close();
                this.diskCache.flush();
            }
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
        return string;
    }

    @Override
    public String getFilePath(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2345,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Relative name only: the hashed key plus a fixed suffix, without the directory.
        String str = hashKey(key) + StringDecoder.decode(new byte[]{}, "");
        return str;
    }

    public String getFullPath(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2346,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The directory is joined with no separator added, so it must already end with one for the
        // result to name a file inside it.
        String str = directory + getFilePath(key);
        return str;
    }

    @Override
    public String edit(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2342,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            if (this.diskCache == null) {
                return null;
            }
            DiskCache.DiskCacheEditor edit = this.diskCache.edit(hashKey(key));
            // If an edit for this key is already pending, putIfAbsent returns the earlier editor
            // and this call returns null; a null editor from the cache also yields null.
            if (edit != null && this.editors.putIfAbsent(key, edit) == null) {
                String newString = edit.newString(0);
                return newString;
            }
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
        return null;
    }

    @Override
    public CacheResult<Boolean> commit(String key, boolean success) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(success ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 2343, new Class[]{String.class, boolean.class}, CacheResult.class);
        if (result.isSupported) {
            return (CacheResult) result.result;
        }
        DiskCache.DiskCacheEditor diskCacheEditor = this.editors.get(key);
        // Removed before committing, so the key is free for a new edit even if commit or abort
        // throws.
        this.editors.remove(key);
        if (diskCacheEditor != null) {
            try {
                if (success) {
                    diskCacheEditor.commit();
                } else {
                    diskCacheEditor.abort();
                }
                // Checked only after commit or abort has run; a null diskCache reports failure
                // here instead of flushing.
                if (this.diskCache == null) {
                    CacheResult<Boolean> error = CacheResult.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, StringDecoder.decode(new byte[]{}, ""));
                    return error;
                }
                this.diskCache.flush();
            } catch (Exception e) {
                // The exception's message is appended to the fixed text in the failure result.
                CacheResult<Boolean> error2 = CacheResult.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, StringDecoder.decode(new byte[]{}, "") + e.getMessage());
                return error2;
            }
        }
        // Also returned when no editor was pending for the key, so a commit without a matching
        // edit counts as success.
        CacheResult<Boolean> success2 = CacheResult.success(true);
        return success2;
    }
}
