/*
 * Recursive helpers to measure and to empty a folder tree.
 */
package app.locker;

import java.io.File;

public class FileUtils {

    /**
     * Total size in bytes of all files under the given file or folder.
     */
    public static long getFolderSize(File file) {
        // A null or missing path counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null when the folder cannot be read, which then adds nothing.
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside the folder; the folder itself stays.
     */
    public static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Subfolders are emptied first because File.delete removes only empty folders; a
            // failed delete is ignored.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
