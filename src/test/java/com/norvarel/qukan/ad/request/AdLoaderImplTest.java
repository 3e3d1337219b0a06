/*
 * Exercises the AdLoader service against a local BackendServer. setUp starts the server, puts its
 * host map into AppConfig and initialises the ad SDK; tearDown stops the server after every test.
 * The loader comes from ServiceManager, so the test covers the registered implementation rather
 * than an instance it builds itself.
 */
package com.norvarel.qukan.ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norvarel.framework.core.model.AppConfig;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.qukan.ad.sdk.AdContent;
import com.norvarel.qukan.ad.sdk.AdSdkManager;
import com.norvarel.qukan.app.HostMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderImplTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // This must come before any load, because the host map decides where the /v1/cpc/ad
        // request is sent.
        AppConfig.put(HostMap.KEY, server.hostMap());
        AdSdkManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadAdEmitsTheSlotsAdAndEachSubscribeRequestsOne() {
        Observable<AdContent> ad = ServiceManager.get(AdLoader.class).loadAd("feed_cpc", "ad-1");

        // blockingFirst subscribes, takes the first item and disposes. Calling it again on the
        // same Observable subscribes anew.
        AdContent first = ad.blockingFirst();
        assertEquals("ad-1", first.requestTag);
        assertNotNull(first.adRequest);
        assertEquals("Ad 1 of feed_cpc", first.bundle.title);
        assertNotNull(first.bundle.image);
        assertEquals("feed_cpc", server.lastRequest("/v1/cpc/ad").param("slot"));
        // The second subscription yields ad 2, so the server is asked again rather than the first
        // result being replayed.
        assertEquals("Ad 2 of feed_cpc", ad.blockingFirst().bundle.title);
    }

    @Test
    public void anAdWithAnSdkErrorFailsTheStream() {
        // An empty slot makes the SDK report an error. materialize turns it into a notification
        // whose message must mention "no slot".
        Throwable error = ServiceManager.get(AdLoader.class).loadAd("", "ad-1").materialize().blockingFirst().getError();

        assertTrue(String.valueOf(error), error.getMessage().contains("no slot"));
    }
}
