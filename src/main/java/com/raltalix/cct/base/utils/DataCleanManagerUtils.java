package com.raltalix.cct.base.utils;

import android.os.Environment;

import java.io.File;

/**
 * Clears cached files.
 */
public class DataCleanManagerUtils {

    /**
     * Deletes every file under the folder (the folders stay). A relative name is a folder on the
     * external storage, e.g. "carpool" is the taxi image cache.
     */
    public static void cleanCustomCache(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File dir = new File(filePath);
        if (!dir.isAbsolute()) {
            dir = new File(Environment.getExternalStorageDirectory(), filePath);
        }
        deleteFiles(dir);
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            } else {
                file.delete();
            }
        }
    }
}
