package com.norvarel.seafood.common.utils.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.norvarel.qu.open.Const;
import com.norvarel.seafood.common.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aHomeLinkGoesToTheMainScreenWithItsExtras() {
        // The query maps to extras: tab to field_target_tab, id to field_content_id, from to
        // field_news_from, and need_login=1 to the boolean _login.
        DeepLinkRouter.handleDeepLink(app, "seafood://home?tab=task&id=99&from=push&need_login=1");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.norvarel.seafood.main.MainActivity", main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("_login", false));
        assertEquals("task", main.getStringExtra("field_target_tab"));
        assertEquals("99", main.getStringExtra("field_content_id"));
        assertEquals("push", main.getStringExtra("field_news_from"));
    }

    @Test
    public void aWebLinkOpensItsUrlOnTheTopActivityAndAStoredLinkIsReplayedOnce() {
        // A set-up activity serves as the top one; the web link's start is looked for on it, not
        // on the application.
        ActivityController<Activity> top = Robolectric.buildActivity(Activity.class).setup();
        try {
            // The url parameter is encoded so that its own colon and slashes survive, and the
            // link's from=share ends up in that URL's query.
            DeepLinkRouter.handleDeepLink(app, "seafood://web?from=share&url="
                    + Uri.encode("https://h5.example/invite.html"));
            Intent web = shadowOf(top.get()).getNextStartedActivity();
            assertEquals("https://h5.example/invite.html?from=share", web.getStringExtra(Const.WEBVIEW_URL));

            // hasPendingDestination reports the stored link, starts it as intent data and clears
            // it, so a second call returns false.
            PreferenceUtils.putString(DeepLinkRouter.destinationKey, "seafood://video");
            assertTrue(DeepLinkRouter.hasPendingDestination());
            Intent replay = shadowOf(top.get()).getNextStartedActivity();
            assertEquals(Uri.parse("seafood://video"), replay.getData());
            assertFalse(DeepLinkRouter.hasPendingDestination());
        } finally {
            // Taken down in finally, so later tests do not find it as the top activity.
            top.pause().stop().destroy();
        }
    }
}
