/*
 * Drives the privacy gate activity through its consent dialogs, clicking views found by their
 * text, and checks what it starts and what PrivacyStorage holds afterwards. Agreeing starts
 * MainActivity and finishes the gate, and the version from the global config reply is stored once
 * that reply arrives. Disagreeing shows a second-chance dialog whose exit finishes the gate
 * without starting anything. A stored older version lets one start go through, after which the
 * server's newer version sets the flag so the next start asks again. The shared await helper is
 * used because the version is written after a background reply.
 */
package com.norvarel.seafood.privacy;

import static backend.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.seafood.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The launcher's consent gate, against the backend replacement's /v1/start/global_config (privacy_version "1").
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void firstStartAsksDisagreeOffersASecondChanceAgreeStoresTheVersionAndOpensMain() {
        // On a first start with nothing stored, the dialog shows at once and no activity is
        // started.
        PrivacyActivity gate = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertNull(shadowOf(gate).getNextStartedActivity());

        click(privacy, "不同意");
        // Disagreeing replaces the dialog with a second-chance dialog that also offers exit.
        Dialog secondChance = ShadowDialog.getLatestDialog();
        assertTrue(secondChance.isShowing());
        assertNotNull(find(secondChance.getWindow().getDecorView(), "退出应用"));
        // Choosing to view again brings the privacy dialog back and leaves the gate running.
        click(secondChance, "再次查看");
        privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertFalse(gate.isFinishing());

        click(privacy, "同意");
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
        // The version is stored only after the config reply arrives, so it is awaited rather than
        // asserted at once.
        await(() -> "1".equals(PrivacyStorage.getPrivacyVersion()));

        // A later start with the same version goes straight on.
        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void exitOnTheSecondChanceLeavesWithoutMain() {
        PrivacyActivity gate = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), "不同意");
        click(ShadowDialog.getLatestDialog(), "退出应用");
        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
        // The flag stays set, so the next start shows the dialog again.
        assertTrue(PrivacyStorage.isNeedShowPrivacy());
    }

    @Test
    public void aNewVersionOnTheServerAsksAgainOnTheNextStart() {
        // A stored version of 0 with the flag off lets this start go straight to MainActivity.
        PrivacyStorage.setPrivacyVersion("0");
        PrivacyStorage.setNeedShowPrivacy(false);
        PrivacyActivity gate = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        await(() -> "1".equals(PrivacyStorage.getPrivacyVersion()));
        // Comparing against the server's version 1 stores it and sets the flag again.
        assertTrue(PrivacyStorage.isNeedShowPrivacy());

        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // This start finds the flag set, so it shows the dialog and starts nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private static void click(Dialog dialog, String text) {
        // Fails with text as the message when no view shows it; otherwise clicks it and runs
        // queued main work.
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Depth-first over the tree in child order, returning the first TextView whose text equals
        // text, or null; contentEquals also matches styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
