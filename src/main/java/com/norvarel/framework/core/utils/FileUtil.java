/*
 * Static helpers over java.io.File. The cache methods treat the internal and external cache dirs
 * as one cache: they size it by a recursive walk and empty it with the same tree deletion
 * deleteDir uses.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File and dir helpers, and the app's cache (internal and external cache dirs).
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static void copyFile(File src, File dst) throws Exception {
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Both streams close even when copying throws. dst is overwritten, not appended to.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            ZipUtils.copy(in, out, new byte[8192]);
        }
    }

    public static boolean deleteFile(File file) {
        // False for null, for a missing file, or for a failed delete such as a non-empty dir.
        return file != null && file.exists() && file.delete();
    }

    /**
     * Deletes everything under path, and the dir itself when deleteSelf.
     */
    public static void deleteDir(String path, boolean deleteSelf) {
        deleteTree(new File(path), deleteSelf);
    }

    private static void deleteTree(File dir, boolean deleteSelf) {
        // listFiles gives null for a plain file or an unreadable dir, so a file just falls through
        // to its own delete.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child, true);
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean mkdirs(String path) {
        return new File(path).mkdirs();
    }

    /**
     * The cache's size as text, e.g. "0.0B", "12.5KB", "3.2MB".
     */
    public static String getCacheSize(Context context) throws Exception {
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides until the size is under 1024 or the unit is GB. For example, 12800 bytes gives
        // 12800/1024 = 12.5, so "12.5KB"; past GB, 2048 GB stays "2048.0GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public static void clearCache(Context context) {
        // Passing false keeps the cache dirs themselves and deletes only their contents.
        deleteTree(context.getCacheDir(), false);
        // getExternalCacheDir returns null when external storage is unavailable.
        if (context.getExternalCacheDir() != null) {
            deleteTree(context.getExternalCacheDir(), false);
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
