package com.miui.zeus.mimo.sdk;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a directory first among the native library directories of an app's class loader (dalvik's
 * BaseDexClassLoader, through its DexPathList), so that System.loadLibrary finds the libraries kept there.
 */
public final class ClassLoaderInjector {

    private ClassLoaderInjector() {
    }

    @SuppressWarnings("unchecked")
    public static void install(ClassLoader classLoader, File libDir) throws Exception {
        Object pathList = ReflectUtils.findField(classLoader, "pathList").get(classLoader);
        Field dirsField = ReflectUtils.findField(pathList, "nativeLibraryDirectories");
        Object dirs = dirsField.get(pathList);
        if (dirs instanceof File[]) {
            // before API 23 the lookup goes through this array itself
            File[] old = (File[]) dirs;
            File[] grown = new File[old.length + 1];
            grown[0] = libDir;
            System.arraycopy(old, 0, grown, 1, old.length);
            dirsField.set(pathList, grown);
            return;
        }
        // from API 23 on it goes through the path elements made of these and the system's directories
        List<File> libDirs = (List<File>) dirs;
        libDirs.remove(libDir);
        libDirs.add(0, libDir);
        List<File> all = new ArrayList<File>(libDirs);
        all.addAll((List<File>) ReflectUtils.findField(pathList, "systemNativeLibraryDirectories").get(pathList));
        Object elements;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            elements = ReflectUtils.findDeclaredMethod(pathList, "makePathElements", List.class).invoke(null, all);
        } else {
            elements = ReflectUtils.findDeclaredMethod(pathList, "makePathElements", List.class, File.class, List.class)
                    .invoke(null, all, null, new ArrayList<IOException>());
        }
        ReflectUtils.findField(pathList, "nativeLibraryPathElements").set(pathList, elements);
    }
}
