/*
 * Groups the patch entries that may be applied to one app version name and code, builds them from
 * JSON and serializes them back. The JSON constructor fills the public entries list, and the query
 * methods read that list to map names to versions, filter by name or count. toJson writes the
 * version fields plus a data array built by calling PatchEntry.toJson per entry, and toJsonOrEmpty
 * wraps it without throwing. Each non-constructor method defers to the static hook first, as
 * PatchEntry does.
 */
package com.norvarel.qukan.patch.identity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补丁清单封装实体.
 * 可以Apply到本地的补丁信息
 */
public class PatchManifest {
    public static com.norvarel.qukan.patch.MethodTrampoline sMethodTrampoline;

    /**
     * 此补丁清单可以apply到app的版本名
     */
    public final String applyVersionName;

    /**
     * 此补丁清单可以apply到app的版本号
     */
    public final int applyVersionCode;

    /**
     * 全量构造
     */
    public PatchManifest(final String applyVersionName, final int applyVersionCode) {
        // Leaves entries empty; callers fill the public list themselves.
        this.applyVersionName = applyVersionName;
        this.applyVersionCode = applyVersionCode;
    }

    /**
     * 通过JSON初始化
     */
    public PatchManifest(final JSONObject evaluator) throws JSONException {
        //基本信息
        this.applyVersionName = evaluator.getString("apply_version_name");
        // Both keys are required. toJson writes the code as a string, and org.json's getInt also
        // parses numeric strings, so that output reads back.
        this.applyVersionCode = evaluator.getInt("apply_version_code");

        //所有补丁
        JSONArray entries = evaluator.optJSONArray("data");
        // A missing "data" key, or one that is not an array, yields an empty manifest rather than
        // an error.
        if (null == entries) {
            return;
        }

        // A malformed element throws JSONException from the PatchEntry constructor and aborts the
        // whole construction.
        for (int i = 0, N = entries.length(); i < N; i++) {
            this.entries.add(new PatchEntry(entries.getJSONObject(i)));
        }
    }

    /**
     * 获取补丁名和版本的map
     */
    public Map<String, String> getNameVersionMap() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 6644, this, new Object[]{}, Map.class);
            if (result.handled && !result.skipped) {
                return (Map<String, String>) result.result;
            }
        }
        // When names repeat, the later entry's version overwrites the earlier one. HashMap also
        // allows a null name as a key.
        Map<String, String> nameVersionMap = new HashMap<String, String>();
        for (PatchEntry entry : this.entries) {
            nameVersionMap.put(entry.name, entry.version);
        }
        return nameVersionMap;
    }

    /**
     * 根据补丁名获取补丁Entry节点
     */
    public List<PatchEntry> getEntriesByName(Collection<String> names) {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 6646, this, new Object[]{names}, List.class);
            if (result.handled && !result.skipped) {
                return (List<PatchEntry>) result.result;
            }
        }
        // A null or empty names collection returns this empty list without scanning entries.
        List<PatchEntry> result = new LinkedList<PatchEntry>();
        if (names == null || names.isEmpty()) {
            return result;
        }
        // The set gives constant-time lookups. The result follows the order of entries, not of
        // names, and keeps every entry with a matching name.
        Set<String> nameSet = new HashSet<String>(names);
        for (PatchEntry item : this.entries) {
            // The entries list is public and may hold nulls, so they are skipped here.
            if (null == item) {
                continue;
            }
            if (nameSet.contains(item.name)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 获取清单包含的补丁总体个数
     */
    public int getEntryCount() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 6647, this, new Object[]{}, Integer.TYPE);
            if (result.handled && !result.skipped) {
                return ((Integer) result.result).intValue();
            }
        }
        // Counts every element of the list, including any nulls.
        return this.entries.size();
    }

    /**
     * 获取此补丁包所有的补丁条目
     */
    public final List<PatchEntry> entries = new ArrayList<PatchEntry>();

    /**
     * 提供本实体的JSON形式.
     */
    public String toJson() throws JSONException {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 6650, this, new Object[]{}, String.class);
            if (result.handled && !result.skipped) {
                return (String) result.result;
            }
        }
        JSONObject json = new JSONObject();
        // The code is stored as a string, and a null name becomes the text "null".
        json.put("apply_version_code", "" + this.applyVersionCode);
        json.put("apply_version_name", "" + this.applyVersionName);
        JSONArray data = new JSONArray();
        for (PatchEntry entry : this.entries) {
            JSONObject each = new JSONObject();
            // Each entry's own toJson may itself be replaced by its hook.
            entry.toJson(each);
            data.put(each);
        }
        json.put("data", data);
        return json.toString();
    }

    /**
     * 提供本实体的JSON形式.
     * 不抛出异常，出现异常了会返回空字符串
     */
    public String toJsonOrEmpty() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 6651, this, new Object[]{}, String.class);
            if (result.handled && !result.skipped) {
                return (String) result.result;
            }
        }
        // On JSONException the trace is printed and "" is returned, so callers must treat an empty
        // string as failure.
        try {
            return this.toJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
