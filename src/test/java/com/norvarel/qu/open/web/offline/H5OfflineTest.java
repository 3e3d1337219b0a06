/*
 * Walks the offline H5 flow. The app is started and pointed at the test backend for the package
 * list and its md5. checkH5Offline then downloads the packs and writes them to disk. The test
 * waits for the task pack's index.html to appear under H5LocalManager's save path, then asks a
 * fresh QWebView's client to intercept requests. A file in the pack is served from disk. A page
 * missing from the pack and an API path both get null, which leaves them to the network.
 */
package com.norvarel.qu.open.web.offline;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.PageSide;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.QWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class H5OfflineTest {
    @Test
    public void checkDownloadsThePacksAndTheInterceptorServesThem() throws Exception {
        // the backend replacement, with the host map setting pointing the app's fixed hosts at it
        final String base = TestBackend.get().url();
        Application app = RuntimeEnvironment.getApplication();
        PageSide.startQApp(new IH5LocaleBridge() {
        });
        // The config must be in place before checkH5Offline, which uses these two URLs to find
        // what to download.
        QApp.setH5OfflineConfig(app, new IH5LocalConfig() {
            @Override
            public String getPackageListMd5Url() {
                return base + "/h5/offline/md5";
            }

            @Override
            public String getPackageListUrl() {
                return base + "/h5/offline/packlist";
            }
        });

        QApp.get().checkH5Offline();

        File index = new File(H5LocalManager.getSavePath(app, "task"), "index.html");
        // Up to 200 polls of 50 ms give the download about 10 seconds. Idling the main looper on
        // each pass lets any steps posted to the main thread run. If the file never appears, the
        // loop ends and the asserts below fail.
        for (int i = 0; i < 200 && !index.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a page's requests go through its WebViewClient, which asks the interceptor
        QWebView webView = new QWebView(app);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse page = client.shouldInterceptRequest(webView, "https://h5.example/task/index.html");
        assertNotNull(page);
        assertTrue(read(page.getData()).contains("Task centre"));
        // Same host and path prefix as the pack, but a file the pack lacks: the interceptor
        // answers null.
        assertNull(client.shouldInterceptRequest(webView, "https://h5.example/task/other.html"));
        assertNull(client.shouldInterceptRequest(webView, "https://h5.example/v1/feed"));
    }

    /**
     * Reads the stream to its end and decodes it as UTF-8, so the page text can be searched.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // read returns -1 at the end of the stream. The > 0 test also stops the loop on a
        // zero-length read.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
