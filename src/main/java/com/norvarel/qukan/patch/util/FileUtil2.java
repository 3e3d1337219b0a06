/*
 * Helpers for the patch engine's disk and HTTP I/O: creating and emptying directories, GET
 * downloads to a file or to a string, and unpacking a patch zip into a directory. Both public
 * download methods go through the private stream variant. It maps the url through HostMap,
 * requires HTTP 200, and copies the body with the shared 8 KB copy loop. Every stream is closed in
 * a finally block.
 */
package com.norvarel.qukan.patch.util;

import com.norvarel.qukan.app.HostMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File and network I/O of the patch engine. A patch is a zip archive holding MANIFEST.MF and its dex files.
 */
public class FileUtil2 {

    public static void ensureDir(File dir) throws IOException {
        // isDirectory is checked again after mkdirs fails, because mkdirs also returns false when
        // another thread or process created the directory in between.
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("create directory " + dir + " failed!");
        }
    }

    /** GETs url with params as its query and returns the body as text. */
    public static String download(String url, Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.append(query.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        download(query.toString(), out);
        // The body is decoded as UTF-8 whatever charset the server declares.
        return out.toString("UTF-8");
    }

    /** Writes the body of url to target. */
    public static void download(String url, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            download(url, out);
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    private static void download(String url, OutputStream out) throws IOException {
        // The connection uses the url returned by HostMap.map, but error messages show the url as
        // passed in.
        HttpURLConnection connection = (HttpURLConnection) new URL(HostMap.map(url)).openConnection();
        // Allows 15 s to connect and 30 s for each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Any status other than 200, other 2xx codes included, is raised as an IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("GET " + url + " answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            try {
                copy(in, out);
            } finally {
                IoUtils.closeQuietly(in);
            }
        } finally {
            // Disconnects even when the status check or the copy throws.
            connection.disconnect();
        }
    }

    /** Deletes everything inside dir, keeping dir itself. */
    public static void deleteRecursively(File dir) throws IOException {
        File[] children = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be listed; that case is
        // treated as nothing to delete.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                // The first failed delete stops the walk and leaves the remaining entries in
                // place.
                deleteRecursively(child);
            }
            if (!child.delete()) {
                throw new IOException("delete file " + child + " failed!");
            }
        }
    }

    /** Like deleteRecursively, but only logs a failure. */
    public static void clearDirectory(File dir) {
        try {
            deleteRecursively(dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes a file, or a directory with all it holds. */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            clearDirectory(file);
        }
        // The result of delete is ignored, so failures go unreported.
        file.delete();
    }

    public static void deleteChild(File parent, String name) {
        File child = new File(parent, name);
        if (child.exists()) {
            deleteFile(child);
        }
    }

    public static boolean isValidFile(File file) {
        // An empty file counts as invalid.
        return file.isFile() && file.length() > 0;
    }

    public static String readText(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return out.toString("UTF-8");
    }

    /** Unpacks the patch archive src into the directory dst. */
    public static void copyDirectory(File src, File dst) throws IOException {
        ensureDir(dst);
        ZipInputStream in = new ZipInputStream(new FileInputStream(src));
        try {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File target = new File(dst, entry.getName());
                String targetPath = target.getCanonicalPath();
                String dstPath = dst.getCanonicalPath();
                // Rejects entries that resolve outside dst. With dst /w, the entry "../a" resolves
                // to /a and is refused. Adding the separator stops "/w2/x" from passing as if it
                // were under "/w".
                if (!targetPath.equals(dstPath) && !targetPath.startsWith(dstPath + File.separator)) {
                    throw new IOException("entry " + entry.getName() + " is outside " + dst);
                }
                if (entry.isDirectory()) {
                    ensureDir(target);
                    continue;
                }
                // Parent directories are created because an archive may hold files without entries
                // for their directories.
                ensureDir(target.getParentFile());
                OutputStream out = new FileOutputStream(target);
                try {
                    // ZipInputStream returns -1 at the end of the current entry, so copy writes
                    // exactly one entry. Only out is closed here; in stays open for the next
                    // entry.
                    copy(in, out);
                } finally {
                    IoUtils.closeQuietly(out);
                }
            }
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Writes only the n bytes read, since the last read may fill part of the buffer.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
