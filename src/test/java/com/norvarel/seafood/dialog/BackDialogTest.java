/*
 * Signs a new user up on the test backend and seeds that user with a 50-coin refund. It shows
 * BackDialog through BackDialogLauncher with the amount 50, clicks the ad button and waits for the
 * coin toast. The dialog must then be closed, the backend must have received a refund request, and
 * the user must hold exactly 50 more coins.
 */
package com.norvarel.seafood.dialog;

import static backend.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.dialog.back.BackDialog;
import com.norvarel.seafood.dialog.back.BackDialogLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;
import backend.TestBackend;

/**
 * The returning user's refund: the dialog the cold start's back coins open, the rewarded ad, then the server's refund.
 */
@RunWith(RobolectricTestRunner.class)
public class BackDialogTest {

    @Test
    public void watchingTheAdRefundsTheClearedCoinsAndToastsThem() {
        BackendServer server = TestBackend.get();
        // The nanoTime suffix keeps the user new; the session and the token preference both get
        // the login.
        BackendServer.User user = server.signIn("back-" + System.nanoTime());
        UserModel model = new UserModel();
        model.setUserId(user.memberId);
        model.setToken(user.token);
        UserSession.saveUser(model);
        PreferenceUtils.putString(LoginUtils.loginTokenKey, user.token);
        // What the cold start keeps for a user whose coins were cleared while away.
        user.state.put("refund_coins", 50L);
        // Recorded beforehand, because the check is on a difference of exactly 50.
        long coinsBefore = user.coins;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The action's argument is the amount shown, 50 here, rendered as +50 followed by the coin
        // word.
        new BackDialogLauncher().onPageAction(activity, "50");
        // The dialog appears asynchronously, so the test waits for a BackDialog that is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof BackDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+50金币", ((TextView) dialog.findViewById(R.id.tv_back_coin)).getText().toString());

        // The ad click leads to the refund, and its toast shows the same amount in tv_coin_num.
        dialog.findViewById(R.id.tv_look_ad).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("+50金币", ((TextView) toast.getView().findViewById(R.id.tv_coin_num)).getText().toString());
        assertFalse(dialog.isShowing());
        assertEquals(coinsBefore + 50, user.coins);
        // A non-null lastRequest means the refund endpoint was called at least once.
        assertTrue(server.lastRequest("/v1/inactive_clear/refund") != null);
    }
}
