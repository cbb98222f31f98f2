/*
 * Loads the native Patcher library when the class is first initialized and exposes its patcher
 * function.
 */
package com.dalrafen.util;

public class PatchUtils {
    static {
        System.loadLibrary("Patcher");
    }

    public static native int patcher(String oldPath, String newPath, String patchPath);
}
