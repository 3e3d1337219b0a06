/*
 * Calls TimerDialogScheduler.onPageSelected with a day number while setting TimeManager's clock,
 * and checks the TimerDoubleDialog it shows. The dialog appears on the first call of a day, does
 * not appear again that day after its button is clicked, and appears anew once the clock moves one
 * day on. The slot for the given day has weight 1.6 and the others 1, and a day past five enlarges
 * the fifth slot.
 */
package com.norvarel.seafood.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.qukan.time.TimeManager;
import com.norvarel.seafood.R;
import com.norvarel.seafood.dialog.timer.TimerDialogScheduler;
import com.norvarel.seafood.dialog.timer.TimerDoubleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The daily double-reward popup: once a day by the server's clock, the day of the double reward enlarged.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerDoubleDialogTest {
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void showsOnceADayWithTheDayHighlighted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimerDialogScheduler scheduler = new TimerDialogScheduler();
        long now = System.currentTimeMillis();
        // The scheduler's notion of the day comes from this clock, so the test sets it rather than
        // relying on the device time.
        TimeManager.getInstance().setCurrentTime(now);

        scheduler.onPageSelected(activity, 3);
        Dialog first = shown();
        assertHighlighted(first, 3);
        // The third child of the day row is day 3, labelled 3 followed by the day character.
        assertEquals("3天", ((TextView) ((ViewGroup) first.findViewById(R.id.ll_how_day)).getChildAt(2)
                .findViewById(R.id.tv_which_day)).getText().toString());

        // The same day: no second popup.
        first.findViewById(R.id.tv_get_money).performClick();
        // Same clock day, so no new dialog; assertSame shows the latest dialog is still the first
        // one.
        scheduler.onPageSelected(activity, 3);
        idle();
        assertSame(first, ShadowDialog.getLatestDialog());

        // The next day by the server's clock: again; a day above 5 highlights the fifth.
        TimeManager.getInstance().setCurrentTime(now + DAY);
        // Day 7 exceeds the five slots, so the fifth slot (index 4) gets the 1.6 weight.
        scheduler.onPageSelected(activity, 7);
        Dialog second = shown();
        assertNotSame(first, second);
        assertHighlighted(second, 5);
    }

    /**
     * Idles first, so a posted show has run, then requires the latest dialog to be a
     * TimerDoubleDialog that is showing.
     */
    private static Dialog shown() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimerDoubleDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Five slots; the one at index day - 1 weighs 1.6 (day 3 gives index 2) and all others weigh
     * 1, within 0.001.
     */
    private static void assertHighlighted(Dialog dialog, int day) {
        ViewGroup coins = dialog.findViewById(R.id.ll_coin);
        assertEquals(5, coins.getChildCount());
        for (int i = 0; i < 5; i++) {
            float weight = ((LinearLayout.LayoutParams) coins.getChildAt(i).getLayoutParams()).weight;
            assertEquals(i == day - 1 ? 1.6f : 1f, weight, 0.001f);
        }
    }

    /**
     * Runs everything posted to the main looper, such as showing the dialog, before the test reads
     * the result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
