package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Keeps a directory of cache files within a limit: a file that is used is touched (made the newest), then the
 * oldest files are deleted as long as the limit is not met.
 */
public abstract class CacheEvictionPolicy {

    // Whether a cache of totalCount files and totalSize bytes, file among them, is within the limit.
    public abstract boolean isWithinLimit(File file, long totalSize, int totalCount);

    public void touch(File file) throws IOException {
        FileUtils.touchFile(file);
        List<File> files = FileUtils.listSortedFiles(file.getParentFile());
        long totalSize = 0;
        for (File f : files) {
            totalSize += f.length();
        }
        int totalCount = files.size();
        for (File f : files) {
            if (!isWithinLimit(f, totalSize, totalCount)) {
                long size = f.length();
                if (f.delete()) {
                    totalCount--;
                    totalSize -= size;
                }
            }
        }
    }
}
