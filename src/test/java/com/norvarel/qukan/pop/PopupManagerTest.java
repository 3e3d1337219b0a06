package com.norvarel.qukan.pop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norvarel.seafood.common.upgrade.NewestVersionDialog;
import com.norvarel.timer.dialog.ChallengeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Two pop-ups queued on one page: the upgrade check's "already newest" (priority 0) and the challenge
 * reward (priority 4) show one at a time, the higher first, the other when it is dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    @Test
    public void showsQueuedDialogsOneAfterTheOtherByPriority() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewestVersionDialog newest = new NewestVersionDialog(activity);
        ChallengeDialog challenge = new ChallengeDialog(activity);
        PopupManager.showDialog(activity, newest);
        PopupManager.showDialog(activity, challenge);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(challenge.isShowing());
        assertFalse(newest.isShowing());

        challenge.dismiss();
        assertTrue(newest.isShowing());
    }
}
