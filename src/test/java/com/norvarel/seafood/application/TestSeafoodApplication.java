package com.norvarel.seafood.application;

import android.content.Context;

import backend.TestBackend;

/**
 * Robolectric creates this in place of the manifest's SeafoodApplication ("Test" + its name): the same app, with the
 * settings that point it at this machine put first, as a device would hold them: the backend replacement through
 * the host map, and the HTTP DNS servers (pref key_dns_configs) at 127.0.0.1.
 */
public class TestSeafoodApplication extends SeafoodApplication {

    @Override
    protected void attachBaseContext(Context base) {
        TestBackend.get();
        base.getSharedPreferences("qk_app", Context.MODE_PRIVATE).edit()
                .putString("key_dns_configs", "{\"enabled\":true,\"servers\":[\"127.0.0.1\"]}").commit();
        super.attachBaseContext(base);
    }
}
