/*
 * Drives the hot-patch system end to end against a local BackendServer that publishes two patches,
 * demo_instant and demo_multidex. setUp waits for the app's own startup sync, starts the server
 * and publishes both patches. It then builds an Application whose base context returns a
 * PathClassLoader held by the test, so multidex installs change a loader the test can inspect by
 * reflection. startup(false) fetches and caches the manifest and installs the patches.
 * startup(true) works from the manifest cached under "sync_patch". Outcomes are read from
 * PatchReportCollector, from PatchLog output captured by ShadowLog, and from the loader's
 * dexElements. tearDown clears static trampoline and launcher state between tests.
 */
package com.norvarel.qukan.patch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.ContextWrapper;

import com.norvarel.framework.core.model.AppConfig;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.qukan.app.HostMap;
import com.norvarel.qukan.instant.PatchLauncher;
import com.norvarel.qukan.patch.identity.PatchEntry;
import com.norvarel.qukan.patch.identity.PatchManifest;
import com.norvarel.qukan.patch.install.multidex.InstallFailedException;
import com.norvarel.qukan.patch.install.multidex.MultiDexPatchInstaller;
import com.norvarel.qukan.patch.util.FileMd5;
import com.norvarel.qukan.patch.util.FileUtil2;
import com.norvarel.seafood.BuildConfig;
import com.norvarel.seafood.common.ServerUrls;
import com.norvarel.seafood.common.base.AppInitializer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PatchManagerTest {
    private BackendServer server;
    private PathClassLoader loader;
    private Application app;
    private PatchManager patchManager;

    @Before
    public void setUp() throws Exception {
        // The app's own start syncs with its backend on a pool thread (nothing published there): let it finish first.
        SharedPreferences synced = RuntimeEnvironment.getApplication().getSharedPreferences("andpatch", Context.MODE_PRIVATE);
        // Waits up to 200 × 50 ms, about 10 seconds, for the app's own sync to write sync_patch.
        // This way that background sync has finished before the test changes the host map and the
        // backend.
        for (int i = 0; i < 200 && !synced.contains("sync_patch"); i++) {
            Thread.sleep(50);
        }
        server = new BackendServer().start();
        AppConfig.put(HostMap.KEY, server.hostMap());
        // Both patches are published before any startup, so the manifest lists two entries, with
        // demo_instant first, as the first test asserts.
        post("publish", "demo_instant");
        post("publish", "demo_multidex");
        // The app's loader is a PathClassLoader over the JVM's, as on a device; the JVM only can't open a dex.
        loader = new PathClassLoader("", getClass().getClassLoader());
        final Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // The anonymous Application attaches its wrapper in an initializer. getClassLoader returns
        // the field's current value, so a test that reassigns loader changes what the app sees.
        app = new Application() {
            {
                attachBaseContext(new ContextWrapper(base) {
                    @Override
                    public ClassLoader getClassLoader() {
                        return loader;
                    }
                });
            }
        };
        // Draining first drops any reports collected before this point, so report() looks only at
        // what this test produces.
        PatchReportCollector.drainReports();
        patchManager = AppInitializer.newPatchManager(app, app.getPackageName());
    }

    @After
    public void tearDown() {
        server.stop();
        // These statics outlive a test. Resetting them stops one test's trampoline or launch
        // record from affecting the next test.
        PatchLog.sMethodTrampoline = null;
        PatchLauncher.launchedWith = null;
    }

    @Test
    public void startupFetchesAndCachesTheManifestAndResolvesEachNewPatch() throws Exception {
        patchManager.startup(false);

        // The cached manifest is the JSON stored under sync_patch. The empty default would not
        // parse, so this line also checks that startup wrote the manifest.
        PatchManifest cached = new PatchManifest(new JSONObject(
                app.getSharedPreferences("andpatch", Context.MODE_PRIVATE).getString("sync_patch", "")));
        assertEquals(2, cached.getEntryCount());
        assertEquals("demo_instant", cached.entries.get(0).name);
        // Each workspace is named after its patch plus a suffix, here demo_instant_1. It holds
        // MANIFEST.MF and the downloaded patch file.
        File workspace = workspace("demo_instant_1");
        assertTrue(new File(workspace, "MANIFEST.MF").isFile());
        // The stored file's md5 must equal the manifest entry's, which shows the patch was saved
        // intact.
        assertEquals(cached.entries.get(0).md5, FileMd5.fileMd5(new File(workspace, "demo_instant")));
    }

    @Test
    public void theNextColdStartAppliesTheCachedPatchesWithoutTheServer() throws Exception {
        patchManager.startup(false);
        // Stopping the server and replacing the loader and the trampoline imitates a fresh process
        // that has only the cached manifest and the files on disk.
        server.stop();
        loader = new PathClassLoader("", getClass().getClassLoader());
        PatchLog.sMethodTrampoline = null;

        // A new manager stands in for a cold start. Its startup(true) must apply the cached
        // patches: the log output changes, and one dex joins the new, empty loader.
        AppInitializer.newPatchManager(app, app.getPackageName()).startup(true);

        assertEquals("hello (patched)", log("hello"));
        assertEquals(1, dexElements().length);
    }

    @Test
    public void aPatchWhoseMd5DiffersFromTheManifestIsRefusedAndReported() throws Exception {
        // Takes the first entry of the live manifest, so every field except the md5 changed below
        // is genuine.
        JSONObject entry = new JSONObject(FileUtil2.download(ServerUrls.hotFixUrl, Collections.singletonMap("versionName", BuildConfig.VERSION_NAME)))
                .getJSONObject("data").getJSONArray("data").getJSONObject(0);
        // The md5 is replaced with a value that differs from the real file's, and force is set.
        entry.put("md5", "0123456789abcdef0123456789abcdef").put("force", true);
        PatchManifest manifest = new PatchManifest(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
        manifest.entries.add(new PatchEntry(entry));
        // commit writes synchronously, so startup(true) below reads this manifest and not the
        // server's.
        app.getSharedPreferences("andpatch", Context.MODE_PRIVATE).edit().putString("sync_patch", manifest.toJsonOrEmpty()).commit();

        patchManager.startup(true);

        // The failed install is reported with status 1 and err_code 1. No workspace is left
        // behind, and the log stays unpatched.
        Map<String, Object> failure = report("install", "demo_instant");
        assertEquals(1, failure.get("status"));
        assertEquals(1, failure.get("err_code"));
        assertNull(workspace("demo_instant_1"));
        assertEquals("hello", log("hello"));
    }

    @Test
    public void multiDexPatchIsPrependedToTheAppLoaderAndItsEntryRunsWithTheApplication() throws Exception {
        patchManager.startup(false);

        // The multidex patch's entry class records the Application it was launched with. Getting
        // back the same object proves the entry ran with this app.
        assertSame(app, PatchLauncher.launchedWith);
        File workspace = workspace("demo_multidex_1");
        assertEquals(1, dexElements().length);
        // The single element is the patch's classes.dex, placed in the loader that started out
        // empty.
        assertTrue(dexElements()[0].toString().contains(new File(workspace, "classes.dex").getPath()));
        assertEquals(0, report("install", "demo_multidex").get("status"));

        // An entry that fails takes its dex out of the loader again.
        PatchDescriptor failing = new PatchDescriptor(1, workspace, new File(workspace, "dex_opt"),
                Collections.singletonList(new File(workspace, "classes.dex")), "failing", "1", null, null,
                PatchLauncher.class.getName(), "missing", null, null, null, null, 0, 0);
        // This descriptor names "missing" as its entry method. install must throw
        // InstallFailedException, and fail() catches the case where it returns normally.
        try {
            new MultiDexPatchInstaller().install(app, failing);
            fail();
        } catch (InstallFailedException expected) {
        }
        // Still one element: the failed install took its dex back out, leaving only the earlier
        // patch's dex.
        assertEquals(1, dexElements().length);

        // From API 28 a patch with native libraries is refused, and its dex is not left in the loader.
        PatchDescriptor withLibs = new PatchDescriptor(1, workspace, new File(workspace, "dex_opt"),
                Collections.singletonList(new File(workspace, "classes.dex")), "with_libs", "1", new File(workspace, "lib"), null,
                PatchLauncher.class.getName(), "launch", null, null, null, null, 0, 0);
        try {
            // This descriptor has a lib directory and names "launch" as its entry. install must
            // again throw InstallFailedException.
            new MultiDexPatchInstaller().install(app, withLibs);
            fail();
        } catch (InstallFailedException expected) {
        }
        assertEquals(1, dexElements().length);
    }

    @Test
    public void instantRunPatchSetsTheHookedClassTrampolineUntilItIsWithdrawn() throws Exception {
        // Before startup the log is unpatched, so the trampoline is not yet set.
        assertEquals("hello", log("hello"));
        patchManager.startup(false);

        assertEquals("hello (patched)", log("hello"));
        assertEquals(0, report("install", "demo_instant").get("status"));

        // Withdrawing takes the patch off the server. The next startup(false) no longer finds it
        // and uninstalls it, which is reported with status 0.
        withdraw("demo_instant");
        patchManager.startup(false);

        assertEquals("hello", log("hello"));
        assertEquals(0, report("uninstall", "demo_instant").get("status"));
    }

    @Test
    public void eachInstallFailureAndRemovalIsReportedToTheTracker() throws Exception {
        // The JVM app itself: its loader is no PathClassLoader, so there the multidex install fails.
        Application jvmApp = RuntimeEnvironment.getApplication();
        // The tracker is initialised before the patches start, so their install and uninstall
        // reports go to it.
        DataTracker.init(jvmApp);
        // The first run installs both patches, and demo_multidex fails on this loader. The second
        // run comes after demo_instant is withdrawn and uninstalls it. post() then sends the
        // queued events.
        startPatchesInTheBackground(jvmApp);
        withdraw("demo_instant");
        startPatchesInTheBackground(jvmApp);
        DataTracker.get().post();

        List<String> reports = new ArrayList<>();
        // Polls the tracker for up to 10 seconds, rebuilding the list from every event on each
        // pass, until the uninstall report shows up.
        for (long end = System.currentTimeMillis() + 10000; !reports.contains("uninstall demo_instant 0") && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            reports.clear();
            JSONArray events = new JSONObject(FileUtil2.download("https://tracker.example/v1/track", new HashMap<String, String>())).getJSONArray("data");
            for (int i = 0; i < events.length(); i++) {
                JSONObject info = events.getJSONObject(i).optJSONObject("extend_info");   // other tests' events may have none
                // Only "andpatch" events that carry a name are counted. Each becomes "action name
                // status", with -1 when there is no status.
                if ("andpatch".equals(events.getJSONObject(i).optString("topic")) && info.has("name")) {
                    reports.add(info.getString("action") + " " + info.getString("name") + " " + info.optInt("status", -1));
                }
            }
        }
        assertTrue(reports.toString(), reports.contains("install demo_instant 0"));
        // Status 1 is the failed multidex install, because the JVM's loader is not a
        // PathClassLoader.
        assertTrue(reports.toString(), reports.contains("install demo_multidex 1"));
        assertTrue(reports.toString(), reports.contains("uninstall demo_instant 0"));
    }

    /** As the app starts the patches: AppInitializer.startPatches, off the main thread. */
    private void startPatchesInTheBackground(final Application application) throws InterruptedException {
        // join makes the call synchronous for the test, while startPatches still runs off the main
        // thread, as it does in the app.
        Thread thread = new Thread(() -> AppInitializer.startPatches(application, application.getPackageName()));
        thread.start();
        thread.join();
    }

    private void withdraw(String patch) throws IOException {
        post("withdraw", patch);
    }

    private void post(String action, String patch) throws IOException {
        // Sends a POST to the server's hotfix control path for the named patch. Any answer other
        // than 200 fails the test at once.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/app/hotfix/" + action + "?name=" + patch).openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
    }

    /** What PatchLog writes for message. */
    private static String log(String message) {
        // An installed trampoline changes what PatchLog writes. The last "Patch:demo" entry
        // therefore shows whether the patch is active, e.g. "hello" or "hello (patched)".
        PatchLog.error("demo", message);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Patch:demo");
        return logs.get(logs.size() - 1).msg;
    }

    private Object[] dexElements() throws Exception {
        // Reflection reaches the dex element array inside the loader's path list. Its length
        // counts the dex files that installs have added.
        Field pathList = BaseDexClassLoader.class.getDeclaredField("pathList");
        pathList.setAccessible(true);
        Object dexPathList = pathList.get(loader);
        Field elements = dexPathList.getClass().getDeclaredField("dexElements");
        elements.setAccessible(true);
        return (Object[]) elements.get(dexPathList);
    }

    /** The workspace of a patch under the app's andpatch dir, or null. */
    private File workspace(String name) {
        List<File> dirs = new ArrayList<>();
        dirs.add(app.getDir("andpatch", Context.MODE_PRIVATE));
        // Breadth-first search from the andpatch dir. The first directory with the given name is
        // returned, and null means no such directory exists.
        while (!dirs.isEmpty()) {
            File dir = dirs.remove(0);
            File[] children = dir.listFiles();
            // listFiles returns null for a directory it cannot list, so an empty array is used
            // instead to keep the search going.
            for (File child : children == null ? new File[0] : children) {
                if (child.isDirectory()) {
                    if (child.getName().equals(name)) {
                        return child;
                    }
                    dirs.add(child);
                }
            }
        }
        return null;
    }

    private Map<String, Object> report(String action, String name) {
        // Returns the first drained report with this action and name. If none matches, it throws
        // an AssertionError naming what was sought.
        for (Map<String, Object> report : PatchReportCollector.drainReports()) {
            if (action.equals(report.get("action")) && name.equals(report.get("name"))) {
                return report;
            }
        }
        throw new AssertionError("no " + action + " report of " + name);
    }
}
