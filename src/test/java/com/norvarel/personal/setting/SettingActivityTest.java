/*
 * Tests the Settings page for a user signed in on the test backend. setUp resets the sticky
 * upgrade state, saves the session and token, writes a 2048-byte file into the cache directory and
 * routes to the page. The tests check cache size and version texts, clearing the cache, the
 * update, help, about and account rows, and the two-step logout dialog. click() turns the main
 * looper after each tap, and the dialogs, which can appear later than that, are awaited by class.
 */
package com.norvarel.personal.setting;

import static backend.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.personal.R;
import com.norvarel.personal.dialog.CustomAlbumExitDialog;
import com.norvarel.qu.open.Const;
import com.norvarel.seafood.common.upgrade.UpgradeCheckDialog;
import com.norvarel.seafood.common.upgrade.UpgradeStickyEvents;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;
import backend.TestBackend;

/**
 * Settings (seafood://app/activity/setting) of a user logged in against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Application app;
    private BackendServer.User user;
    private SettingActivity page;

    @Before
    public void setUp() throws IOException {
        BackendServer server = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        // The sticky upgrade state is reset before the page starts, so each test sees the same
        // state whatever ran before it.
        UpgradeStickyEvents.postStickyState(false);
        user = server.signIn("setting-" + System.nanoTime());
        UserModel model = new UserModel();
        model.setUserId(user.memberId);
        model.setToken(user.token);
        UserSession.saveUser(model);
        PreferenceUtils.putString(LoginUtils.loginTokenKey, user.token);
        // 2048 bytes divided by 1024 is what the page shows as "2.0KB".
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            out.write(new byte[2048]);
        }
        Router.build("seafood://app/activity/setting").go(app);
        page = Robolectric.buildActivity(SettingActivity.class, next()).setup().get();
    }

    @Test
    public void settingsShowCacheAndVersionClearTheCacheAndOpenTheirPages() throws Exception {
        assertEquals("设置", text(R.id.text_title));
        // The size reads exactly 2.0KB only if nothing else sits in the cache directory when the
        // page starts.
        assertEquals("2.0KB", text(R.id.tv_cache_size));
        // The version row is "V" followed by the package's versionName.
        assertEquals("V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                text(R.id.tv_new_version));

        click(R.id.fl_clear_cache);
        // After clearing, the size reads "0.0B" and the file is gone from disk.
        assertEquals("0.0B", text(R.id.tv_cache_size));
        assertFalse(new File(app.getCacheDir(), "cached.bin").exists());
        // The toast uses a custom view whose first child holds the message text.
        assertEquals("已清理", ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString());

        click(R.id.fl_update);
        // The upgrade check's dialog can appear after the tap's looper turn, so the test waits
        // until it is an UpgradeCheckDialog and showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeCheckDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.fl_help);
        assertTrue(next().getStringExtra(Const.WEBVIEW_URL).contains("/feedback/index.html"));
        click(R.id.fl_about_us);
        assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.fl_account_management);
        assertEquals(AccountActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void logoutAsksFirstCancelKeepsTheUserConfirmLogsOutAndCloses() {
        click(R.id.tv_login_out);
        Dialog dialog = awaitExitDialog();
        dialog.findViewById(R.id.negative_button).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancelling leaves the stored token unchanged and the page open.
        assertEquals(user.token, LoginUtils.getLoginToken());
        assertFalse(page.isFinishing());

        click(R.id.tv_login_out);
        dialog = awaitExitDialog();
        dialog.findViewById(R.id.positive_button).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Confirming empties the stored token, ends the session login and finishes the page.
        assertEquals("", LoginUtils.getLoginToken());
        assertFalse(UserSession.isLogin());
        assertTrue(page.isFinishing());
    }

    private Dialog awaitExitDialog() {
        // Matching on both class and isShowing keeps an earlier, already dismissed dialog from
        // being returned.
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomAlbumExitDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title must start with the logout question, which confirms this is the logout prompt.
        assertTrue(((TextView) dialog.findViewById(R.id.title_text_view)).getText().toString().startsWith("是否确定退出？"));
        return dialog;
    }

    private Intent next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** A tap, then the main loop turns (the bindings take one tap per turn). */
    private void click(int id) {
        page.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
