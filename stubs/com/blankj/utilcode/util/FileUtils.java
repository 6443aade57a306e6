// Stands in for utilcode's FileUtils (com.blankj.utilcode; every served build is AndroidX-based): deletes
// a file or a directory with everything in it.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!delete(child)) {
                    return false;
                }
            }
        }
        return !file.exists() || file.delete();
    }
}
