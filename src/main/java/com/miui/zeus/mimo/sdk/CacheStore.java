package com.miui.zeus.mimo.sdk;

/**
 * A store of downloaded files by key (FileCache): the path of a cached file, the path to download a new one into,
 * and the commit that keeps or drops the download.
 */
public interface CacheStore {

    // The path of the cached file, or null when there is none.
    String get(String key);

    // The file name the store gives the key.
    String getFilePath(String key);

    // The path to write the key's file to, or null when it is being written already.
    String edit(String key);

    // Keeps (success) or drops the file written to the path that edit gave.
    CacheResult<Boolean> commit(String key, boolean success);
}
