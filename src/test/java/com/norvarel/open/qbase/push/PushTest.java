/*
 * Exercises the push setup the app performs at start and the handling of pushed messages. The
 * started-service queue shows which services the start launched. Replaying the JfPushIntentService
 * intent through run binds an alias kept in the igexin_push preferences. deliver hands a payload
 * to PushManager and runs the service it starts, which posts a notification. click replays the
 * notification's content intent into JfPushClickActivity, which opens the message's URI and
 * reports the open to the backend, or opens MainActivity when the extra cannot be parsed.
 */
package com.norvarel.open.qbase.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.norvarel.framework.core.crypto.Md5Util;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.sylelix.innosdk.pb.InnoMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.get();
    }

    @Test
    public void theStartRegistersTheServicesAndTheClientIdBindsTheMd5OfTkOrTheUserIdAsAlias() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The jf_push channel already exists before the test does anything, so it is created as
        // the app starts.
        assertNotNull(manager.getNotificationChannel("jf_push"));
        List<String> started = new ArrayList<>();
        Intent clientId = null;
        // Drains the started-service queue, naming each service; the last JfPushIntentService
        // intent is kept as the client-id delivery.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
            if (service.getComponent().getClassName().equals(JfPushIntentService.class.getName())) {
                clientId = service;
            }
        }
        assertTrue(started.toString(), started.contains(JfPushCoreService.class.getName()));
        assertNotNull(started.toString(), clientId);

        run(clientId);
        // With no saved login, the alias is the MD5 of InnoMain.loadInfo.
        assertEquals(Md5Util.md5(InnoMain.loadInfo(app)), alias());

        PreferenceUtils.putString(LoginUtils.loginTokenKey, "tok-1001");
        PreferenceUtils.putString(LoginUtils.userIdKey, "1001");
        // Saving a login token and user id and replaying the same delivery rebinds the alias to
        // the user id.
        run(clientId);
        assertEquals("1001", alias());
    }

    @Test
    public void aTransparentMessageIsNotifiedAndItsClickOpensTheUriAndReportsTheOpen() {
        String uri = "seafood://video?id=42";
        // The extra field is itself a JSON string, escaped inside the payload, carrying the id and
        // the URI to open.
        deliver("{\"title\":\"Hi\",\"desc\":\"A new video\",\"id\":\"42\",\"extra\":\"{\\\"id\\\":\\\"42\\\",\\\"uri\\\":\\\"" + uri + "\\\"}\"}");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("jf_push", notification.getChannelId());
        assertEquals("Hi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new video", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        click(notification);

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getDataString());
        // This message's report (id 42), not an earlier test's.
        waitFor(() -> server.lastRequest("/v1/push/open") != null && server.lastRequest("/v1/push/open").body.contains("\"42\""));
        String body = server.lastRequest("/v1/push/open").body;
        assertTrue(body, body.contains(uri));
    }

    @Test
    public void aClickWhoseExtraCannotBeReadOpensTheMainPage() {
        // An extra that is not JSON cannot supply a URI, so the click falls back to the main
        // activity.
        deliver("{\"title\":\"Hi\",\"id\":\"7\",\"extra\":\"not json\"}");

        click(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0));

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.norvarel.seafood.main.MainActivity", main.getComponent().getClassName());
    }

    /** The alias the push stand-in was given. */
    private String alias() {
        return app.getSharedPreferences("igexin_push", 0).getString("alias", null);
    }

    private void deliver(String payload) {
        // Clearing first makes the next started service the one this delivery triggers.
        shadowOf(app).clearStartedServices();
        PushManager.getInstance().deliverTransmitMessage(app, payload);
        run(shadowOf(app).getNextStartedService());
    }

    private void click(Notification notification) {
        // The intent saved inside the notification's PendingIntent is used to create the click
        // activity, as a tap on the notification would.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(JfPushClickActivity.class, click).create();
    }

    private static void run(Intent serviceIntent) {
        // Builds the service, calls onCreate, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(JfPushIntentService.class, serviceIntent).create().startCommand(0, 1);
    }

    /**
     * While the condition fails, it idles the main looper and sleeps 20 ms, for up to 10 seconds.
     * It then asserts the condition once more, so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
