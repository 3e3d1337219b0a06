/*
 * Checks the JavaScript that BaseWebView evaluates when it is told the page state or where the
 * page was opened from. Each notify call reaches the web view through the main looper, so the test
 * idles the looper before it reads the last evaluated script. In the expected strings, the global
 * handler is called through apply only if window defines it, so a page without that handler raises
 * no error.
 */
package com.norvarel.qu.open.web.bridge.basic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvarel.seafood.common.base.BaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DWebViewTest {

    @Test
    public void taskTabWebViewCallsThePageHandlers() {
        BaseWebView taskWebView = new BaseWebView(RuntimeEnvironment.getApplication());

        taskWebView.notifyPageState("visible");
        // Without idling, getLastEvaluatedJavascript would still return the previous script, or
        // none.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window[\"pageState\"]&&window[\"pageState\"].apply(null,[\"visible\"])",
                shadowOf(taskWebView).getLastEvaluatedJavascript());

        taskWebView.notifyPageFrom("push");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window[\"pageFrom\"]&&window[\"pageFrom\"].apply(null,[\"push\"])",
                shadowOf(taskWebView).getLastEvaluatedJavascript());
    }
}
