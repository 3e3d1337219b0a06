/*
 * unzip streams each entry into a file under destDir through one reused 8 KB buffer. copy is the
 * plain read-write loop that FileUtil also uses.
 */
package com.norvarel.framework.core.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip archives.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Extracts the archive into destDir; false when it can't be read.
     */
    public static boolean unzip(String zipPath, String destDir) {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            File root = new File(destDir);
            // The trailing separator keeps a sibling such as "out2" from passing a check against
            // "out".
            String rootPath = root.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File target = new File(root, entry.getName());
                // An entry whose resolved path lies outside destDir, for example "../x", is
                // skipped rather than written.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry can come before its dir entry, so its parents are made here too.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // copy reads from the ZipInputStream only up to the end of the current entry.
                    copy(zip, out, buffer);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static void copy(InputStream in, OutputStream out, byte[] buffer) throws java.io.IOException {
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
