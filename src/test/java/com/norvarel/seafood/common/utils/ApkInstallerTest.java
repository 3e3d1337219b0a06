/*
 * Opens SeaFoodWebActivity on a page and hands its WebView's download listener an APK link, as the
 * WebView would. It then polls until the activity starts an install: the file must be in the
 * page's download directory, named by the MD5 of its URL, and offered through the app's
 * FileProvider with the package-archive type. Because unknown sources are not allowed, a dialog is
 * left showing as well.
 */
package com.norvarel.seafood.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;

import com.norvarel.framework.core.crypto.Md5Util;
import com.norvarel.qu.open.Const;
import com.norvarel.seafood.common.R;
import com.norvarel.seafood.common.base.SeaFoodWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class ApkInstallerTest {

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots it read for the process; each test has new data directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void aPageDownloadIsFetchedIntoTheCacheAndInstalledThroughTheFileProvider() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), SeaFoodWebActivity.class)
                .putExtra(Const.WEBVIEW_URL, "https://h5.example/game.html");
        // The activity is built through setup() so that its layout, and with it the web view's
        // download listener, is in place before the listener is read.
        SeaFoodWebActivity activity = Robolectric.buildActivity(SeaFoodWebActivity.class, page).setup().get();
        String url = "https://h5.example/web/download/partner.apk";
        WebView webView = activity.findViewById(R.id.q_web_view);
        // Empty user agent and content disposition and a content length of 0; only the URL and the
        // APK mime type carry information.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", 0);

        Intent install = null;
        // Polls for up to 10 seconds in 20 ms steps; idling the main looper on each pass runs the
        // callbacks the download posts back, and the first started activity ends the loop.
        for (long end = System.currentTimeMillis() + 10000; install == null; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("no install started");
            }
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(activity).getNextStartedActivity();
        }
        // The download is stored as the MD5 of its URL plus .apk, inside the page's download path.
        File apk = new File(SeaFoodWebActivity.getDownLoadPath(activity), Md5Util.md5(url) + ".apk");
        assertTrue(apk.exists());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install URI carries the app's FileProvider authority, so the installer is given a
        // content URI.
        assertEquals("com.norvarel.seafood.SeaFoodFileProvider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Unknown sources are not allowed: the dialog leads to their setting.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }
}
