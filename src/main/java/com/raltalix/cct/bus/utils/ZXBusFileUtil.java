package com.raltalix.cct.bus.utils;

import android.graphics.Bitmap;

import com.raltalix.cct.base.app.TccApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Writes images and downloaded data files of the public-bus screens.
 */
public class ZXBusFileUtil {

    /**
     * Saves the bitmap as PNG (full quality) under dirPath, replacing a file of the same name.
     */
    public static boolean saveFile(Bitmap bitmap, String fileName, String dirPath) {
        return saveFile(bitmap, fileName, dirPath, 100);
    }

    /**
     * Saves the bitmap as PNG under dirPath (made when missing); false when it cannot be written.
     */
    public static boolean saveFile(Bitmap bitmap, String fileName, String dirPath, int quality) {
        if (bitmap == null || fileName == null || dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }

    /**
     * Keeps a downloaded station file (its JSON text) in the app's files directory.
     */
    public static boolean saveStationFile(String fileName, String content) {
        File file = new File(TccApplication.mInstance.getFilesDir(), fileName);
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }
}
