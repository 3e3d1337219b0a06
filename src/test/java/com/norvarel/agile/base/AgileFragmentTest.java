/*
 * A Robolectric test of AgileFragment's lifecycle hooks, using a minimal Page subclass that counts
 * requestData calls and records its tab argument. The page is added to a running FragmentActivity.
 * After its first load the test hides and shows it and pauses and resumes the activity, and
 * expects no further request. It ends by checking the back press path that MainActivity uses.
 */
package com.norvarel.agile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.norvarel.agile.base.ui.BackHandler;
import com.norvarel.agile.presenter.Presenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AgileFragmentTest {

    public static class Page extends AgileFragment<Presenter> {
        int requests;
        String argument;

        @Override
        public int getLayoutId() {
            // A platform layout, so the test needs no app resources.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void configViews() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void initArguments(Bundle arguments) {
            argument = arguments.getString("tab");
        }

        @Override
        public void requestData() {
            requests++;
        }

        @Override
        public boolean onBack() {
            // Always consumes back, so the last assertion sees the call reach the page.
            return true;
        }
    }

    @Test
    public void dataIsRequestedOnTheFirstVisibleLoadOnlyAndBackReachesThePage() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Page page = new Page();
        Bundle args = new Bundle();
        args.putString("tab", "home");
        page.setArguments(args);
        // commitNow runs the transaction at once, so the lifecycle callbacks have run before the
        // assertions.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("home", page.argument);
        assertEquals(1, page.requests);

        host.get().getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().show(page).commitNow();
        // Neither a hide and show nor a pause and resume counts as a first load, so the count must
        // stay 1.
        host.pause().resume();
        assertEquals(1, page.requests);

        // MainActivity's back press: the current tab fragment consumes it when it is a BackHandler.
        Fragment current = page;
        // Fails if the page stops being a BackHandler or stops consuming back.
        assertTrue(current instanceof BackHandler && ((BackHandler) current).onBack());
    }
}
