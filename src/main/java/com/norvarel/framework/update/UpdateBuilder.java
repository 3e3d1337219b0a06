/*
 * Runs an app update in steps driven by the listener. checkUpdate queries the update url and
 * reports through onUpdateResult whether the announced version is newer than the installed one;
 * when it is, the item is kept for the later steps. startDownload or retryDownload then fetches
 * the package with DownloadTask as smallVersion.apk, or version.apk when smallVersion is empty, in
 * destDir. The fetch is skipped when a file there already matches the md5. A verified file is
 * reported through onDownloadSuccess and then installed, and install downloads again if the file
 * is missing or fails the md5 check. continueInBackground moves progress into an ongoing
 * notification that is removed when the download ends.
 */
package com.norvarel.framework.update;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvarel.framework.core.crypto.Md5Util;
import com.norvarel.framework.core.utils.AppUtils2;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.multidown.real.DownloadCallback;
import com.norvarel.framework.multidown.real.DownloadTask;
import com.norvarel.framework.update.basic.UpdateInitializer;
import com.norvarel.framework.update.callback.UpdateCallback;
import com.norvarel.framework.update.exception.DownloadFileMd5CheckException;
import com.norvarel.framework.update.update.model.UpdateDataItem;
import com.norvarel.qukan.app.HostMap;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One update check: asks the update url for the newest package ({code, message, data: UpdateDataItem}),
 * compares its version with the installed one, then downloads it into destDir, checks its md5 and
 * installs it. Every callback reaches the listener on the main thread.
 */
public class UpdateBuilder implements Updater {
    /**
     * A separate client with a HostMap interceptor, shared by every update check.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HostMap()).build();
    private static final int NOTIFICATION_ID = 0x7570;

    private final Context context;
    /**
     * OkHttp and DownloadTask call back on their own threads, so check and download results reach
     * the listener through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private HashMap<String, String> queryParams;
    private HashMap<String, String> headers;
    private String destDir;
    private int notificationIcon;
    private UpdateCallback listener;
    /**
     * Stays null until it is set or a newer package is announced; apkFile falls back to
     * item.version only while it is empty.
     */
    private String smallVersion;
    /**
     * Set only by a check that found a newer version; download, install and the notification all
     * read it, so such a check must come first.
     */
    private UpdateDataItem item;
    /**
     * Once true it stays true for this builder, so later downloads also show the notification.
     */
    private boolean background;

    public UpdateBuilder(Context context) {
        // The application context lives as long as the process, so holding it does not keep any
        // activity alive.
        this.context = context.getApplicationContext();
    }

    public UpdateBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateBuilder setQueryParams(HashMap<String, String> queryParams) {
        this.queryParams = queryParams;
        return this;
    }

    public UpdateBuilder setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public UpdateBuilder setDestDir(String destDir) {
        this.destDir = destDir;
        return this;
    }

    public UpdateBuilder setNotificationIcon(int notificationIcon) {
        this.notificationIcon = notificationIcon;
        return this;
    }

