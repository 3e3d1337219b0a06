/*
 * Keeps a set of downloaded code patches in step with a patch list that is cached in shared
 * preferences or fetched from a server. startup drives the flow: it gets a PatchManifest from
 * loadCachedPatchInfo or fetchPatchInfo, compares it with the versions already held in
 * installedPatches, and unloads or installs patches to match. installPatch picks a resolver and an
 * installer for each entry, and unloadPatch undoes a loaded patch. Timings and failures from every
 * step are sent to PatchReportCollector. Nearly every method first offers its call to
 * sMethodTrampoline, and uses the trampoline's result when it is supported and not a fall-through.
 */
package com.norvarel.qukan.patch;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norvarel.qukan.patch.identity.PatchManifest;
import com.norvarel.qukan.patch.identity.PatchEntry;
import com.norvarel.qukan.patch.util.DataUtils;
import com.norvarel.qukan.patch.util.FileCleaner;
import com.norvarel.qukan.patch.util.FileUtil2;
import com.norvarel.qukan.patch.util.Md5Utils;
import com.norvarel.qukan.patch.install.multidex.InstallFailedException;
import com.norvarel.qukan.patch.install.multidex.MultiDexPatchInstaller;
import com.norvarel.qukan.patch.install.multidex.MultiDexInstaller;
import com.norvarel.qukan.patch.install.instant.InstantRunPatchInstaller;
import com.norvarel.qukan.patch.patchresolver.DefaultPatchResolver;
import com.norvarel.qukan.patch.patchresolver.PatchResolver;
import com.norvarel.qukan.patch.patchresolver.PatchResolverException;
import com.norvarel.qukan.patch.patchresolver.RemotePatchResolver;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one process's view of installed patches, and calls that change them are serialized through
 * the synchronized startup method.
 */
public class PatchManager {

    // When set, every method first offers its call to this trampoline and returns its result if taken.
    public static MethodTrampoline sMethodTrampoline;

    private final Application application;
    private final String patchId;
    private final File cacheDir;
    private final PatchConfig config;
    /**
     * Loaded patches keyed by entry name; startup adds successful installs here and removes
     * records only after their unload succeeds.
     */
    private final Map<String, InstallRecord> installedPatches = new ConcurrentHashMap<>();

    /**
     * True only when patchId equals the package name; only then may the shared cache be written or
     * the server queried.
     */
    private final boolean isMainProcess;

    private final int versionCode;
    private final String versionName;
    private final String serverUrl;

    /**
     * Sent with each download of the patch list in fetchPatchInfo.
     */
    private Map<String, String> requestParams;

    public PatchManager(Application application, PatchConfig config,
                 String patchId, String versionName,
                 int versionCode, String serverUrl, Map<String, String> requestParams) throws IOException {
        this.application = application;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.patchId = patchId;
        this.config = config;
        this.serverUrl = serverUrl;
        this.requestParams = requestParams;
        this.isMainProcess = DataUtils.isStringEqual(patchId, application.getPackageName());
        // Must run after patchId and versionName are assigned, because getPatchDir builds the path
        // from them.
        this.cacheDir = getPatchDir();
    }

