// Stand-in for the Java face of the MiMo SDK's native helper library
// (com.miui.zeus.jni). The real a(String, boolean) is native and derives a
// string (for instance a broadcast action) from the one it is given; no native
// library is loaded here, so it hands the given string back unchanged.
package com.miui.zeus.jni;

public class NativeUtils {

    public static String a(String value, boolean flag) {
        return value;
    }
}
