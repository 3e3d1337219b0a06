/*
 * Keeps a resource zip, named after its expected md5, under the app's files directory. start reads
 * the registered ResourceSettings and, on a ThreadPool thread, fetch checks any copy already on
 * disk. If there is none or it doesn't match, fetch downloads the url through an OkHttp client
 * with the HostMap interceptor, then deletes the file unless its md5 matches.
 */
package com.norvarel.open.qbase.data;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.crypto.Md5Util;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.open.qbase.resource.ResourceSettings;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.app.HostMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Background data service: keeps the app's resource package (ResourceSettings) in files/resource/<md5>.zip,
 * fetching it when the copy there is missing or has another md5.
 */
public class DataService {
    /**
     * One shared instance; it keeps no fields, so each start call runs its own check.
     */
    private static final DataService INSTANCE = new DataService();

    public static DataService getInstance() {
        return INSTANCE;
    }

    public void start() {
        final ResourceSettings settings = ServiceManager.getService(ResourceSettings.class);
        // No work is queued when no settings service is registered or the resource is switched
        // off.
        if (settings == null || !settings.isResourceEnabled()) {
            return;
        }
        ThreadPool.getInstance().execute(() -> fetch(settings));
    }

    private void fetch(ResourceSettings settings) {
        String md5 = settings.getResourceMd5();
        // Example: md5 "ab12" gives files/resource/ab12.zip, so a new md5 is always written to a
        // new file name.
        File zip = new File(new File(App.get().getFilesDir(), "resource"), md5 + ".zip");
        // The md5 comparison ignores case. A matching copy stops the fetch before any network
        // call.
        if (zip.exists() && md5.equalsIgnoreCase(Md5Util.md5File(zip.getPath()))) {
            return;
        }
        // The resource folder may not exist yet, and FileOutputStream needs it.
        zip.getParentFile().mkdirs();
        Request request = new Request.Builder().url(settings.getResourceZipUrl()).build();
        try (Response response = new OkHttpClient.Builder().addInterceptor(new HostMap()).build().newCall(request).execute()) {
            // The body is copied in 8 KB chunks until read reports end of stream.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            // A failure is only logged, and the md5 check below still runs.
            Logger.log("DataService", "resource fetch failed: " + e);
        }
        // This check also runs after a failed or partial download, or after an error body was
        // saved in the zip's place, so any file that doesn't match is deleted rather than kept for
        // the next start.
        if (!md5.equalsIgnoreCase(Md5Util.md5File(zip.getPath()))) {
            zip.delete();
        }
    }
}
