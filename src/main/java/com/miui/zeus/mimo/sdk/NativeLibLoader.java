/*
 * Decides whether an ad may use a video player backed by native libraries kept in a directory
 * under the app's files dir, and loads those libraries on demand. The player check loads the
 * libraries only when every named file is present, and it records success in a static flag so
 * later checks return at once. When files are missing, preloadVideo schedules a background
 * verification through the cache proxy service, and any failing library deletes the whole
 * directory. A single lazily created instance is shared through getInstance.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import java.io.File;

public final class NativeLibLoader {
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String CACHE_DIR_NAME = mimo_1011.s.s.s.d(new byte[]{}, "");
    /**
     * File names that must all exist in the cache directory; loadLibraries derives the
     * System.loadLibrary names from them.
     */
    private static final String[] LIBRARY_NAMES = {mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "")};
    public static final String VIDEO_LIB_DIR = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String VIDEO_LIB_KEY = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String VIDEO_LIB_ALT_KEY = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static volatile NativeLibLoader instance;
    /**
     * Static and set only by loadLibraries; once true, the player check skips the file checks
     * entirely.
     */
    private static boolean libraryLoaded;

    private NativeLibLoader() {
    }

    public static boolean isLibraryValid(NativeLibLoader loader, File file) {
        return loader.verifyLibraries(file);
    }

    public static NativeLibLoader getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (NativeLibLoader.class) {
                if (instance == null) {
                    instance = new NativeLibLoader();
                }
            }
        }
        return instance;
    }

    private boolean verifyLibraries(File libraryDir) {
        // Stops at the first library with a nonzero status, and one failure deletes the whole
        // directory so a partly valid set is not kept.
        boolean passed = true;
        for (String libName : LIBRARY_NAMES) {
            int status = getLibraryStatus(libName);
            if (status != 0) {
                passed = false;
                break;
            }
        }
        if (!passed) {
            FileUtils.deleteRecursive(libraryDir);
        }
        return passed;
    }

    public static String getTag() {
        return TAG;
    }

    // 无广告则返回false
    public boolean canUseXiaomiPlayer(BaseAdInfo adInfo) {
        // Returns false without touching the disk when there is no ad or its player flag is off.
        if (adInfo == null || !adInfo.isUseXiaomiVideoPlayer()) {
            return false;
        }
        if (libraryLoaded) {
            return true;
        }
        // getCacheDir creates the directory if it is absent, so the file check below sees an empty
        // directory rather than a missing path.
        File targetDir = new File(getCacheDir(AppContextHolder.getAppContext()));
        if (librariesPresent(targetDir)) {
            return loadLibraries(targetDir);
        }
        return false;
    }

    public void preloadVideo(final BaseAdInfo adInfo) {
        if (adInfo == null || !adInfo.isUseXiaomiVideoPlayer()) {
            return;
        }
        String videoUrl = adInfo.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl) || !adInfo.isVideoAd()) {
            return;
        }
        final File cacheDir = new File(getCacheDir(AppContextHolder.getAppContext()));
        // Nothing is scheduled when every library file is already present; otherwise verification
        // runs on the single scheduled thread, not on the caller's thread.
        if (librariesPresent(cacheDir)) {
            return;
        }
        ThreadPools.SCHEDULED_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (isLibraryValid(NativeLibLoader.this, cacheDir)) {
                    AppLog.info(getTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                } else {
                    AppLog.debug(getTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                }
            }
        });
    }

    private boolean loadLibraries(File libraryDir) {
        try {
            // Cleared first, so a failure partway through the loop leaves the flag false.
            libraryLoaded = false;
            ClassLoader classLoader = AppContextHolder.getAppContext().getClassLoader();
            // The class loader receives the directory before any System.loadLibrary call in the
            // loop below, and the loop relies on that order.
            ClassLoaderInjector.install(classLoader, libraryDir);
            for (String libName : LIBRARY_NAMES) {
                // Strips two patterns from the file name to get the name passed to
                // System.loadLibrary.
                String realName = libName.replaceAll(mimo_1011.s.s.s.d(new byte[]{}, ""), "").replaceAll(mimo_1011.s.s.s.d(new byte[]{}, ""), "");
                System.loadLibrary(realName);
            }
            libraryLoaded = true;
            AppLog.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
            return true;
        } catch (Throwable t) {
            libraryLoaded = false;
            AppLog.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), t);
            return false;
        }
    }

    private boolean librariesPresent(File sourceDir) {
        boolean present = true;
        for (String libName : LIBRARY_NAMES) {
            File libFile = new File(sourceDir, libName);
            // An entry that exists but is a directory does not count as the library.
            if (!libFile.exists() || !libFile.isFile()) {
                present = false;
                break;
            }
        }
        return present;
    }

    private int getLibraryStatus(String libraryName) {
        // A new service instance is built for each library checked; verifyLibraries treats any
        // nonzero result as failure.
        MsaDiskLruCacheProxyService cacheProxyService = new MsaDiskLruCacheProxyService(AppContextHolder.getAppContext());
        // 0 means the library is ok, any other value is an error code
        int verifyResult = cacheProxyService.verify(libraryName);
        if (verifyResult == 0) {
            AppLog.info(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + libraryName + mimo_1011.s.s.s.d(new byte[]{}, ""));
        } else {
            AppLog.info(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + libraryName + mimo_1011.s.s.s.d(new byte[]{}, "") + verifyResult);
        }
        return verifyResult;
    }

    public boolean isLibraryName(String libraryName) {
        for (String libName : LIBRARY_NAMES) {
            // Exact, case-sensitive comparison against the library file names.
            if (TextUtils.equals(libraryName, libName)) {
                return true;
            }
        }
        return false;
    }

    private String getCacheDir(Context context) {
        File cacheDir = new File(context.getFilesDir(), CACHE_DIR_NAME);
        if (!cacheDir.exists()) cacheDir.mkdirs();
        return cacheDir.getAbsolutePath();
    }
}
