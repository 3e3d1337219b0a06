/*
 * Before each test, signs a new user in at the shared TestBackend and stores its token and member
 * id in the app's preferences. Each test then calls an API interface built by RetrofitClient and
 * checks both sides: what the server recorded and what the caller got back. The cases are the
 * common query parameters, the encrypted qdata form body, login expiry (code 10100) against other
 * error codes through ApiSubscriber, and how key_dns_configs drives HttpDnsResolver. Between DNS
 * settings the resolver's static state is reset by reflection.
 */
package com.norvarel.seafood.common.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norvarel.agile.exception.ApiException;
import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.common.push.PushMessageExtra;
import com.norvarel.seafood.common.start.model.ColdStartModel;
import com.norvarel.seafood.common.start.model.TimerConfigModel;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.timer.model.TimerApi;
import com.norvarel.timer.model.TimerReportModel;
import com.sylelix.innosdk.pb.InnoMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.TestBackend;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {
    private BackendServer server;
    /**
     * Static because JUnit creates a new instance for each test; the counter gives each test a
     * distinct user, network-test-1, network-test-2 and so on.
     */
    private static int users;
    private Application app;
    private BackendServer.User user;

    @Before
    public void signIn() {
        server = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        user = server.signIn("network-test-" + ++users);
        // Fully qualified because this file also imports the framework's PreferenceUtils, which
        // the DNS test uses for its pref.
        com.norvarel.seafood.common.utils.PreferenceUtils.putString(LoginUtils.loginTokenKey, user.token);
        com.norvarel.seafood.common.utils.PreferenceUtils.putString(LoginUtils.userIdKey, user.memberId);
    }

    private static <T> T service(Class<T> api) {
        return RetrofitClient.getInstance().getService(api);
    }

    @Test
    public void serviceCallCarriesCommonParametersAndReturnsBean() {
        // blockingFirst waits for the first emission, so the server has recorded the request by
        // the time it returns.
        BaseResponseBean<TimerConfigModel> bean = service(SeafoodApi.class).getTimerConfig().blockingFirst();

        assertEquals(1, bean.getData().timerDoubleRewardModel.isDouble);
        assertEquals(1, bean.getData().timerDoubleRewardModel.day);
        // The server's record of the latest call to this path; its query map holds the parameters
        // the client attached.
        Map<String, String> query = server.lastRequest("/v1/readtimer/start").query;
        for (String name : new String[]{"token", "tk", "member_id", "deviceCode", "version", "OSVersion", "dtu",
                "lat", "lon", "os", "network", "time", "uuid", "versionName"}) {
            assertTrue(name, query.containsKey(name));
        }
        assertEquals(user.token, query.get("token"));
        assertEquals(user.memberId, query.get("member_id"));
        // tk must equal what InnoMain.loadInfo returns for this app, and os must be "1".
        assertEquals(InnoMain.loadInfo(app), query.get("tk"));
        assertEquals("1", query.get("os"));
    }

    @Test
    public void markedFormArrivesEncryptedAndServerReadsSameFields() {
        Map<String, String> params = new HashMap<>();
        params.put("content_id", "1001");
        params.put("content_type", "1");
        // The note holds a space, &, = and a non-ASCII character, and all of them must survive the
        // round trip unchanged.
        params.put("note", "a b&c=d 鱼");

        BaseResponseBean<TimerReportModel> bean = service(TimerApi.class).reportTimer(params).blockingFirst();

        BackendServer.Request request = server.lastRequest("/v1/readtimer/report");
        // The body must be a single qdata field with content_id nowhere in the clear; on failure
        // the body itself is the message.
        assertTrue(request.body, request.body.startsWith("qdata=") && !request.body.contains("content_id"));
        // request.form is the fields the server read out of qdata, and they must equal the sent
        // map exactly.
        assertEquals(params, request.form);
        assertEquals(20, bean.getData().getAmount());
        // The 20 coins reported in the response were also added to the server's user record.
        assertEquals(20, user.coins);
    }

    @Test
    public void code10100LogsOutAndAsksForLogin() {
        // Replaces the signed-in token with "expired" so that the call below meets the 10100 case
        // this test is named for.
        com.norvarel.seafood.common.utils.PreferenceUtils.putString(LoginUtils.loginTokenKey, "expired");
        final boolean[] apiError = new boolean[1];

        // The assertions below run without waiting, so this subscription must finish its work
        // before subscribe returns.
        service(SeafoodApi.class).getColdStart().subscribe(new ApiSubscriber<BaseResponseBean<ColdStartModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponseBean<ColdStartModel> bean) {
            }

            @Override
            public void onApiError(ApiException e) {
                apiError[0] = true;
            }
        });

        // Both stored login values must be cleared to empty strings.
        assertEquals("", LoginUtils.getLoginToken());
        assertEquals("", LoginUtils.getUserId());
        // The logout path must not also reach onApiError.
        assertFalse(apiError[0]);
        // getNextStartedActivity returns the next intent started on the app; null would mean no
        // screen was opened.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertNotNull(login);
        // Only checks that the target class name contains "Login", reporting the name on failure.
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().contains("Login"));
    }

    @Test
    public void otherErrorCodeReachesOnApiErrorWithMessage() {
        final ApiException[] error = new ApiException[1];

        // An empty PushMessageExtra must come back as code -1 with message "missing push id".
        service(SeafoodApi.class).postPushOpen(new PushMessageExtra()).subscribe(new ApiSubscriber<BaseResponseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponseBean bean) {
            }

            @Override
            public void onApiError(ApiException e) {
                error[0] = e;
            }
        });

        assertNotNull(error[0]);
        assertEquals(-1, error[0].getCode());
        assertEquals("missing push id", error[0].getMessage());
        // Unlike code 10100, this error leaves the stored login token in place.
        assertEquals(user.token, LoginUtils.getLoginToken());
    }

    @Test
    public void dnsConfigPrefRoutesLookupsThroughTheResolver() throws Exception {
        // With DNS disabled, lookups must match the system resolver's result and no resolver chain
        // may be built.
        PreferenceUtils.putString(app, "key_dns_configs", "{\"enabled\":false}");
        resetDns();
        assertEquals(okhttp3.Dns.SYSTEM.lookup("localhost"), HttpDnsResolver.getInstance(app).lookup("localhost"));
        assertNull(dnsStatic("resolver"));

        PreferenceUtils.putString(app, "key_dns_configs", "{\"enabled\":true,\"servers\":[\"127.0.0.1\"]}");
        resetDns();
        List<InetAddress> found = HttpDnsResolver.getInstance(app).lookup("localhost");

        assertEquals(Collections.singletonList(InetAddress.getByName("127.0.0.1")), found);
        Object manager = dnsStatic("resolver");
        Field resolvers = manager.getClass().getDeclaredField("resolvers");
        resolvers.setAccessible(true);
        // The chain must hold two resolvers, and the first one's private server field must be the
        // configured 127.0.0.1.
        Object[] chain = (Object[]) resolvers.get(manager);
        assertEquals(2, chain.length);
        Field address = chain[0].getClass().getDeclaredField("server");
        address.setAccessible(true);
        assertEquals(InetAddress.getByName("127.0.0.1"), address.get(chain[0]));
    }

    /** HttpDnsResolver reads its pref once per process: start it afresh. */
    private static void resetDns() throws Exception {
        // Nulls the three static fields so the next getInstance reads key_dns_configs again; a
        // renamed field makes getDeclaredField throw NoSuchFieldException.
        for (String name : new String[]{"instance", "dnsConfig", "resolver"}) {
            Field field = HttpDnsResolver.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Reads a static field of HttpDnsResolver by name; get(null) works only because the field is
     * static.
     */
    private static Object dnsStatic(String name) throws Exception {
        Field field = HttpDnsResolver.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