    public UpdateBuilder setListener(UpdateCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Names the package file; by default the announced small version.
     */
    public void setSmallVersion(String smallVersion) {
        this.smallVersion = smallVersion;
    }

    public void checkUpdate() {
        // HttpUrl.parse returns null for an invalid url, so a bad url fails here with an exception
        // on the calling thread.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // A null header value is sent as an empty string, because OkHttp rejects null
                // values.
                request.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports the exception's message as the error.
                postResult(false, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CheckResult result;
                try {
                    // Gson returns null for an empty body and parse errors are caught, so both end
                    // in the generic failure.
                    result = new Gson().fromJson(response.body().string(), CheckResult.class);
                } catch (RuntimeException | IOException e) {
                    result = null;
                }
                if (result == null) {
                    postResult(false, null, "update check failed");
                } else if (result.code != 0) {
                    postResult(false, null, TextUtils.isEmpty(result.message) ? "update check failed" : result.message);
                } else {
                    // An upgrade needs data that is strictly newer; for example, "2.3.1" against
                    // an installed "2.3.0" gives 1, while equal versions give 0 and no upgrade.
                    postResult(result.data != null && compareVersions(result.data.version, installedVersion()) > 0, result.data, null);
                }
            }
        });
    }

    private void postResult(final boolean needUpgrade, final UpdateDataItem data, final String error) {
        // Only a newer package is remembered; failures and up-to-date answers leave any earlier
        // item in place.
        if (needUpgrade) {
            item = data;
            // A smallVersion set beforehand takes precedence over the announced one.
            if (TextUtils.isEmpty(smallVersion)) {
                smallVersion = data.smallVersion;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // data.force is read only when needUpgrade is true, which implies data is not
                // null; the last argument is always false.
                listener.onUpdateResult(needUpgrade, needUpgrade && data.force == 1, data, error, false);
            }
        });
    }

    @Override
    public void postpone() {
        // Called before any download started: nothing runs that could be stopped.
    }

    @Override
    public void continueInBackground() {
        // Set before the first notification, so later progress callbacks keep updating it.
        background = true;
        // Total 0 makes the first notification indeterminate until real progress arrives.
        notifyProgress(0, 0);
    }

    @Override
    public void startDownload() {
        download();
    }

    public void retryDownload() {
        download();
    }

    @Override
    public void install() {
        File apk = apkFile();
        // A missing or unverified file starts a fresh download, whose success path calls install
        // again through onDownloaded.
        if (!isVerified(apk)) {
            download();
            return;
        }
        listener.onInstallStart();
        AppUtils2.installApk(context, apk.getAbsolutePath());
    }

    private void download() {
        final File apk = apkFile();
        // A file that already matches the md5 skips the network and goes straight to onDownloaded,
        // and from there to install.
        if (isVerified(apk)) {
            onDownloaded(apk.getAbsolutePath());
            return;
        }
        // DownloadTask overwrites any file at this path and deletes it if the download fails.
        DownloadTask.create(item.url, apk.getAbsolutePath()).start(new DownloadCallback() {
            @Override
            public void onStart(String url) {
            }

            @Override
            public void onProgress(final long bytesWritten, final long totalSize) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(new ProgressUpdateEvent(bytesWritten, totalSize));
                        if (background) {
                            notifyProgress(bytesWritten, totalSize);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final String path) {
                // The hash runs here on the download thread, before anything is posted; on a
                // mismatch the file is deleted and reported as an ordinary download failure.
                if (isVerified(apk)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloaded(path);
                        }
                    });
                } else {
                    apk.delete();
                    onFail(new DownloadFileMd5CheckException("md5 of " + path + " is not " + item.md5));
                }
            }

            @Override
            public void onFail(final Throwable e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelNotification();
                        // The second argument says whether the download ran in the background; the
                        // third is always true.
                        listener.onDownloadError(e, background, true);
                    }
                });
            }
        });
    }

    /**
     * Both callers run this on the main thread, and install checks the md5 again before it
     * installs.
     */
    private void onDownloaded(String path) {
        cancelNotification();
        listener.onDownloadSuccess(path);
        install();
    }

    private File apkFile() {
        // For example, smallVersion "231" names the file 231.apk in destDir, and with no
        // smallVersion a version of "2.3.1" gives 2.3.1.apk.
        return new File(destDir, (TextUtils.isEmpty(smallVersion) ? item.version : smallVersion) + ".apk");
    }

    private boolean isVerified(File apk) {
        // The md5 is compared ignoring case, so upper- and lower-case hex both match; with no md5
        // announced, no file counts as verified.
        return apk.exists() && item.md5 != null && item.md5.equalsIgnoreCase(Md5Util.md5File(apk.getAbsolutePath()));
    }

    private void notifyProgress(long bytes, long total) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Progress is a percentage, so 3 MB of 12 MB shows 25, and an unknown total shows as
        // indeterminate; reusing the same id replaces the earlier notification instead of adding
        // another.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, UpdateInitializer.CHANNEL_ID)
                .setSmallIcon(notificationIcon)
                .setContentTitle(item.title)
                .setProgress(100, total > 0 ? (int) (bytes * 100 / total) : 0, total <= 0)
                .setOngoing(true)
                .build());
    }

    private void cancelNotification() {
        // Only a background download posted a notification, so only then is one removed.
        if (background) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    private String installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // An unreadable version becomes empty text, which compares as 0, so any announced
            // version with a positive part counts as newer.
            return "";
        }
    }

    /**
     * Compares dotted versions number by number: "1.10.0" is newer than "1.9.2".
     */
    static int compareVersions(String a, String b) {
        // A null version has no parts, and missing parts compare as zeros.
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        // The loop runs to the longer length, so "1.2" equals "1.2.0".
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Parts compare as numbers; for "1.2.10" against "1.2.9" the first two parts tie and
            // the third gives 10 - 9 = 1.
            int diff = number(x, i) - number(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            // Non-digits are stripped before parsing, so "3-beta" reads as 3, and "rc" becomes
            // empty text that fails to parse and counts as 0.
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Gson fills these fields by name, and a missing field stays 0 or null, so a missing code
     * reads as 0, the success value.
     */
    private static class CheckResult {
        int code;
        String message;
        UpdateDataItem data;
    }
}
