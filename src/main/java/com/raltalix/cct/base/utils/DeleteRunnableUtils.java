package com.raltalix.cct.base.utils;

import java.io.File;

/**
 * Deletes a folder's files off the caller's thread. The folder is first renamed to tempDir, so a
 * new folder under the old name can be used at once while the old files are removed.
 */
public class DeleteRunnableUtils implements Runnable {

    private final String tempDir;
    private final boolean subFiles;
    private final String filepath;

    /**
     * @param subFiles true: files in sub-folders are deleted too
     */
    public DeleteRunnableUtils(String tempDir, boolean subFiles, String filepath) {
        this.tempDir = tempDir;
        this.subFiles = subFiles;
        this.filepath = filepath;
    }

    @Override
    public void run() {
        File dir = new File(filepath);
        if (!dir.exists()) {
            return;
        }
        boolean renamed = false;
        if (tempDir != null && !tempDir.isEmpty()) {
            File temp = new File(tempDir);
            if (!temp.exists() && dir.renameTo(temp)) {
                dir = temp;
                renamed = true;
            }
        }
        delete(dir);
        if (renamed) {
            // Removed only when nothing is left in it.
            dir.delete();
        }
    }

    private void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else if (subFiles) {
                delete(file);
                file.delete();
            }
        }
    }
}
