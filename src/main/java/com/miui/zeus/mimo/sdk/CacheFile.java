/*
 * Implements CacheStorage over a RandomAccessFile, with every method synchronized on the instance
 * so seeks and reads or writes from different threads do not interleave. The constructor decides
 * once whether the file is complete; appends then go to the partial file until complete() closes
 * it, renames it and reopens it read-only. When an eviction policy is given, complete and close
 * touch the file so the policy keeps it newest and may delete older ones.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A video's cache file. While it is filled its bytes are in the file with DOWNLOAD_SUFFIX beside it; complete()
 * renames that to the file itself. An existing file is taken as complete.
 */
public class CacheFile implements CacheStorage {
    public static final String DOWNLOAD_SUFFIX = ".download";
    /**
     * Changes from the partial name to the final one in complete(); isCompleted reads only this
     * name.
     */
    public File file;
    private final CacheEvictionPolicy diskUsage;
    private RandomAccessFile dataFile;

    // The cache file at a local path, outside any eviction.
    public CacheFile(String path) throws ProxyCacheException {
        // A null policy makes touch() a no-op.
        this(new File(path), null);
    }

    public CacheFile(File file, CacheEvictionPolicy diskUsage) throws ProxyCacheException {
        this.diskUsage = diskUsage;
        try {
            FileUtils.ensureDirectory(file.getParentFile());
            boolean completed = file.exists();
            // For video.mp4: if it exists it opens read-only; otherwise video.mp4.download opens
            // read-write.
            this.file = completed ? file : new File(file.getParentFile(), file.getName() + DOWNLOAD_SUFFIX);
            this.dataFile = new RandomAccessFile(this.file, completed ? "r" : "rw");
        } catch (IOException e) {
            throw new ProxyCacheException("Error using file " + file + " as disk cache", e);
        }
    }

    @Override
    public synchronized long available() throws ProxyCacheException {
        try {
            // The file's length, which is every byte appended so far.
            return dataFile.length();
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading length of file " + file, e);
        }
    }

    @Override
    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            dataFile.seek(offset);
            // Returns the count read, or -1 at the end of the file.
            return dataFile.read(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + length + " bytes at " + offset + " from " + file, e);
        }
    }

    @Override
    public synchronized void append(byte[] data, int length) throws ProxyCacheException {
        if (isCompleted()) {
            throw new ProxyCacheException("Error appending to the completed file " + file);
        }
        try {
            // Seeks to the end first, since a read may have moved the file pointer.
            dataFile.seek(available());
            dataFile.write(data, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error writing " + length + " bytes to " + file, e);
        }
    }

    @Override
    public synchronized void complete() throws ProxyCacheException {
        if (isCompleted()) {
            return;
        }
        try {
            dataFile.close();
        } catch (IOException e) {
            throw new ProxyCacheException("Error closing file " + file, e);
        }
        // Strips the suffix: video.mp4.download becomes video.mp4.
        File completedFile = new File(file.getParentFile(),
                file.getName().substring(0, file.getName().length() - DOWNLOAD_SUFFIX.length()));
        if (!file.renameTo(completedFile)) {
            throw new ProxyCacheException("Error renaming " + file + " to " + completedFile);
        }
        file = completedFile;
        try {
            // Reopened read-only so reads keep working after the rename.
            dataFile = new RandomAccessFile(file, "r");
            touch();
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + file + " as disk cache", e);
        }
    }

    @Override
    public synchronized boolean isCompleted() {
        return !file.getName().endsWith(DOWNLOAD_SUFFIX);
    }

    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            dataFile.close();
            // Touched on close as well, so a file still in use counts as recently used.
            touch();
        } catch (IOException e) {
            throw new ProxyCacheException("Error closing file " + file, e);
        }
    }

    private void touch() throws IOException {
        if (diskUsage != null) {
            diskUsage.touch(file);
        }
    }
}
