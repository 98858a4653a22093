/*
 * Checks two cache rules on Robolectric's app storage: how FileCache turns an edit into a kept
 * entry, and how each eviction policy trims a directory once a file is touched. The commit test
 * opens a second cache over the same subdirectory to see that a kept entry is found again from
 * disk. Each eviction case uses its own directory name, so files left by one case never count
 * against another.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {

    /**
     * Each call opens a new FileCache over the named files subdirectory with a limit of 1 << 20 =
     * 1,048,576 bytes, far above the two-byte entries written here.
     */
    private static FileCache openCache(String name) {
        return FileCache.open(StorageUtils.getFilesSubDir(RuntimeEnvironment.getApplication(), name), 1 << 20);
    }

    @Test
    public void aCommitKeepsTheWrittenFileAndAFailedOrEmptyOneLeavesNoEntry() throws Exception {
        FileCache cache = openCache("commits");
        String url = "http://127.0.0.1/a.png";

        // edit hands back a path to write to and holds the URL as being edited, so a second edit
        // before the commit gets null.
        String path = cache.edit(url);
        assertNull(cache.edit(url));
        FileUtils.writeBytes(new byte[]{1, 2}, new File(path));
        // Committing with false still reports true, but nothing is kept: get stays null and the
        // written file is deleted.
        assertTrue(cache.commit(url, false).getData());
        assertNull(cache.get(url));
        assertFalse(new File(path).exists());

        cache.edit(url);
        // Committing true over an edit that wrote no file succeeds but leaves no entry.
        assertTrue(cache.commit(url, true).isSuccess());
        assertNull(cache.get(url));

        path = cache.edit(url);
        FileUtils.writeBytes(new byte[]{1, 2}, new File(path));
        assertTrue(cache.commit(url, true).getData());
        String kept = cache.get(url);
        assertEquals(2, new File(kept).length());
        // A second FileCache opened on the same directory returns the same path, so the entry
        // comes back from disk and not from this instance.
        assertEquals(kept, openCache("commits").get(url));
    }

    private static File file(File dir, String name, int size, long modified) {
        File f = new File(dir, name);
        FileUtils.writeBytes(new byte[size], f);
        // The set modification times give the age order a < b < c that the policies sort by.
        f.setLastModified(modified);
        return f;
    }

    // Files a, b, c of 100, 200 and 300 bytes, oldest first; c is touched; what is left.
    private static List<String> evict(CacheEvictionPolicy policy, String dirName) throws Exception {
        File dir = AppFileDirs.ensureDir(RuntimeEnvironment.getApplication(), dirName);
        file(dir, "a", 100, 1000000L);
        file(dir, "b", 200, 2000000L);
        policy.touch(file(dir, "c", 300, 3000000L));
        String[] left = dir.list();
        Arrays.sort(left);
        return Arrays.asList(left);
    }

    @Test
    public void evictionDeletesTheOldestFilesUntilTheLimitsAreMet() throws Exception {
        // 100 + 200 + 300 = 600 bytes is over 500, so the oldest file, a, goes and 500 bytes
        // remain; under a 600 limit all three fit.
        assertEquals(List.of("b", "c"), evict(new MaxSizeCacheSpec(500), "size"));
        assertEquals(List.of("a", "b", "c"), evict(new MaxSizeCacheSpec(600), "size2"));
        assertEquals(List.of("b", "c"), evict(new MaxCountCacheEvictionPolicy(2), "count"));
        // A count limit of 1 removes a and b. With a limit of 3 files and 300 bytes, a and b are
        // removed until c's 300 bytes alone meet the size limit.
        assertEquals(List.of("c"), evict(new FileCountSizeFilter(1, 1000), "countAndSize"));
        assertEquals(List.of("c"), evict(new FileCountSizeFilter(3, 300), "countAndSize2"));
        // For each policy, a zero limit is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new MaxSizeCacheSpec(0));
        assertThrows(IllegalArgumentException.class, () -> new MaxCountCacheEvictionPolicy(0));
        assertThrows(IllegalArgumentException.class, () -> new FileCountSizeFilter(1, 0));
    }
}
