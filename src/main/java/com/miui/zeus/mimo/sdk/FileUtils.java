package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 文件的一些基本方法
 */

public class FileUtils {

    public static List<File> listSortedFiles(File dir) {
        List<File> files = new LinkedList<>();
        File[] listFiles = dir.listFiles();
        if (listFiles != null) {
            files = Arrays.asList(listFiles);
            Collections.sort(files, new LastModifiedComparator());
        }
        return files;
    }

    public static void ensureDirectory(File directory) throws IOException {
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                throw new IOException(mimo_1011.s.s.s.d(new byte[]{}, "") + directory
                        + mimo_1011.s.s.s.d(new byte[]{}, ""));
            }
            return;
        }
        if (!directory.mkdirs()) {
            String format = mimo_1011.s.s.s.d(new byte[]{}, "");
            String message = String.format(format, directory.getAbsolutePath());
            throw new IOException(message);
        }
    }

    public static void rewriteLastByte(File file) throws IOException {
        long length = file.length();
        if (length == 0) {
            recreateEmptyFile(file);
            return;
        }
        RandomAccessFile randomFile = new RandomAccessFile(file, mimo_1011.s.s.s.d(new byte[]{}, ""));
        long pos = length - 1;
        randomFile.seek(pos);
        byte b = randomFile.readByte();
        randomFile.seek(pos);
        randomFile.write(b);
        randomFile.close();
    }

    private static void recreateEmptyFile(File file) throws IOException {
        if (!file.delete() || !file.createNewFile()) {
            throw new IOException(mimo_1011.s.s.s.d(new byte[]{}, "") + file);
        }
    }

    public static void touchFile(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        boolean modified = file.setLastModified(System.currentTimeMillis());
        if (!modified) {
            FileUtils.rewriteLastByte(file);
        }
    }

    public static final class LastModifiedComparator implements Comparator {

        private LastModifiedComparator() {
        }

        @Override
        public int compare(Object f1, Object f2) {
            return compareByModified((File) f1, (File) f2);
        }

        public int compareByModified(File file1, File file2) {
            long time1 = file1.lastModified();
            long time2 = file2.lastModified();
            return compareTimes(time1, time2);
        }

        private int compareTimes(long time1, long time2) {
            if (time1 < time2) {
                return -1;
            } else if (time1 == time2) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
