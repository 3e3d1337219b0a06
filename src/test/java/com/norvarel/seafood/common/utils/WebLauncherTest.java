/*
 * Checks how WebLauncher.openUrl routes by scheme. An https link opens SeaFoodWebActivity with the
 * stored H5 version appended to its URL. A seafood link starts MainActivity on the tab named by
 * its host. Only the scheme of the link itself decides, not a link carried in its query.
 */
package com.norvarel.seafood.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norvarel.qu.open.Const;
import com.norvarel.seafood.common.base.SeaFoodWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebLauncherTest {

    @Test
    public void aWebLinkOpensTheWebPageWithTheH5VersionAndASeafoodLinkIsRouted() {
        Application app = RuntimeEnvironment.getApplication();
        // The stored version 42 is appended as H5Version; the URL already has ?a=1, so it is
        // joined with &, giving ?a=1&H5Version=42.
        PreferenceUtils.putString("key_h5_url_version", "42");
        WebLauncher.openUrl(app, "https://h5.example/task/index.html?a=1");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(SeaFoodWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/task/index.html?a=1&H5Version=42", web.getStringExtra(Const.WEBVIEW_URL));

        // The host video becomes the field_target_tab extra of MainActivity.
        WebLauncher.openUrl(app, "seafood://video");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.norvarel.seafood.main.MainActivity", main.getComponent().getClassName());
        assertEquals("video", main.getStringExtra("field_target_tab"));

        // A web link that only carries a seafood link in its query is still a web page.
        WebLauncher.openUrl(app, "https://h5.example/login.html?back=seafood://home");
        assertEquals(SeaFoodWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
