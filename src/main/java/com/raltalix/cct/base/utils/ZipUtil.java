/*
 * Unpacks a zip stream entry by entry into outPath, creating folders as needed and copying each
 * file through one 8 KB buffer. Each entry's resolved path is checked to lie inside the target
 * folder before anything is written for it. The zip stream is closed when unpacking ends or fails.
 */
package com.raltalix.cct.base.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a downloaded zip (the holiday icons) into a folder. */
public class ZipUtil {

    public static void UnZipFolder(InputStream zipStream, String outPath) throws IOException {
        File root = new File(outPath);
        String rootPath = root.getCanonicalPath();
        try (ZipInputStream zip = new ZipInputStream(zipStream)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                String targetPath = target.getCanonicalPath();
                // Compares canonical paths, so names with ".." or links are resolved first. The
                // separator suffix keeps a sibling from passing: with root /data/out, the entry
                // "../out2/a" resolves to /data/out2/a, which does not start with "/data/out/", so
                // it throws.
                if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // An entry may come without a directory entry for its folder, so the parent is
                // created before the file is opened.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // read returns -1 at the end of the current entry, which ends this copy and
                    // moves on to the next entry.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
