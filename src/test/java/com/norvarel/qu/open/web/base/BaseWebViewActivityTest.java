/*
 * Checks that addCustomToolBar inserts the given Toolbar as the first child of the activity's root
 * LinearLayout. The child count taken before the call shows that exactly one view was added.
 */
package com.norvarel.qu.open.web.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    @Test
    public void customToolBarGoesAboveThePageInTheLayoutThatThePinnedIdsName() {
        BaseWebViewActivity activity = Robolectric.buildActivity(BaseWebViewActivity.class).setup().get();
        // 2131296728 is root_view in the committed R of qu.open.web; res/values/public.xml pins it.
        LinearLayout root = activity.findViewById(2131296728);
        int children = root.getChildCount();

        Toolbar toolBar = new Toolbar(activity);
        activity.addCustomToolBar(toolBar);

        assertEquals(children + 1, root.getChildCount());
        // Index 0 proves the toolbar sits above the existing page content rather than after it.
        assertSame(toolBar, root.getChildAt(0));
    }
}
