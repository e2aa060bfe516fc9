/*
 * Deletes a file or a whole directory tree, children first, because File.delete() removes only
 * empty directories.
 */
package com.ixdavo.ifationcommunity.util;

import java.io.File;

public class FileUtil {

    /**
     * 递归删除文件和文件夹
     */
    public static void RecursionDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles() returns null on an I/O error; then only the directory itself is tried.
            if (childFiles != null) {
                for (File f : childFiles) {
                    RecursionDeleteFile(f);
                }
            }
        }
        file.delete();
    }
}
