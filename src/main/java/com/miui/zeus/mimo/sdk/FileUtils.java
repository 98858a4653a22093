/*
 * Provides static helpers that write and read whole files, hash a file through a memory-mapped
 * buffer, copy, rename and recursively delete files, create directories, refresh modification
 * times, and list a directory sorted by modification time. Most public methods first call
 * PatchProxy.proxy with a fixed index; when the result reports isSupported, they return its result
 * and skip their own body. Failures are mostly reported as false, "" or null and logged, while
 * ensureDirectory, rewriteLastByte and touchFile throw IOException instead.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 文件的一些基本方法
 */

public class FileUtils {
    /**
     * Passed to every PatchProxy.proxy call below; PatchProxy uses it together with each method's
     * index to decide whether the call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
    /**
     * Number of chars readFile pulls per read call.
     */
    private static final int BUFFER_SIZE = 1024;

    private FileUtils() {
    }

    // ---- Logic

    public static boolean writeString(String data, File file) {
        // A newline is appended and the text is encoded with the platform default charset through
        // getBytes(), then writeBytes overwrites the file. For example, "abc" becomes the 4 bytes
        // of "abc\n" in an ASCII-compatible charset. Null data returns false without touching the
        // file.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, file}, null, changeQuickRedirect, true, 2827, new Class[]{String.class, File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (data == null) {
            return false;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(data);
            stringBuilder.append("\n");
            return writeBytes(stringBuilder.toString().getBytes(), file);
        }
    }

    public static boolean pathExists(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2825, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (!TextUtils.isEmpty(path)) {
            return new File(path).exists();
        } else {
            return false;
        }
    }

    public static boolean exists(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2826, new Class[]{File.class}, Boolean.TYPE);
        // Null-safe: a null file counts as not existing.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : file != null && file.exists();
    }

    /**
     * Maps the whole file read-only and hashes it in one update. Each digest byte is masked with
     * 255, so -1 becomes 255 and renders as "ff", and a single-digit hex value gets a prefix
     * string. The result is "" if opening, mapping or choosing the algorithm fails.
     */
    public static String mappedFileDigest(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2837, new Class[]{File.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String digest = "";
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            MessageDigest messageDigest = MessageDigest.getInstance(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
            // The mapping covers file.length() as measured at this moment. FileChannel.map rejects
            // sizes above Integer.MAX_VALUE with IllegalArgumentException, which the Exception
            // catch turns into "".
            messageDigest.update(fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length()));
            for (byte value : messageDigest.digest()) {
                String hexString = Integer.toHexString(value & 255);
                if (hexString.length() == 1) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
                    stringBuilder.append(hexString);
                    hexString = stringBuilder.toString();
                }
                StringBuilder resultBuilder = new StringBuilder();
                resultBuilder.append(digest);
                resultBuilder.append(hexString);
                digest = resultBuilder.toString();
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Throwable t) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw t;
        }
        return digest;
    }

    /**
     * Decodes with the platform default charset until read returns -1. On failure it logs and
     * returns whatever text was read so far, which can be "". A missing file therefore gives "",
     * not null.
     */
    public static String readFile(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2835, new Class[]{File.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder stringBuilder = new StringBuilder();
        FileInputStream fileInputStream = null;
        try {
            try {
                fileInputStream = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(fileInputStream);
                char[] buffer = new char[BUFFER_SIZE];
                for (int read = reader.read(buffer); read > 0; read = reader.read(buffer)) {
                    stringBuilder.append(buffer, 0, read);
                }
            } catch (Exception ignored) {
                AppLog.error(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
            }
            return stringBuilder.toString();
        } finally {
            StreamUtils.closeQuietly(fileInputStream);
        }
    }

    /**
     * ownerOnly=false makes the file readable by every user, not only its owner; the boolean
     * result of setReadable is ignored.
     */
    public static void makeReadable(File file) {
        if (PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2824, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        file.setReadable(true, false);
    }

    public static void makeReadableExecutable(File file) {
        if (PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2823, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }

    /**
     * Overwrites the file from the start. On failure, any partly written file is deleted so
     * callers never see a truncated file reported as written, and then the stream is closed.
     */
    public static boolean writeBytes(byte[] data, File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, file}, null, changeQuickRedirect, true, 2828, new Class[]{byte[].class, File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (data == null) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(data);
            outputStream.flush();
            StreamUtils.closeQuietly(outputStream);
            return true;
        } catch (Exception e) {
            AppLog.error(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
            if (file.exists()) {
                file.delete();
            }
            StreamUtils.closeQuietly(outputStream);
            return false;
        } catch (Throwable t) {
            StreamUtils.closeQuietly(outputStream);
            throw t;
        }
    }

    /**
     * Returns the text after the last separator, so "/a/b/c.txt" gives "c.txt" and "/a/b/" gives
     * "". A path with no separator returns null rather than the path itself.
     */
    public static String fileNameFromPath(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2834, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!TextUtils.isEmpty(path)) {
            int lastIndexOf = path.lastIndexOf(File.separator);
            if (lastIndexOf >= 0) {
                return path.substring(lastIndexOf + 1);
            }
        }
        return null;
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory.
     * Every delete result is ignored, so a failure partway leaves the rest in place with no
     * signal.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (PatchProxy.proxy(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, 2830, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fileOrDirectory == null) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            File[] fs = fileOrDirectory.listFiles();
            if (fs != null) {
                for (File childFile : fs) {
                    deleteRecursive(childFile);
                }
            }
        }
        fileOrDirectory.delete();
    }

    public static void deletePath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2829, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else if (TextUtils.isEmpty(path)) {
            return;
        } else {
            deleteRecursive(new File(path));
        }
    }

    /**
     * Empties the directory but keeps the directory itself. For a plain file, listFiles returns
     * null and nothing happens.
     */
    public static void clearDirectory(File fileOrDirectory) {
        if (PatchProxy.proxy(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, 2831, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fileOrDirectory == null) {
            return;
        }

        File[] fs = fileOrDirectory.listFiles();
        if (fs != null) {
            for (File childFile : fs) {
                if (childFile.isDirectory()) {
                    clearDirectory(childFile);
                }
                childFile.delete();
            }
        }
    }

    public static boolean renameFile(String from, String to) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{from, to}, null, changeQuickRedirect, true, 2832, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        } else {
            return moveFile(new File(from), new File(to));
        }
    }

    /**
     * renameTo signals failure by returning false, for example when moving across file systems.
     * Exceptions such as SecurityException are logged and also give false.
     */
    private static boolean moveFile(File from, File to) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{from, to}, null, changeQuickRedirect, true, 2833, new Class[]{File.class, File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            return from.renameTo(to);
        } catch (Exception e) {
            AppLog.error(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
            return false;
        }
    }

    /**
     * Copies the source file to toPath/name, creating toPath if needed, and overwrites any
     * existing target. It returns false for an empty source path, a missing source, a source that
     * is not a regular file, a target directory it cannot create, or a source it cannot open.
     */
    public static boolean copyFile(String from, String toPath, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{from, toPath, name}, null, changeQuickRedirect, true, 2836, new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (TextUtils.isEmpty(from)) {
            return false;
        } else {
            File file = new File(from);
            if (file.exists() && file.isFile()) {
                File targetDir = new File(toPath);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                if (!targetDir.exists() || !targetDir.isDirectory()) {
                    return false;
                }
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(from);
                } catch (Exception ignored) {
                }
                if (inputStream == null) {
                    return false;
                } else {
                    File targetFile = new File(targetDir, name);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(targetFile);
                        byte[] buffer = new byte[2048];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                        fileOutputStream.flush();
                    } catch (Exception e) {
                        // A failed copy deletes the partial target, so the existence check below
                        // reports false.
                        targetFile.delete();
                    } finally {
                        StreamUtils.closeQuietly(fileOutputStream);
                        StreamUtils.closeQuietly(inputStream);
                    }
                    // Success is judged only by the target existing as a file afterwards, not by
                    // comparing the number of bytes copied.
                    if (targetFile.exists() && targetFile.isFile()) {
                        return true;
                    }
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns files oldest first. When listFiles returns null (not a directory or an I/O error),
     * the result is an empty mutable LinkedList; otherwise it is the fixed-size list from
     * Arrays.asList, which rejects add and remove.
     */
    public static List<File> listSortedFiles(File dir) {
        List<File> files = new LinkedList<>();
        File[] listFiles = dir.listFiles();
        if (listFiles != null) {
            files = Arrays.asList(listFiles);
            Collections.sort(files, new LastModifiedComparator());
        }
        return files;
    }

    /**
     * An existing non-directory throws IOException. An existing directory returns at once.
     * Otherwise the whole chain is created, and a false result from mkdirs throws an IOException
     * whose message is built from the absolute path.
     */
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

    /**
     * Reads the last byte and writes the same byte back at the same position, which changes the
     * modification time without changing the contents. For a 10-byte file, pos is 9. An empty file
     * has no byte to rewrite, so it is deleted and recreated instead.
     */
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

    /**
     * Because of short-circuiting, createNewFile is not tried if delete fails; either failure
     * throws.
     */
    private static void recreateEmptyFile(File file) throws IOException {
        if (!file.delete() || !file.createNewFile()) {
            throw new IOException(mimo_1011.s.s.s.d(new byte[]{}, "") + file);
        }
    }

    /**
     * A missing file is left alone. When setLastModified returns false, rewriteLastByte is used as
     * a fallback way to bump the timestamp.
     */
    public static void touchFile(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        boolean modified = file.setLastModified(System.currentTimeMillis());
        if (!modified) {
            FileUtils.rewriteLastByte(file);
        }
    }

    /**
     * Orders File objects by ascending lastModified. It is a raw Comparator that casts both
     * arguments, so anything other than a File throws ClassCastException. The private constructor
     * means only FileUtils creates it.
     */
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

        /**
         * Explicit comparisons avoid the overflow that casting the long difference time1 - time2
         * to int could cause.
         */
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
