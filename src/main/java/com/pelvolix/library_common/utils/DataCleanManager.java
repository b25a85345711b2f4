/*
 * Measures and empties the app's internal and external cache directories. Sizes are summed
 * recursively and shown with one decimal as KB, MB or GB. Clearing removes everything inside both
 * directories but keeps the directories themselves.
 */
package com.pelvolix.library_common.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的大小统计与清除（内部和外部 cache 目录）
 */
public class DataCleanManager {

    /**
     * e.g. "0.0KB", "12.3KB", "4.5MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        double kb = size / 1024.0;
        // Each step divides by 1024: 1536 bytes gives 1.5, so "1.5KB"; 4718592 bytes gives 4608
        // KB, then 4.5, so "4.5MB".
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // getExternalCacheDir may return null when external storage is unavailable, and that
        // counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                deleteContents(f);
                f.delete();
            }
        }
    }
}
