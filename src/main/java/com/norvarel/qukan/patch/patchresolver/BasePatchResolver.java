/*
 * Turns a PatchEntry into a PatchDescriptor for a patch unpacked into a per-patch workspace
 * directory. resolve first tries a JSON copy of an earlier descriptor, stored in the "andpatch"
 * SharedPreferences under a key hashed from the workspace path. That copy is accepted only if the
 * first dex file's modification time still matches the stored one. Otherwise PatchLoader builds a
 * descriptor from the workspace manifest, or repopulates the workspace from the patch file when
 * the manifest is absent or unusable. getWorkspace lazily creates the workspace and cache key
 * together, subclasses supply the patch file through fetchPatchFile, and install only writes the
 * descriptor to the cache.
 */
package com.norvarel.qukan.patch.patchresolver;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.PatchConfig;
import com.norvarel.qukan.patch.PatchDescriptor;
import com.norvarel.qukan.patch.PatchLog;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.patch.identity.PatchEntry;
import com.norvarel.qukan.patch.identity.PluginInfo;
import com.norvarel.qukan.patch.util.DataUtils;
import com.norvarel.qukan.patch.util.FileUtil2;
import com.norvarel.qukan.patch.util.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePatchResolver implements PatchResolver{

    public static MethodTrampoline sMethodTrampoline;
    private final String patchId;
    private final String processName;
    private final File cacheRoot;
    private final boolean inTargetProcess;
    protected final Application application;
    /**
     * Read by the nested helpers and by subclasses in this package for name, version, md5, pkgId,
     * sid and length.
     */
    final PatchEntry patchInfo;

    /**
     * cacheKey and workspace are set together in getWorkspace and never reset afterwards, so both
     * stay fixed for the life of this resolver.
     */
    private String cacheKey = null;
    private File workspace;
    /**
     * Holds the first fetchPatchFile result that did not throw. A throwing fetch leaves this null,
     * so the next call tries again.
     */
    private File patchFile = null;
    private static long lastLoadTime;

    BasePatchResolver(Application application, String patchId, String processName, File cacheRoot, PatchEntry patchInfo) {
        this.application = application;
        this.patchId = patchId;
        this.processName = processName;
        this.patchInfo = patchInfo;
        this.cacheRoot = cacheRoot;
        this.inTargetProcess = DataUtils.isStringEqual(application.getPackageName(), processName);
    }

    /**
     * Returns the key that cached descriptors are stored under. While it is still empty,
     * getWorkspace is called only for its side effect of setting it.
     */
    private String getCacheKey() {
        // As in every method of this file, a handled, non-failed trampoline result is returned in
        // place of the body; anything else runs the body.
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 6701, this, new Object[0], String.class);
            if (result.handled && !result.failed) {
                return (String) result.result;
            }
        }
        if (!TextUtils.isEmpty(cacheKey)) {
            return cacheKey;
        }
        getWorkspace();
        return cacheKey; // assigned a value in getWorkspace();
    }

    /**
     * Synchronized, so concurrent first calls create one directory and one key. For example, name
     * "fix" and version "3" give cacheRoot/fix_3, with the key computed by Md5Utils.md5 from that
     * absolute path.
     */
    @Override public synchronized File getWorkspace() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(33, 6703, this, new Object[0], File.class);
            if (result.handled && !result.failed) {
                return (File) result.result;
            }
        }
        if (workspace != null) {
            return workspace;
        }
        workspace = new File(cacheRoot, patchInfo.name + "_" + patchInfo.version);
        try {
            FileUtil2.ensureDir(workspace);
            this.cacheKey = Md5Utils.md5(workspace.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            // If the directory cannot be made, the app cache directory is handed out instead;
            // deleteWorkspace recognises it and leaves it in place.
            workspace = application.getCacheDir(); // failed!
            // This key is built from two clock readings, so it is unlikely to match any key
            // written in an earlier run, and the cache lookup then finds nothing.
            cacheKey = "" + Md5Utils.md5(System.nanoTime() + "_" + System.currentTimeMillis());
        }
        return workspace;
    }

    /**
     * Memoizes fetchPatchFile, so resolve and PatchLoader.loadPatch both get the same File from
     * one fetch.
     */
    private File getPatchFile() throws IOException {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 6704, this, new Object[0], File.class);
            if (result.handled && !result.failed) {
                return (File) result.result;
            }
        }
        if (patchFile != null) {
            return patchFile;
        }
        patchFile = fetchPatchFile();
        return patchFile;
    }

    @Override public PatchDescriptor resolve(PatchConfig config) throws PatchResolverException {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 6705, this, new Object[]{config}, PatchDescriptor.class);
            if (result.handled && !result.failed) {
                return (PatchDescriptor) result.result;
            }
        }
        String patchName = patchInfo.name;
        String patchVersion = patchInfo.version;
        PatchLog.debug("PatchResolver",
                "resolve patch " + patchInfo.name + ", version " + patchVersion);

        // try read from cache
        try {
            // Any Throwable while reading the cache, such as bad JSON, is only printed, and
            // resolution goes on to the manifest path.
            PatchDescriptor patchResult = PatchCache.readCachedPatch(this);
            PatchLog.debug("PatchResolver", "PreferPatchMaker Read " + patchResult + " from sp result = " + patchResult);
            if (patchResult != null) {
                return patchResult;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // try to read manifest directly
        try {
            PatchLog.debug("PatchResolver",
                    "FullPatchMaker resolve patch " + patchName + ", version " + patchVersion);

            // The patch file is fetched before loading, so a subclass that rejects it by throwing
            // IOException stops resolve before anything is read. Here the file is only logged.
            File patch = getPatchFile();
            PatchLog.debug("PatchResolver", "FullPatchMaker resolve patch " + patch);

            File workspace = getWorkspace();
            FileUtil2.ensureDir(workspace);
            PatchLog.debug("PatchResolver",
                    "FullPatchMaker resolve patch workspace " + workspace);

            PatchDescriptor patchResult = PatchLoader.loadPatch(this);
            PatchLog.debug("PatchResolver",
                    "FullPatchMaker resolve patch " + patchResult + " Success!");

            // resolve does not save the result; it reaches the preferences only when a caller
            // passes it to install.
            return patchResult;
        } catch (Throwable e) {
            // Every failure of this phase, including unchecked exceptions and errors, reaches the
            // caller as PatchResolverException.
            e.printStackTrace();
            throw new PatchResolverException(e);
        }
    }

    public void saveToCache(PatchDescriptor patchResult) throws IOException, JSONException {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 6706, this, new Object[]{patchResult}, Void.TYPE);
            if (result.handled && !result.failed) {
                return;
            }
        }
        PatchCache.cachePatch(this, patchResult);
    }

    /**
     * Saving errors are printed and never reach the caller. A descriptor that was not saved just
     * means the next resolve rebuilds from the workspace.
     */
    @Override public void install(PatchDescriptor patch) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 6707, this, new Object[]{patch}, Void.TYPE);
            if (result.handled && !result.failed) {
                return;
            }
        }
        try {
            saveToCache(patch);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override public void deleteWorkspace() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 6708, this, new Object[0], Void.TYPE);
            if (result.handled && !result.failed) {
                return;
            }
        }
        try {
            // getWorkspace creates the directory if it was not made yet, before it is removed.
            File workspace = getWorkspace();
            // The fallback cache directory from getWorkspace is never deleted.
            if (workspace.equals(application.getCacheDir())) {
                return;
            }
            FileUtil2.deleteRecursively(workspace);
            // After the contents are removed, the directory itself is deleted. A false return
            // becomes an IOException that is caught right below and only printed.
            if (workspace != null && !workspace.delete()) {
                throw new IOException("delete file " + workspace + " failed!");
            }
            PatchLog.info("PatchResolver", "deleteDirectory " + workspace);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override public void deleteWorkspaceAsync() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 6709, this, new Object[0], Void.TYPE);
            if (result.handled && !result.failed) {
                return;
            }
        }
        // On the main thread the delete runs on a new thread and this method returns before it
        // ends; on any other thread it runs inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new Thread() {
                // The anonymous thread has its own trampoline slot, checked before it calls the
                // resolver's deleteWorkspace.
                public static MethodTrampoline sMethodTrampoline;

                @Override public void run() {
                    if (sMethodTrampoline != null) {
                        TrampolineResult result = sMethodTrampoline.invoke(1, 6710, this, new Object[0], Void.TYPE);
                        if (result.handled && !result.failed) {
                            return;
                        }
                    }
                    deleteWorkspace();
                }
            }.start();
        } else {
            deleteWorkspace();
        }
    }

    private String getManifestName() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 6702, this, new Object[0], String.class);
            if (result.handled && !result.failed) {
                return (String) result.result;
            }
        }
        // Both loaders read the manifest JSON under this name, relative to the workspace.
        return "MANIFEST.MF";
    }

    /**
     * Must return the patch file or throw IOException, which makes resolve fail; getPatchFile
     * keeps the first result returned.
     */
    protected abstract File fetchPatchFile() throws IOException;

    private static class PatchCache {
        public static MethodTrampoline sMethodTrampoline;
        private static String getCachedJson(BasePatchResolver resolver) {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(10, 6713, null, new Object[]{resolver}, String.class);
                if (result.handled && !result.failed) {
                    return (String) result.result;
                }
            }
            String cacheKey = resolver.getCacheKey();
            SharedPreferences preferences =
                    resolver.application.getSharedPreferences("andpatch", Context.MODE_PRIVATE|4);
            // A missing entry yields the empty default, which readCachedPatch treats as no cache.
            return preferences.getString(cacheKey, "");
        }

        private static PatchDescriptor readCachedPatch(BasePatchResolver resolver)
                throws JSONException, IOException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(10, 6714, null, new Object[]{resolver}, PatchDescriptor.class);
                if (result.handled && !result.failed) {
                    return (PatchDescriptor) result.result;
                }
            }
            String infoJson = getCachedJson(resolver);
            if (TextUtils.isEmpty(infoJson)) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(infoJson);
            // The stored value is the first dex file's lastModified at save time. If the field is
            // absent it defaults to -Long.MAX_VALUE, so such an entry fails the check below
            // whenever dex files are listed.
            long lastModify = jsonObject.optLong("lastModifyTimeStamp", -Long.MAX_VALUE);
            PatchDescriptor descriptor = new PatchDescriptor(jsonObject);
            List<File> dexFileList = descriptor.getDexFiles();
            if (dexFileList != null && dexFileList.size() > 0) {
                // Example: 5000 was saved and the dex file now reports 7000, so the workspace is
                // deleted and null sends resolve on to PatchLoader. A missing dex file reports 0
                // and also fails.
                if (descriptor.getDexFiles().get(0).lastModified() == lastModify) {
                    return descriptor;
                } else {
                    FileUtil2.deleteFile(descriptor.getWorkSpace());
                    return null;
                }
            } else {
                // With no dex files there is nothing to compare, so the cached descriptor is
                // returned without a freshness check.
                return descriptor;
            }
        }

        /**
         * The timestamp is written only when at least one dex file exists, the only case in which
         * readCachedPatch compares it. apply() queues the write rather than finishing it before
         * returning.
         */
        private static void cachePatch(BasePatchResolver resolver, PatchDescriptor descriptor) throws JSONException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(10, 6715, null, new Object[]{resolver, descriptor}, Void.TYPE);
                if (result.handled && !result.failed) {
                    return;
                }
            }
            String cacheKey = resolver.getCacheKey();
            SharedPreferences preferences =
                    resolver.application.getSharedPreferences("andpatch", Context.MODE_PRIVATE|4);
            JSONObject infoObj = descriptor.toJson();
            List<File> dexFileList = descriptor.getDexFiles();
            if (dexFileList != null && dexFileList.size() > 0) {
                infoObj.put("lastModifyTimeStamp", descriptor.getDexFiles().get(0).lastModified());
            }
            preferences.edit()
                    .putString(cacheKey, infoObj.toString())
                    .apply();
        }
    }

    private static class PatchLoader {
        public static MethodTrampoline sMethodTrampoline;
        /**
         * Builds a descriptor from what is already in the workspace. It falls back to
         * createCompletePatch when the manifest is not a valid file or any parsing or setup step
         * throws.
         */
        private static PatchDescriptor loadPatch(BasePatchResolver resolver)
                throws IOException, JSONException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(10, 6711, null, new Object[]{resolver}, PatchDescriptor.class);
                if (result.handled && !result.failed) {
                    return (PatchDescriptor) result.result;
                }
            }
            File workspace = resolver.getWorkspace();
            File patchFile = resolver.getPatchFile();
            PatchEntry patchInfo = resolver.patchInfo;
            // The entry's md5, pkgId and sid are carried unchanged into the descriptor on both
            // construction paths.
            String patchName = patchInfo.md5;
            long versionId = patchInfo.pkgId;
            long lastModify = patchInfo.sid;
            String mfName = resolver.getManifestName();

            File manifestFile = new File(workspace, mfName);

            if (!FileUtil2.isValidFile(manifestFile))
                return createCompletePatch(resolver, patchFile, workspace, patchName, versionId, lastModify);

            PluginInfo plugin;
            List<File> dexList;
            File nativeLibs;
            try {
                String mfJson = FileUtil2.readText(manifestFile);

                JSONObject jsonObject = new JSONObject(mfJson);
                plugin = new PluginInfo(jsonObject);
                dexList = DataUtils.resolvePathList(workspace, plugin.dexName);

                // nativeLibs stays null when the manifest names no native library; this path does
                // not create that directory.
                nativeLibs = null;
                boolean flag = TextUtils.isEmpty(plugin.nativeLib);
                if ( !flag ) {
                    nativeLibs = new File(workspace, plugin.nativeLib);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return createCompletePatch(resolver, patchFile, workspace, patchName, versionId, lastModify);
            }
            File dexOptPath;
            try {
                dexOptPath = new File(workspace, "dex_opt");
                FileUtil2.ensureDir(dexOptPath);

                int mainType = plugin.type;
                String appName = plugin.name;
                String company = plugin.version;
                String pluginName = plugin.entryClass;
                String entry = plugin.entryMethod;
                String releaseVersion = plugin.dexMd5;

                // The argument order matches the constructor call in createCompletePatch,
                // including the two nulls. Keep the two in step.
                return new PatchDescriptor(mainType, workspace, dexOptPath, dexList, appName, company, nativeLibs, manifestFile, pluginName, entry, patchName, releaseVersion, null, null, versionId, lastModify);
            } catch (Throwable e) {
                e.printStackTrace();
                return createCompletePatch(resolver, patchFile, workspace, patchName, versionId, lastModify);
            }
        }

        /**
         * Repopulates the workspace from the patch file and reads the manifest again. Nothing here
         * is caught, so a missing or bad manifest after the copy fails resolve.
         */
        private static PatchDescriptor createCompletePatch(BasePatchResolver resolver, File patchFile, File workspace, String patchName, long versionId, long lastModify) throws IOException, JSONException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(10, 6712, null, new Object[]{resolver, patchFile, workspace, patchName, versionId, lastModify}, PatchDescriptor.class);
                if (result.handled && !result.failed) {
                    return (PatchDescriptor) result.result;
                }
            }
            PatchLog.debug("PatchResolver", "createComplete " + patchFile + ", workspace " + workspace);
            FileUtil2.deleteChild(patchFile, patchName);
            FileUtil2.copyDirectory(patchFile, workspace);
            File manifestFile = new File(workspace, resolver.getManifestName());

            String mfJson = FileUtil2.readText(manifestFile);
            JSONObject jsonObject = new JSONObject(mfJson);
            PluginInfo plugin = new PluginInfo(jsonObject);

            File dexOptPath = new File(workspace, "dex_opt");
            FileUtil2.ensureDir(dexOptPath);
            // dex_opt is made and then cleared, so output from an earlier build of this workspace
            // does not carry over.
            FileUtil2.deleteRecursively(dexOptPath);

            File nativeLib = null;
            if ( !TextUtils.isEmpty(plugin.nativeLib) ) {
                nativeLib = new File(workspace, plugin.nativeLib);
                // Here the native library directory is created, so the descriptor points at an
                // existing directory.
                FileUtil2.ensureDir(nativeLib);
            }

            List<File> dexList = DataUtils.resolvePathList(workspace, plugin.dexName);

            return new PatchDescriptor(plugin.type, workspace, dexOptPath, dexList, plugin.name, plugin.version, nativeLib, manifestFile, plugin.entryClass, plugin.entryMethod, patchName, plugin.dexMd5, null, null, versionId, lastModify);
        }
    }

}
