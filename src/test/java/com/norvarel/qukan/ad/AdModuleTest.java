/*
 * Checks that releasing the ad module tears down the SDK holder that AdSdkManager.init set up.
 * After releaseApplication, a new AdLoaderImpl load emits an error instead of an ad. materialize
 * turns that error into a notification, so blockingFirst returns it instead of throwing.
 */
package com.norvarel.qukan.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norvarel.qukan.ad.request.AdLoaderImpl;
import com.norvarel.qukan.ad.sdk.AdSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {

    @Test
    public void releaseApplicationTerminatesTheSdkHolder() {
        Application application = RuntimeEnvironment.getApplication();
        AdModule module = new AdModule();
        module.initWithApplication(application);
        AdSdkManager.init(application);

        module.releaseApplication(application);

        Throwable error = new AdLoaderImpl().loadAd("feed_cpc", "ad-1").materialize().blockingFirst().getError();
        // The message shows that, once the holder is released, the loader has no ad request to
        // make.
        assertEquals("adRequest return null", error.getMessage());
    }
}
