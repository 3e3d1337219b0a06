/*
 * Drives AppUpgrader.checkUpgrade against the release data in CommonEndpoints and checks what the
 * user sees: the upgrade prompt, the download into files/upgrade/<version>.apk, the install
 * intent, the forced mode, a package whose MD5 does not match, with retry, and the two answers a
 * manual check can give. Tests change the static release fields or the update URL, and tearDown
 * puts back the values captured when the instance was built, so each later test starts from the
 * default release. The check and the download finish asynchronously, so the tests wait through
 * polling helpers instead of asserting at once.
 */
package com.norvarel.seafood.common.upgrade;

import static backend.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.seafood.common.R;
import com.norvarel.seafood.common.ServerUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import backend.CommonEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AppUpgraderTest {
    /**
     * Captured when the instance is built, before the test body changes anything; JUnit builds a
     * new instance per test, so these are the defaults tearDown writes back.
     */
    private final String version = CommonEndpoints.releaseVersion;
    private final byte[] apk = CommonEndpoints.releasePackage;
    private final String updateUrl = ServerUrls.updateUrl;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots it read for the process; each test has new data directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A set-up Activity is the context for checkUpgrade and the host of the dialogs it shows.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        CommonEndpoints.releaseVersion = version;
        CommonEndpoints.releasePackage = apk;
        // releaseForce goes back to 0 instead of to a captured value; only the forced test sets
        // it, to 1.
        CommonEndpoints.releaseForce = 0;
        ServerUrls.updateUrl = updateUrl;
    }

    @Test
    public void anAutomaticCheckPromptsThenDownloadsVerifiesAndInstalls() throws Exception {
        // The second argument false marks an automatic check; the manual checks below pass true.
        AppUpgrader.getInstance(activity).checkUpgrade(activity, false, false);
        UpgradeCheckDialog dialog = awaitDialog(UpgradeCheckDialog.class);
        assertEquals(CommonEndpoints.releaseTitle, text(dialog, R.id.tv_title));
        assertEquals(CommonEndpoints.releaseDesc, text(dialog, R.id.tv_desc));
        assertTrue(UpgradeStickyEvents.isEnabled());

        dialog.findViewById(R.id.btn_upgrade).performClick();
        // Clicking upgrade downloads and verifies the package, then starts an ACTION_VIEW install;
        // the file is named by the release version under files/upgrade.
        Intent install = awaitInstall();
        assertTrue(new File(activity.getFilesDir(), "upgrade/" + version + ".apk").exists());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aForcedUpgradeShowsProgressAndCannotBeDismissed() throws Exception {
        CommonEndpoints.releaseForce = 1;
        AppUpgrader.getInstance(activity).checkUpgrade(activity, false, false);
        UpgradeCheckDialog dialog = awaitDialog(UpgradeCheckDialog.class);
        // With releaseForce set to 1 the cancel link is gone and back is ignored, so the dialog
        // stays showing.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_upgrade_cancel).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_upgrade).performClick();
        // The progress bar appears as the download starts; after the install intent the dialog
        // still shows, with the upgrade button visible again.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.upb_progress).getVisibility());
        awaitInstall();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_upgrade).getVisibility());
    }

    @Test
    public void aPackageWithAnotherMd5FailsWithRetry() throws Exception {
        AppUpgrader.getInstance(activity).checkUpgrade(activity, false, false);
        UpgradeCheckDialog dialog = awaitDialog(UpgradeCheckDialog.class);
        // Swapped only after the prompt is up, so the check reads the real release while the
        // download serves bytes whose MD5 cannot match it.
        CommonEndpoints.releasePackage = new byte[]{1, 2, 3};
        dialog.findViewById(R.id.btn_upgrade).performClick();
        DownloadErrorDialog error = awaitDialog(DownloadErrorDialog.class);
        // A failed verification leaves no file at the target path.
        assertFalse(new File(activity.getFilesDir(), "upgrade/" + version + ".apk").exists());

        // The real bytes are back before retry, so the second download verifies and installs.
        CommonEndpoints.releasePackage = apk;
        error.findViewById(R.id.btn_retry).performClick();
        awaitInstall();
    }

    @Test
    public void aManualCheckWithNothingNewerSaysSo() throws Exception {
        // The release version equals the app's own versionName, which the crash log test expects
        // to be 1.5.200, so nothing is newer.
        CommonEndpoints.releaseVersion = "1.5.200";
        AppUpgrader.getInstance(activity).checkUpgrade(activity, true, false);
        awaitDialog(NewestVersionDialog.class);
    }

    @Test
    public void aManualCheckAnsweredWithoutJsonSaysItFailed() throws Exception {
        // The update URL now answers with a package instead of JSON, so parsing the check's reply
        // fails and the manual check reports it in a toast.
        ServerUrls.updateUrl = "https://api.example/app/download/seafood.apk";
        AppUpgrader.getInstance(activity).checkUpgrade(activity, true, false);
        await(() -> ShadowToast.getLatestToast() != null);
        // The toast's view is a ViewGroup whose first child is the message TextView.
        assertEquals("update check failed", ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the latest dialog is of the given type and showing; an earlier dialog of another
     * type does not count, so the helper can wait for the next dialog in a sequence.
     */
    private <T extends Dialog> T awaitDialog(Class<T> type) throws InterruptedException {
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private Intent awaitInstall() throws InterruptedException {
        // A one-element array lets the lambda hand out the matched intent; getNextStartedActivity
        // removes each intent it returns, so activities started without ACTION_VIEW are dropped
        // while waiting.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction()));
        return started[0];
    }
}
