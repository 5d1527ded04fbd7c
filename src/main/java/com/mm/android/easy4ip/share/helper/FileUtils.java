/*
 * Deletes a file or a whole directory tree by path and returns whether everything was removed.
 * deletePath sends a regular file to deleteFile and anything else to deleteDirectory.
 * deleteDirectory removes entries depth-first, recursing into subdirectories, and deletes the
 * directory itself only after its contents are gone.
 */
package com.mm.android.easy4ip.share.helper;

import java.io.File;

public class FileUtils {
    public static boolean deletePath(String path) {
        File file = new File(path);
        // A missing path yields false, the same result as a failed delete.
        if (!file.exists()) {
            return false;
        } else if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    private static boolean deleteDirectory(String directory) {
        String separator = File.separator;
        if (!directory.endsWith(separator)) {
            directory = directory + separator;
        }

        File dirFile = new File(directory);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files == null) {
                return true;
            }
            boolean flag = true;
            File[] entries = files;
            int count = files.length;

            // Entries go in listing order, e.g. for a/ holding x and b/y: x and y are deleted,
            // then b, then a. The first failure stops the loop and returns false, leaving the
            // remaining entries and the directory in place.
            for (int index = 0; index < count; ++index) {
                File f = entries[index];
                boolean isFile = f.isFile();
                String filePath = f.getAbsolutePath();
                if (isFile) {
                    flag = deleteFile(filePath);
                    if (!flag) {
                        break;
                    }
                } else {
                    flag = deleteDirectory(filePath);
                    if (!flag) {
                        break;
                    }
                }
            }

            if (!flag) {
                return false;
            } else {
                return dirFile.delete();
            }
        } else {
            return false;
        }
    }

    private static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        // Directories and missing paths both give false here.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
}
