/*
 * Opens the About page through its route and checks its app and company texts, then that the two
 * agreement rows open web pages ending in agreement.html and privacy.html.
 */
package com.norvarel.personal.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.norvarel.personal.R;
import com.norvarel.qu.open.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * About (seafood://app/activity/about_us): the app and company texts and the two agreement pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutShowsTheAppAndCompanyAndOpensAgreementAndPrivacy() {
        Application app = RuntimeEnvironment.getApplication();
        Router.build("seafood://app/activity/about_us").go(app);
        // The page is built from the intent that Router actually started, so the route mapping is
        // tested together with the page.
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, next(app)).setup().get();

        assertEquals(app.getString(R.string.about_us), text(page, R.id.text_title));
        // The description must begin with the app name followed by a blank line.
        assertTrue(text(page, R.id.tv_ic_describe).startsWith(app.getString(R.string.app_name) + "\n\n"));
        assertTrue(text(page, R.id.tv_user_info).endsWith(app.getString(R.string.company_information)));

        page.findViewById(R.id.fl_user_agreement).performClick();
        // Turning the main looper lets any work the click handler posted start its activity before
        // the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next(app).getStringExtra(Const.WEBVIEW_URL).endsWith("/agreement.html"));
        page.findViewById(R.id.fl_privacy_policy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next(app).getStringExtra(Const.WEBVIEW_URL).endsWith("/privacy.html"));
    }

    private static Intent next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A missing intent fails here with a clear assertion instead of a NullPointerException in
        // the caller.
        assertNotNull(intent);
        return intent;
    }

    private static String text(AboutUsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
