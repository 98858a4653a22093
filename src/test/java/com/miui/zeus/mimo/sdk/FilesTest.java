/*
 * Exercises FileUtils, StreamUtils, StorageUtils and AppFileDirs on Robolectric's app storage. One
 * test builds a nested tree, then writes, reads, copies, renames, clears and deletes in it. The
 * other checks whole-stream reads, ordering by modification time, and UTF-8 text read back intact.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    @Test
    public void writeReadCopyAndDeleteATree() {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(StorageUtils.getFilesSubDir(context, "ads"));
        assertTrue(dir.isDirectory());
        // ensureDir creates each missing level of "ads/a/b" under the files directory.
        File file = new File(AppFileDirs.ensureDir(context, "ads/a/b"), "note.txt");

        assertTrue(FileUtils.writeString("hello", file));
        // readFile returns the text with a trailing newline, so "hello" reads back as "hello\n".
        assertEquals("hello\n", FileUtils.readFile(file));
        // copyFile creates the missing "copy" directory and writes the file there under the new
        // name.
        assertTrue(FileUtils.copyFile(file.getPath(), dir.getPath() + "/copy", "note2.txt"));
        assertEquals("hello\n", FileUtils.readFile(new File(dir, "copy/note2.txt")));
        assertTrue(FileUtils.renameFile(file.getPath(), file.getPath() + ".old"));
        assertFalse(FileUtils.pathExists(file.getPath()));

        // clearDirectory empties "a", including its subdirectory b, but keeps "a" itself.
        FileUtils.clearDirectory(new File(dir, "a"));
        assertTrue(new File(dir, "a").isDirectory());
        assertEquals(0, new File(dir, "a").list().length);
        FileUtils.deletePath(dir.getPath());
        assertFalse(dir.exists());
        // Once the source's tree is deleted, copying returns false.
        assertFalse(FileUtils.copyFile(file.getPath(), dir.getPath(), "x"));
    }

    @Test
    public void streamsAndFileOrder() throws Exception {
        byte[] data = new byte[20000];
        data[19999] = 7;
        // The last of the 20,000 bytes is nonzero, so a short read would fail the comparison.
        assertArrayEquals(data, StreamUtils.readStreamBytes(new ByteArrayInputStream(data)));

        File dir = AppFileDirs.ensureDir(RuntimeEnvironment.getApplication(), "order");
        File older = new File(dir, "older");
        File newer = new File(dir, "newer");
        FileUtils.writeBytes(new byte[]{1}, older);
        FileUtils.writeBytes(new byte[]{2}, newer);
        older.setLastModified(1000000L);
        newer.setLastModified(2000000L);
        // listSortedFiles orders the files oldest first by modification time.
        assertEquals(List.of(older, newer), FileUtils.listSortedFiles(dir));
        // touchFile makes older the most recently modified file, so the order flips.
        FileUtils.touchFile(older);
        assertEquals(List.of(newer, older), FileUtils.listSortedFiles(dir));

        // a character whose bytes cross the read buffer's end comes back whole
        String text = "a".repeat(1023) + "\u00e9";
        // There are 1023 one-byte letters and then the two-byte é, whose bytes are the 1024th and
        // 1025th.
        FileUtils.writeBytes(text.getBytes(StandardCharsets.UTF_8), older);
        assertEquals(text, FileUtils.readFile(older));
    }
}
