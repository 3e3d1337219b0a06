package com.norvarel.seafood.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.norvarel.agile.lifecycle.ActivityStack;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.personal.setting.AboutUsActivity;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.deeplink.DeepLinkRouter;
import com.norvarel.seafood.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import backend.BackendServer;
import backend.TestBackend;

/**
 * The seafood:// entry: on a cold start the link waits for the main page, in a running app it is routed at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DepthLinkActivityTest {
    /**
     * Opens the mine tab; the login test appends &need_login=1.
     */
    private static final String LINK = "seafood://home?tab=mine";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // The backend that logIn signs new users up on.
        server = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        // No page of an earlier test is alive: the app is not running.
        for (Activity alive : new ArrayList<>(ActivityStack.getInstance().getActivities())) {
            // Iterates over a copy so that removeActivity2 does not change the list being walked.
            ActivityStack.getInstance().removeActivity2(alive);
        }
    }

    @Test
    public void aColdStartStoresTheLinkAndOpensMainWhichReplaysIt() {
        logIn();
        // On a cold start the entry only saves the full link, hands over to MainActivity and
        // finishes itself.
        DepthLinkActivity entry = open(LINK);
        assertEquals(LINK, PreferenceUtils.getString(DeepLinkRouter.destinationKey, ""));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(entry.isFinishing());

        // Creating MainActivity starts the saved link again as an ACTION_VIEW intent with the link
        // as data, and empties the saved value.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent replay = next();
        assertEquals(Intent.ACTION_VIEW, replay.getAction());
        assertEquals(Uri.parse(LINK), replay.getData());
        assertEquals("", PreferenceUtils.getString(DeepLinkRouter.destinationKey, ""));
    }

    @Test
    public void aRunningAppRoutesTheLinkAtOnce() {
        logIn();
        // A live AboutUsActivity puts a page on the stack; whatever it started is cleared, so next
        // returns the entry's intent.
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();

        open(LINK);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Routed at once, the tab arrives as the extra and nothing is saved.
        assertEquals("mine", main.getStringExtra("field_target_tab"));
        assertEquals("", PreferenceUtils.getString(DeepLinkRouter.destinationKey, ""));
    }

    @Test
    public void aLinkThatNeedsLoginAsksForItAndKeepsTheLink() {
        // No logIn here, so need_login=1 leads to JFLoginActivity while the full link stays saved.
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();

        open(LINK + "&need_login=1");
        assertEquals(JFLoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(LINK + "&need_login=1", PreferenceUtils.getString(DeepLinkRouter.destinationKey, ""));
    }

    private DepthLinkActivity open(String link) {
        DepthLinkActivity entry = Robolectric.buildActivity(DepthLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // Idling runs what the entry posts to the main looper before its starts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    /**
     * Requires that an activity was started; each call consumes the next started intent in order.
     */
    private Intent next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private void logIn() {
        // The nanoTime suffix gives each call a user name the backend has not seen.
        BackendServer.User user = server.signIn("link-" + System.nanoTime());
        UserModel model = new UserModel();
        model.setUserId(user.memberId);
        model.setToken(user.token);
        // Login state is written both to UserSession and to the loginTokenKey preference.
        UserSession.saveUser(model);
        PreferenceUtils.putString(LoginUtils.loginTokenKey, user.token);
    }
}
