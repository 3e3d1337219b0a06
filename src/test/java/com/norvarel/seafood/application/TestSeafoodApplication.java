package com.norvarel.seafood.application;

import android.content.Context;

import com.norvarel.seafood.common.network.NetWorkChangeReceiver;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.BackendServer;
import backend.TestBackend;

/**
 * Robolectric creates this in place of the manifest's SeafoodApplication ("Test" + its name): the same app, with the
 * settings that point it at this machine put first, as a device would hold them: the backend replacement through
 * the host map, and the HTTP DNS servers (pref key_dns_configs) at 127.0.0.1.
 */
public class TestSeafoodApplication extends SeafoodApplication {

    @Override
    protected void attachBaseContext(Context base) {
        BackendServer server = TestBackend.get();
        String patch = System.getProperty("start.patch", "");
        if (!patch.isEmpty()) {
            // The start command's --patch: the server's operator publishes the patch before the app starts.
            try {
                HttpURLConnection publish = (HttpURLConnection) new URL(server.url() + "/app/hotfix/publish?name=" + patch).openConnection();
                publish.setRequestMethod("POST");
                publish.getInputStream().close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        base.getSharedPreferences("qk_app", Context.MODE_PRIVATE).edit()
                .putString("key_dns_configs", "{\"enabled\":true,\"servers\":[\"127.0.0.1\"]}").commit();
        super.attachBaseContext(base);
    }

    /**
     * Robolectric ends each test with onTerminate (a device never calls it), whose unregister needs the network
     * receiver that the start registers on a pool thread: a short test would end before that, so wait for it.
     */
    @Override
    public void onTerminate() {
        for (long end = System.currentTimeMillis() + 10000; !networkReceiverRegistered() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        super.onTerminate();
    }

    private boolean networkReceiverRegistered() {
        for (ShadowApplication.Wrapper receiver : Shadows.shadowOf(this).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof NetWorkChangeReceiver) {
                return true;
            }
        }
        return false;
    }
}
