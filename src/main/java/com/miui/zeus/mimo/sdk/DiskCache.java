package com.miui.zeus.mimo.sdk;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * An LRU store of files on disk, on Glide's DiskLruCache: each entry is a file, known by its path. An entry is
 * written to the path its editor gives, and is readable once the editor commits.
 */
public class DiskCache {
    private final DiskLruCache cache;

    private DiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    /**
     * valueCount is the number of files in each entry. When the directory grows past maxSize
     * bytes, the least recently used entries go.
     */
    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskCache(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    // The entry of the key, or null when it has none or its file has gone.
    public DiskCacheSnapshot get(String key) throws IOException {
        DiskLruCache.Value value = cache.get(key);
        return value != null ? new DiskCacheSnapshot(value) : null;
    }

    // An editor for the key, or null when another edit of it is open.
    public DiskCacheEditor edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        return editor != null ? new DiskCacheEditor(editor) : null;
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public static class DiskCacheSnapshot {
        private final DiskLruCache.Value value;

        DiskCacheSnapshot(DiskLruCache.Value value) {
            this.value = value;
        }

        // The path of the entry's file at the index.
        public String getString(int index) {
            // The index must be below the valueCount given to open.
            return value.getFile(index).getAbsolutePath();
        }

        // A snapshot holds no open file.
        public void close() {
        }
    }

    public static class DiskCacheEditor {
        private final DiskLruCache.Editor editor;

        DiskCacheEditor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        // The path to write the entry's file at the index to.
        public String newString(int index) throws IOException {
            // The file belongs to the entry only after commit. Until then a get of the key does
            // not see it.
            return editor.getFile(index).getAbsolutePath();
        }

        // Makes the written file the entry's; an entry whose file was not written is dropped.
        public void commit() throws IOException {
            editor.commit();
        }

        /**
         * Drops what was written and frees the key for another edit.
         */
        public void abort() throws IOException {
            editor.abort();
        }
    }
}
