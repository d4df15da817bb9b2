package com.raltalix.cct.bus.utils;

import android.content.Context;

import java.io.File;

/**
 * The offline map data the map once cached on external storage.
 */
public class ZXBusOfflineMapUtil {

    /**
     * Deletes the "offlinemap" directory of the app's external files, if any.
     */
    public static void deleteSdCacheOffLineMapDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base != null) {
            delete(new File(base, "offlinemap"));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists()) {
            file.delete();
        }
    }
}
