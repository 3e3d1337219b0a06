/*
 * Hosts the router-built home fragment inside an unrelated activity and checks its channel tab
 * strip. The strip has two tabs, and the second is the live one. The selected tab's title is 19 dp
 * and the other tab's is 16 dp, and the sizes swap when the pager moves to page two.
 */
package com.norvarel.seafood.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.norvarel.personal.setting.AboutUsActivity;
import com.norvarel.seafood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.TestBackend;

/**
 * The channel pager (seafood://app/fragment/home/main): the feed's secondary page and the live placeholder, the
 * selected channel's title enlarged.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabFragmentTest {

    @Test
    public void twoChannelsAndTheSelectedTitleIsLarger() {
        TestBackend.get();
        // The activity serves only as a FragmentActivity host; the fragment is added to the
        // content frame with commitNow, so its views exist before they are looked up.
        FragmentActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Fragment home = (Fragment) Router.build("seafood://app/fragment/home/main").getFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The tab layout's first child is the strip that holds one view per channel.
        ViewGroup strip = (ViewGroup) ((ViewGroup) host.findViewById(R.id.smart_tab_layout)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("直播", title(strip, 1).getText().toString());
        float density = host.getResources().getDisplayMetrics().density;
        // Sizes are compared in pixels scaled by density; at density 2 that would be 38 px against
        // 32 px, with 0.5 px allowed for rounding.
        assertEquals(19 * density, title(strip, 0).getTextSize(), 0.5f);
        assertEquals(16 * density, title(strip, 1).getTextSize(), 0.5f);

        ((ViewPager) host.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16 * density, title(strip, 0).getTextSize(), 0.5f);
        assertEquals(19 * density, title(strip, 1).getTextSize(), 0.5f);
    }

    /**
     * Returns the tv_tab_title view inside the tab at index in the strip.
     */
    private static TextView title(ViewGroup strip, int index) {
        return strip.getChildAt(index).findViewById(R.id.tv_tab_title);
    }
}