    private File getPatchDir() throws IOException {
        MethodTrampoline trampoline = PatchManager.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(2, 6565, this, new Object[0], File.class);
            if (trampolineResult.supported && !trampolineResult.fallThrough) {
                return (File) trampolineResult.result;
            }
        }
        // The path is andpatch/<md5 of build fingerprint, SDK level, versionName and APK
        // mtime>/<patchId filtered by keepAlphanumeric>, so an OS update, a new app version or a
        // reinstall each lead to a fresh directory instead of reusing old workspaces.
        File dir = application.getDir("andpatch", Context.MODE_PRIVATE);
        FileUtil2.ensureDir(dir);
        final File originApkFile = new File(application.getApplicationInfo().sourceDir);
        final String id = Md5Utils.md5(
                Build.FINGERPRINT + "/" + Build.VERSION.SDK_INT + "/"
                        + versionName + "/" + originApkFile.lastModified());
        dir = new File(dir, id);
        FileUtil2.ensureDir(dir);
        dir = new File(dir, DataUtils.keepAlphanumeric(this.patchId));
        FileUtil2.ensureDir(dir);
        return dir;
    }

    private PatchManifest loadCachedPatchInfo() {
        MethodTrampoline trampoline = PatchManager.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(2, 6566, this, new Object[0], PatchManifest.class);
            if (trampolineResult.supported && !trampolineResult.fallThrough) {
                return (PatchManifest) trampolineResult.result;
            }
        }
        // MODE_MULTI_PROCESS lets secondary processes read the list that only the main process
        // writes in cachePatchInfo.
        SharedPreferences preferences = application.getSharedPreferences("andpatch", Context.MODE_MULTI_PROCESS);
        String jsonString = preferences.getString("sync_patch", "");
        // A missing key and an empty stored string are handled the same way: there is no cached
        // patch list.
        if (TextUtils.isEmpty(jsonString)) {
            PatchLog.debug("AndPatch", "No any patch found!");
            return null;
        }
        PatchManifest patchManifest;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            patchManifest = new PatchManifest(jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        // The cached list is used only if it passes three checks: the version name matches
        // (skipped when isCheckMd5 is off), the version code matches (skipped when isDeleteOld is
        // off), and it has at least one entry. If any check fails the method returns null,
        // whatever the log line says.
        if (!config.isCheckMd5() || patchManifest.applyVersionName.equalsIgnoreCase(versionName)) {
            if (!config.isDeleteOld() || patchManifest.applyVersionCode == versionCode) {
                if (patchManifest.getEntryCount() > 0) {
                    return patchManifest;
                }
            }
        }
        PatchLog.debug("AndPatch", "applyVersionName " + patchManifest.applyVersionName + " not apply to app " + versionName);
        return null;
    }

    private void cachePatchInfo(PatchManifest patchManifest) {
        MethodTrampoline trampoline = PatchManager.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(2, 6567, this, new Object[]{patchManifest}, void.class);
            if (trampolineResult.supported && !trampolineResult.fallThrough) {
                return;
            }
        }
        // Only the main process writes the cache; calls from other processes do nothing.
        if (!this.isMainProcess) {
            PatchLog.warn("AndPatch", "writePatchBatchToCache only running  on main process!");
            return;
        }
        SharedPreferences preferences = application.getSharedPreferences("andpatch", Context.MODE_MULTI_PROCESS);
        // A null manifest removes the stored list, so later calls to loadCachedPatchInfo return
        // null.
        if (patchManifest == null) {
            preferences.edit().remove("sync_patch").apply();
            return;
        }
        preferences.edit().putString("sync_patch", patchManifest.toJsonOrEmpty()).apply();
    }

    /**
     * Downloads the patch list, and only on the main process. A network failure is reported as
     * (true, -1). A response whose "code" is not 0 is reported as (false, code). A body that is
     * not JSON also becomes an IOException. A valid response whose data.data array is empty or
     * unreadable returns null, not an exception; for example, {"code":0,"data":{"data":[]}} gives
     * null.
     */
    private PatchManifest fetchPatchInfo() throws IOException {
        MethodTrampoline trampoline = PatchManager.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(2, 6568, this, new Object[0], PatchManifest.class);
            if (trampolineResult.supported && !trampolineResult.fallThrough) {
                return (PatchManifest) trampolineResult.result;
            }
        }
        String result;
        if (!this.isMainProcess) {
            throw new IOException("Not support running on current process!");
        }
        try {
            result = FileUtil2.download(this.serverUrl, this.requestParams);
        } catch (Throwable tr) {
            tr.printStackTrace();
            PatchLog.info("AndPatch", "Download patch info Failed!!!");
            PatchReportCollector.reportSyncResult(true, -1);
            throw new IOException(tr);
        }
        JSONObject data;
        try {
            data = new JSONObject(result);
            int code = data.getInt("code");
            if (code != 0) {
                PatchReportCollector.reportSyncResult(false, code);
                throw new JSONException("code is " + code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PatchLog.info("AndPatch", "Parse to Json Failed!, No any patch! Well Done! :>");
            throw new IOException("Parse to Json Failed! Network Error or Server Error!!!");
        }
        PatchReportCollector.reportSync();
        try {
            JSONObject jsonObject = data.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null) {
                int i = jsonArray.length();
                if (i > 0) {
                    // The new manifest is stamped with this app's version name and code, so it
                    // passes loadCachedPatchInfo's version checks once it is cached.
                    PatchManifest patchManifest = new PatchManifest(versionName, versionCode);
                    for (int x = 0; x < jsonArray.length(); x++) {
                        patchManifest.entries.add(new PatchEntry(jsonArray.getJSONObject(x)));
                    }
                    return patchManifest;
                }
            }
            throw new JSONException("Not a stander format!");
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves one entry into a PatchDescriptor, loads it through an installer, and returns an
     * InstallRecord with timings. A RemotePatchResolver resolve failure returns null quietly,
     * leaving the workspace in place and reporting nothing. Other resolve failures (code 1) and
     * install failures (code 2) delete the workspace, report, and rethrow. Any other error is
     * reported as code 3 and wrapped in StartupException without deleting the workspace.
     */
    private static InstallRecord installPatch(PatchManager self, PatchEntry entry, boolean appStartup) throws PatchResolverException, InstallFailedException, StartupException {
        MethodTrampoline trampoline = PatchManager.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(10, 6569, null,
                    new Object[]{self, entry, new Boolean(appStartup)}, InstallRecord.class);
            if (trampolineResult.supported && !trampolineResult.fallThrough) {
                return (InstallRecord) trampolineResult.result;
            }
        }
        MultiDexInstaller installer = null;
        // Importance is sampled before and after so that reports can show whether the app's
        // foreground state changed during the work.
        int importanceBegin = getProcessImportance(self.application);
        PatchResolver patchResolver = null;
        PatchDescriptor descriptor = null;
        try {
            long startTime = elapsedRealtime();
            long startTimePure = SystemClock.uptimeMillis();
            // Resolver choice: a non-forced entry during app startup gets RemotePatchResolver, and
            // every other case gets DefaultPatchResolver. This choice also decides how failures
            // are handled below.
            if (!entry.force && appStartup) {
                patchResolver = new RemotePatchResolver(self.application, self.versionName, self.patchId, entry, self.cacheDir);
            } else {
                patchResolver = new DefaultPatchResolver(self.application, self.versionName, self.patchId, entry, self.cacheDir);
            }
            descriptor = patchResolver.resolve(self.config);
            if (descriptor != null) {
                // Guards against a resolver handing back a different patch than the entry
                // requested.
                if (!DataUtils.isStringEqual(descriptor.getName(), entry.name)) {
                    throw new PatchResolverException("Cannot install patch, name mismatch" + descriptor.getName() + " " + entry.name);
                }
                long resolveTime = SystemClock.elapsedRealtime();
                long resolveTimePure = SystemClock.uptimeMillis();
                // Type 1 descriptors are loaded as multidex patches; every other type goes to the
                // instant-run installer.
                if (descriptor.getType() == 1) {
                    installer = new MultiDexPatchInstaller();
                } else {
                    installer = new InstantRunPatchInstaller();
                }
                installer.install(self.application, descriptor);
                // The resolver is told only after the installer succeeds, so a failed install
                // never reaches patchResolver.install.
                patchResolver.install(descriptor);
                long endTime = SystemClock.elapsedRealtime();
                long endTimePure = SystemClock.uptimeMillis();
                InstallRecord install = new InstallRecord(descriptor,
                        patchResolver, installer);
                // Wall-clock costs come from elapsedRealtime and "pure" costs from uptimeMillis,
                // which stops during deep sleep. For example, start 1000, resolve 1250 and end
                // 1400 give resolveCost 250 and installCost 150.
                install.resolveCost = resolveTime - startTime;
                install.installCost = endTime - resolveTime;
                install.resolveCostPure = resolveTimePure - startTimePure;
                install.installCostPure = endTimePure - resolveTimePure;
                PatchReportCollector.reportInstall(appStartup, install, importanceBegin, getProcessImportance(self.application));
                return install;
            }
            // A null descriptor is turned into a resolve failure so that it follows the same
            // failure path as a thrown one.
            throw new PatchResolverException("Cannot resolve patch from PatchResolver " + patchResolver);
        } catch (PatchResolverException e) {
            e.printStackTrace();
            // Remote resolution at startup is allowed to fail; startup simply stores nothing for
            // this entry and does not count it as a failure.
            if (RemotePatchResolver.class.isInstance(patchResolver)) {
                return null;
            }
            patchResolver.deleteWorkspace();
            int importanceEnd = getProcessImportance(self.application);
            PatchReportCollector.reportInstallFailure(appStartup, 1, e.getMessage(), entry, importanceBegin, importanceEnd);
            throw e;
        } catch (InstallFailedException e2) {
            e2.printStackTrace();
            patchResolver.deleteWorkspace();
            int importanceEnd = getProcessImportance(self.application);
            PatchReportCollector.reportInstallFailure(appStartup, 2, e2.getMessage(), entry, importanceBegin, importanceEnd);
            throw e2;
        } catch (Throwable th) {
            th.printStackTrace();
            int importanceEnd = getProcessImportance(self.application);
            PatchReportCollector.reportInstallFailure(appStartup, 3, th.getMessage(), entry, importanceBegin, importanceEnd);
            throw new StartupException("Patch " + descriptor + " from PatchInstaller " + installer + " Failed! Reason: Unknown!", th);
        }
    }

    /**
     * Unloads a record only when its getType() is 0, and returns false for null or any other type,
     * so startup leaves such records in installedPatches.
     */
    private static boolean unloadPatch(Application application, InstallRecord install) {
        MethodTrampoline trampoline = PatchManager.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(10, 6570, null, new Object[]{application, install}, boolean.class);
            if (trampolineResult.supported && !trampolineResult.fallThrough) {
                return (Boolean) trampolineResult.result;
            }
        }
        if (install == null || install.getType() != 0) {
            return false;
        }
        try {
            long startTime = SystemClock.elapsedRealtime();
            long startTimePure = SystemClock.uptimeMillis();
            install.multiDexInstaller.uninstall(application, install.descriptor);
            install.resolver.deleteWorkspaceAsync();
            long endTime = SystemClock.elapsedRealtime();
            long endTimePure = SystemClock.uptimeMillis();
            // The record is reused for the uninstall report: the resolve cost is zeroed and
            // installCost holds the unload duration.
            install.resolveCost = 0;
            install.resolveCostPure = 0;
            install.installCost = endTime - startTime;
            install.installCostPure = endTimePure - startTimePure;
            PatchReportCollector.reportUninstall(install);
            PatchLog.info("AndPatch", "unload patch " + install + " success!");
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            PatchReportCollector.reportUninstallFailure(t.getMessage(), install);
            PatchLog.info("AndPatch", "unload patch " + install + " Failed!");
            return false;
        } finally {
            // This runs on both success and failure, so the workspace path is always queued for
            // deletion when the process shuts down, in addition to the async delete above.
            try {
                String path = install.resolver.getWorkspace().getAbsolutePath();
                Runtime.getRuntime().addShutdownHook(FileCleaner.newCleanThread(path));
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }

    /**
     * Synchronizes installed patches with the chosen manifest. If the manifest has entries, only
     * names reported as changed by diffKeys are unloaded or installed, and nothing happens when
     * both sets are empty. A null or empty manifest unloads everything, clears the cache and wipes
     * cacheDir. Install failures are counted in fail, and a summary is always reported in finally,
     * even when an IOException escapes.
     */
    public synchronized void startup(boolean appStartup) throws IOException {
        MethodTrampoline trampoline = PatchManager.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(33, 6573, this, new Object[]{new Boolean(appStartup)}, void.class);
            if (trampolineResult.supported && !trampolineResult.fallThrough) {
                return;
            }
        }
        long startTime = elapsedRealtime();
        long startTimePure = SystemClock.uptimeMillis();
        PatchLog.info("AndPatch", "AndPatch startup Start on appStartup:" + appStartup + " !!!");
        int fail = 0;
        try {
            PatchManifest local;
            try {
                // The main process reads the cache at app startup and goes to the network on later
                // calls; other processes always read the cache.
                if (this.isMainProcess) {
                    if (appStartup) {
                        local = loadCachedPatchInfo();
                    } else {
                        local = fetchPatchInfo();
                    }
                } else {
                    local = loadCachedPatchInfo();
                }
                // On a non-main process this fetch throws, unless the trampoline takes it, and the
                // error surfaces as "Get patch file error".
                if (local == null && this.config.isRollbackOnFail()) {
                    local = fetchPatchInfo();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new IOException("Get patch file error!!!");
            }
            if (local != null) {
                if (local.getEntryCount() > 0) {
                    HashSet<String> toDelete = new HashSet<>();
                    HashSet<String> toInstall = new HashSet<>();
                    // The current name-to-version map is compared with the manifest's map to fill
                    // the sets of names to unload and to install.
                    DataUtils.diffKeys(getPatchVersions(), local.getNameVersionMap(), toDelete, toInstall);
                    if (!toDelete.isEmpty() || !toInstall.isEmpty()) {
                        if (this.isMainProcess) {
                            // The manifest is cached before any patch work, so the next app
                            // startup sees the new list even if some installs below fail.
                            cachePatchInfo(local);
                        }
                        List<InstallRecord> removed = getLoadedPatches(toDelete);
                        for (InstallRecord patch : removed) {
                            // A record is dropped from the map only if its unload succeeds;
                            // otherwise its version still counts in the next comparison.
                            if (unloadPatch(this.application, patch)) {
                                this.installedPatches.remove(patch.getName());
                            }
                        }
                        List<PatchEntry> entries = local.getEntriesByName(toInstall);
                        for (PatchEntry entry : entries) {
                            PatchReportCollector.reportRecv(entry, appStartup);
                            try {
                                InstallRecord installed = installPatch(this, entry, appStartup);
                                // A null result means remote resolution failed quietly; the entry
                                // is neither stored nor counted in fail.
                                if (installed != null) {
                                    this.installedPatches.put(entry.name, installed);
                                }
                            } catch (Throwable tr) {
                                fail++;
                                tr.printStackTrace();
                            }
                        }
                        return;
                    }
                    PatchLog.info("AndPatch", "AndPatch Startup Success, no any patch changed!!! HoHo!!!");
                    return;
                }
            }
            // A copy is iterated because installedPatches is modified inside the loop.
            LinkedList<InstallRecord> clone = new LinkedList<>(this.installedPatches.values());
            for (InstallRecord patch2 : clone) {
                if (unloadPatch(this.application, patch2)) {
                    this.installedPatches.remove(patch2.getName());
                }
            }
            if (this.isMainProcess) {
                cachePatchInfo(null);
            }
            // The wipe runs only in this branch, when no patches remain wanted, so live workspaces
            // are not deleted.
            FileCleaner.clearDirectoryAsync(this.cacheDir);
        } finally {
            PatchReportCollector.reportSummary(appStartup, this.installedPatches.size(), fail, elapsedRealtime() - startTime, SystemClock.uptimeMillis() - startTimePure);
            PatchLog.info("AndPatch", "AndPatch startup Finish Installed:" + this.installedPatches.size() + " !!!");
        }
    }

    /**
     * Returns the loaded records for the given names, skipping names that are not loaded; a null
     * or empty input gives an empty list.
     */
    private List<InstallRecord> getLoadedPatches(Collection<String> s) {
        MethodTrampoline trampoline = PatchManager.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(2, 6574, this, new Object[]{s}, List.class);
            if (trampolineResult.supported && !trampolineResult.fallThrough) {
                return (List) trampolineResult.result;
            }
        }
        List<InstallRecord> loadedPatches = new LinkedList<>();
        if (s == null || s.isEmpty()) {
            return loadedPatches;
        }
        for (String n : s) {
            InstallRecord install = this.installedPatches.get(n);
            if (install != null) {
                loadedPatches.add(install);
            }
        }
        return loadedPatches;
    }

    /**
     * Takes a snapshot name-to-version map of installedPatches, so later changes to the map do not
     * affect a comparison already in progress.
     */
    private Map<String, String> getPatchVersions() {
        MethodTrampoline trampoline = PatchManager.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(2, 6575, this, new Object[0], Map.class);
            if (trampolineResult.supported && !trampolineResult.fallThrough) {
                return (Map) trampolineResult.result;
            }
        }
        Map<String, String> versions = new HashMap<>();
        for (Map.Entry<String, InstallRecord> e : this.installedPatches.entrySet()) {
            versions.put(e.getKey(), e.getValue().getVersion());
        }
        return versions;
    }

    private static long elapsedRealtime() {
        MethodTrampoline trampoline = PatchManager.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(10, 6577, null, new Object[0], long.class);
            if (trampolineResult.supported && !trampolineResult.fallThrough) {
                return (Long) trampolineResult.result;
            }
        }
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns the importance of the process whose name equals the package name, which is not
     * necessarily the calling process, or 0 when no such process is listed or the context or
     * ActivityManager is null.
     */
    private static int getProcessImportance(Context context) {
        MethodTrampoline trampoline = PatchManager.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(10, 6578, null, new Object[]{context}, int.class);
            if (trampolineResult.supported && !trampolineResult.fallThrough) {
                return (Integer) trampolineResult.result;
            }
        }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> pros = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo p : pros) {
                    if (context.getPackageName().equals(p.processName)) {
                        return p.importance;
                    }
                }
            }
        }
        return 0;
    }
}
