/*
 * write puts the body's bytes into the target file at the resume offset. saveDownloadInfo and
 * getDownloadInfo store a DownloadInfo as JSON in shared preferences, keyed by its target path.
 */
package com.norvarel.framework.http.basic;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.model.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

/**
 * Writes a download to its file, from info.readLength on when resuming, and keeps the resume state (prefs
 * "download_info", by target path).
 */
public final class ResponseBodyWriter {

    private ResponseBodyWriter() {
    }

    public static void write(ResponseBody body, File file, DownloadInfo info) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // With needSave false the file restarts at 0. Otherwise it is cut to readLength and
            // written from there: readLength 4096 keeps the first 4096 bytes and appends after
            // them.
            long start = info.needSave ? info.readLength : 0;
            out.setLength(start);
            // The body must begin at that offset; it is written as is.
            out.seek(start);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void saveDownloadInfo(DownloadInfo info) {
        prefs().edit().putString(info.targetPath, JSONUtils.toJson(info)).apply();
    }

    /**
     * The kept state of a download to targetPath, or null.
     */
    public static DownloadInfo getDownloadInfo(String targetPath) {
        // With no saved entry, getString gives null and Gson turns null JSON into null.
        return JSONUtils.fromJson(prefs().getString(targetPath, null), DownloadInfo.class);
    }

    private static SharedPreferences prefs() {
        return App.get().getSharedPreferences("download_info", Context.MODE_PRIVATE);
    }
}
