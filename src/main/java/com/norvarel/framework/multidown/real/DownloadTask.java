/*
 * Downloads one url into a file on a shared background pool and reports start, byte progress and
 * the outcome to a DownloadCallback on that pool thread. create only records the url and
 * destination; nothing runs until start, which queues the work and returns at once. download
 * creates the parent folders, throws on a non-2xx answer and streams the body in 8 KB chunks.
 * start turns any throwable into onFail after deleting the partial file, and otherwise calls
 * onSuccess with the absolute path.
 */
package com.norvarel.framework.multidown.real;

import com.norvarel.qukan.app.HostMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one url into a file on a background thread. A failed download leaves no file behind.
 */
public class DownloadTask {
    /**
     * One client shared by all tasks, with a HostMap interceptor on every request.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HostMap()).build();
    /**
     * A cached pool reuses idle threads or makes new ones, so several tasks run at once instead of
     * waiting in line.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final String url;
    private final String destPath;

    private DownloadTask(String url, String destPath) {
        this.url = url;
        this.destPath = destPath;
    }

    public static DownloadTask create(String url, String destPath) {
        return new DownloadTask(url, destPath);
    }

    public DownloadTask start(final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(destPath);
                callback.onStart(url);
                try {
                    download(file, callback);
                } catch (Throwable e) {
                    // Catching Throwable also covers runtime errors thrown by the callback's
                    // onProgress, and those then count as a failed download.
                    file.delete();
                    callback.onFail(e);
                    return;
                }
                // onSuccess runs outside the try, so an exception it throws is not reported
                // through onFail.
                callback.onSuccess(file.getAbsolutePath());
            }
        });
        return this;
    }

    private void download(File file, DownloadCallback callback) throws IOException {
        // A bare file name has no parent and so needs no folder created.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // try-with-resources closes the response even when the status check throws.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // contentLength is -1 when the server sends no length, and that value is passed on
            // unchanged as total.
            long total = response.body().contentLength();
            long written = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    callback.onProgress(written, total);
                }
            }
        }
    }
}
