/*
 * Stores and reads text files in one directory, PATH_H5_LOCALE, under external storage. The path
 * is computed once when the class initializes, so getPathRoot runs before any caller can assign
 * sMethodTrampoline. saveToLocalFile creates the directory on demand and refuses names that
 * resolve outside it. readFromLocalFile looks only among that directory's direct children for an
 * exact name, so a file saved under a plain name can be read back under the same name. Both use
 * the platform default charset and report failures only through printStackTrace.
 */
package com.norvarel.qu.open.utlis;

import android.os.Environment;

import com.norvarel.qu.open.QApp;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class FileUtils {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Static fields initialize in declaration order, so PATH_ROOT is set before PATH_H5_LOCALE
     * appends "/hl/" to it.
     */
    private static String PATH_ROOT = getPathRoot();
    private static String PATH_H5_LOCALE = (PATH_ROOT + "/hl/");

    public static void saveToLocalFile(String fileName, String content) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5300, null, new Object[]{fileName, content}, Void.TYPE);
            if (invoke.handled && !invoke.fallback) {
                return;
            }
        }
        FileOutputStream fileOutputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            File file = new File(PATH_H5_LOCALE);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file, fileName);
            // A name that resolves outside the directory, such as "../x", makes the method return
            // with nothing written. The finally block still runs, with both streams still null.
            if (!isInsideDirectory(file, file2)) {
                return;
            }
            if (!file2.exists()) {
                // The FileOutputStream below truncates an existing file, so every save replaces
                // the whole previous content.
                file2.createNewFile();
            }
            // getBytes uses the default charset, which matches the toString decoding in
            // readFromLocalFile.
            byteArrayInputStream = new ByteArrayInputStream(content.getBytes());
            fileOutputStream = new FileOutputStream(file2);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = byteArrayInputStream.read(bArr);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String readFromLocalFile(final String fileName) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5301, null, new Object[]{fileName}, String.class);
            if (invoke.handled && !invoke.fallback) {
                return (String) invoke.result;
            }
        }
        File file = new File(PATH_H5_LOCALE);
        if (!file.exists() || !file.isDirectory()) {
            return null;
        }
        // The filter matches exact names, and listed names are bare file names, so a name that
        // contains a separator never matches.
        File[] listFiles = file.listFiles(new FilenameFilter() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public boolean accept(File dir, String name) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 5303, this, new Object[]{dir, name}, Boolean.TYPE);
                    if (invoke.handled && !invoke.fallback) {
                        return ((Boolean) invoke.result).booleanValue();
                    }
                }
                return fileName.equals(name);
            }
        });
        // Returns null when the directory cannot be listed or when no entry has that name.
        if (listFiles == null || listFiles.length <= 0) {
            return null;
        }
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            fileInputStream = new FileInputStream(listFiles[0]);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            return byteArrayOutputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. With dir
     * /a/hl, the child /a/hl/x passes. /a/hlx fails because the prefix is /a/hl/ with its trailing
     * separator, and the directory itself fails for the same reason.
     */
    private static boolean isInsideDirectory(File dir, File child) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String childPath = child.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return childPath.startsWith(prefix);
    }

    private static String getPathRoot() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(10, 5302, null, new Object[0], String.class);
            if (invoke.handled && !invoke.fallback) {
                return (String) invoke.result;
            }
        }
        // Fallback path, returned only if building the external storage path throws.
        String str = "mnt" + File.separator + "sdcard" + File.separator + QApp.get().getContext().getPackageName();
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + QApp.get().getContext().getPackageName();
        } catch (Exception unused) {
            return str;
        }
    }
}
