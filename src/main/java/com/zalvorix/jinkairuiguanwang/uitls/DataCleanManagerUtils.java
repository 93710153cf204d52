/*
 * Measures the app's internal and external cache directories by recursively summing file lengths,
 * and empties them by deleting their contents depth first. The summed byte count is turned into a
 * string with two decimals in KB, MB or GB.
 */
package com.zalvorix.jinkairuiguanwang.uitls;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache directories (internal and external).
 */
public class DataCleanManagerUtils {

    public String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir() can return null when external storage is not available;
        // getFolderSize counts a null or missing path as 0 bytes.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside the cache directories before it returns.
     */
    public void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles() returns null for a directory it cannot read, so that directory counts as
        // empty.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            if (child.isDirectory()) {
                // A directory has to be empty before delete() on it can succeed, so its contents
                // go first; the two cache roots passed in are emptied but not deleted.
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * For example 0 -> "0.00KB", 1536 -> "1.50KB", 3145728 -> "3.00MB".
     */
    private static String getFormatSize(long size) {
        double kiloByte = size / 1024.0;
        // Each unit is used while the value is below 1024 of it, and anything from 1024 MB up is
        // shown in GB, e.g. 2147483648 bytes gives "2.00GB".
        if (kiloByte < 1024) {
            return format(kiloByte) + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return format(megaByte) + "MB";
        }
        double gigaByte = megaByte / 1024;
        return format(gigaByte) + "GB";
    }

    private static String format(double value) {
        // BigDecimal(double) keeps the exact binary value, HALF_UP then rounds it to two places,
        // and toPlainString prints it without exponent notation.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
