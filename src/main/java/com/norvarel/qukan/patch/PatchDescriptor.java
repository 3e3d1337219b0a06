/*
 * Describes one patch: its type, working and optimized directories, dex file list, name, version,
 * native library directory, metadata file, entry point, checksums, and package and strategy ids.
 * It can be built field by field or from a JSONObject, and toJson writes the keys that the JSON
 * constructor reads, with the ids under the short names pkgId and sid. As elsewhere in the
 * package, each method first offers itself to the static trampoline. It runs its own body only
 * when the trampoline is null, leaves the call unhandled or asks it to proceed.
 */
package com.norvarel.qukan.patch;

import com.norvarel.qukan.patch.util.DataUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchDescriptor {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Public and set by neither constructor, so it stays null until assigned from outside.
     */
    public ClassLoader classLoader = null;
    private final int type;
    private final File workSpace;
    private final File optimizedDirectory;
    private final List<File> dexFiles;
    private final String name;
    private final String version;
    /**
     * Not final, unlike the directories above, and may be null when the patch has no native
     * directory.
     */
    private File nativeLibDirectory;
    private File metadataFile;
    private String entryClass;
    private String entryMethod;
    private String patchMd5;
    private String dexMd5;
    private String description;
    private String author;
    private long patchId;
    private long strategyId;

    public PatchDescriptor(int type, File workSpace, File optimizedDirectory, List<File> dexFiles, String name, String version, File nativeLibDirectory, File metadataFile, String entryClass, String entryMethod, String patchMd5, String dexMd5, String description, String author, long patchId, long strategyId) {
        // Both ids are replaced by the arguments a few lines below, so the caller's values always
        // win.
        this.patchId = -1L;
        this.strategyId = -1L;
        this.type = type;
        this.workSpace = workSpace;
        this.optimizedDirectory = optimizedDirectory;
        this.dexFiles = dexFiles;
        this.name = name;
        this.version = version;
        this.nativeLibDirectory = nativeLibDirectory;
        this.metadataFile = metadataFile;
        this.entryClass = entryClass;
        this.entryMethod = entryMethod;
        this.patchMd5 = patchMd5;
        this.dexMd5 = dexMd5;
        this.description = description;
        this.author = author;
        this.patchId = patchId;
        this.strategyId = strategyId;
    }

    public PatchDescriptor(JSONObject info) throws JSONException {
        this.patchId = -1L;
        this.strategyId = -1L;
        // type is optional and defaults to 0, while every getString key below is required and
        // throws JSONException when absent, which aborts construction.
        this.type = info.optInt("type", 0);
        this.workSpace = new File(info.getString("workSpace"));
        this.optimizedDirectory = new File(info.getString("optimizedDirectory"));
        // dexFile holds every dex path in one string; DataUtils.splitPaths turns it into the list,
        // and toJson joins it back with joinPaths.
        this.dexFiles = DataUtils.splitPaths(info.getString("dexFile"));
        this.name = info.getString("name");
        this.version = info.getString("version");
        // The literal text "null" means no native directory, matching what toJson writes for a
        // null File; any other string becomes a File.
        this.nativeLibDirectory = "null".equals(info.getString("nativeLibDirectory")) ? null : new File(info.getString("nativeLibDirectory"));
        this.metadataFile = new File(info.getString("metadataFile"));
        // Missing optional keys fall back to optString's default instead of throwing.
        this.entryClass = info.optString("entryClass");
        this.entryMethod = info.optString("entryMethod");
        this.patchMd5 = info.optString("patchMd5");
        this.dexMd5 = info.optString("dexMd5");
        this.description = info.optString("description");
        this.author = info.optString("author");
        // optLong yields 0 for a missing pkgId or sid, not the -1 the fields start with.
        this.patchId = info.optLong("pkgId");
        this.strategyId = info.optLong("sid");
    }

    public JSONObject toJson() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6597, this, new Object[0], JSONObject.class);
            if (outcome.handled && !outcome.proceed) {
                return (JSONObject) outcome.result;
            }
        }
        JSONObject info = new JSONObject();
        try {
            info.put("type", this.type);
            // Concatenation writes a null File as the text "null"; the JSON constructor reads
            // nativeLibDirectory "null" back as null.
            info.put("workSpace", "" + this.workSpace);
            info.put("optimizedDirectory", "" + this.optimizedDirectory);
            info.put("dexFile", "" + DataUtils.joinPaths(this.dexFiles));
            info.put("name", "" + this.name);
            info.put("version", "" + this.version);
            info.put("nativeLibDirectory", "" + this.nativeLibDirectory);
            info.put("metadataFile", "" + this.metadataFile);
            // Ids and the optional strings go in without the "" prefix, so they keep their JSON
            // types, and a null optional string leaves its key out.
            info.put("pkgId", this.patchId);
            info.put("sid", this.strategyId);
            info.put("entryClass", this.entryClass);
            info.put("entryMethod", this.entryMethod);
            info.put("patchMd5", this.patchMd5);
            info.put("description", this.description);
            info.put("author", this.author);
            info.put("dexMd5", this.dexMd5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    @Override
    public String toString() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6598, this, new Object[0], String.class);
            if (outcome.handled && !outcome.proceed) {
                return (String) outcome.result;
            }
        }
        // e.g. ids 12 and 3, name "fix" and version "2" give "PatchID: 12, StrategyID: 3, Name:
        // fix, Version: 2".
        return "PatchID: " + this.patchId + ", StrategyID: " + this.strategyId + ", Name: " + this.name + ", Version: " + this.version;
    }

    public File getWorkSpace() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6599, this, new Object[0], File.class);
            if (outcome.handled && !outcome.proceed) {
                return (File) outcome.result;
            }
        }
        return this.workSpace;
    }

    public File getOptimizedDirectory() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6600, this, new Object[0], File.class);
            if (outcome.handled && !outcome.proceed) {
                return (File) outcome.result;
            }
        }
        return this.optimizedDirectory;
    }

    public List<File> getDexFiles() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6601, this, new Object[0], List.class);
            if (outcome.handled && !outcome.proceed) {
                return (List) outcome.result;
            }
        }
        // Returns a new CopyOnWriteArrayList on each call, so changes to the returned list do not
        // reach the stored one; a null list stays null.
        return this.dexFiles == null ? null : new CopyOnWriteArrayList(this.dexFiles);
    }

    public String getName() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6602, this, new Object[0], String.class);
            if (outcome.handled && !outcome.proceed) {
                return (String) outcome.result;
            }
        }
        return this.name;
    }

    public String getVersion() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6603, this, new Object[0], String.class);
            if (outcome.handled && !outcome.proceed) {
                return (String) outcome.result;
            }
        }
        return this.version;
    }

    public File getNativeLibDirectory() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6604, this, new Object[0], File.class);
            if (outcome.handled && !outcome.proceed) {
                return (File) outcome.result;
            }
        }
        return this.nativeLibDirectory;
    }

    public String getEntryClass() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6606, this, new Object[0], String.class);
            if (outcome.handled && !outcome.proceed) {
                return (String) outcome.result;
            }
        }
        return this.entryClass;
    }

    public String getEntryMethod() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6607, this, new Object[0], String.class);
            if (outcome.handled && !outcome.proceed) {
                return (String) outcome.result;
            }
        }
        return this.entryMethod;
    }

    public int getType() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // A handled result is unboxed from Integer, so it must be non-null.
            TrampolineResult outcome = trampoline.invoke(1, 6612, this, new Object[0], int.class);
            if (outcome.handled && !outcome.proceed) {
                return (Integer) outcome.result;
            }
        }
        return this.type;
    }

    public long getPatchId() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6613, this, new Object[0], long.class);
            if (outcome.handled && !outcome.proceed) {
                // The trampoline result is unboxed from Long, so a handled call must supply a Long
                // rather than null or an Integer.
                return (Long) outcome.result;
            }
        }
        return this.patchId;
    }

    public long getStrategyId() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6614, this, new Object[0], long.class);
            if (outcome.handled && !outcome.proceed) {
                return (Long) outcome.result;
            }
        }
        return this.strategyId;
    }
}
