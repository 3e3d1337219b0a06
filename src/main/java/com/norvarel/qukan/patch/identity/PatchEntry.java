/*
 * Holds one patch package record read from a JSON object, writes it back to JSON, and defines
 * equality and hashing by its package id, resource id, name and version. Every method other than
 * the constructors first checks the static hook field. When that field is set and its result is
 * handled and not skipped, the result is returned and the method's own body does not run.
 */
package com.norvarel.qukan.patch.identity;

import com.norvarel.qukan.patch.util.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补丁条目Entry实体
 */
public class PatchEntry {
    /**
     * Hook shared by all instances; while it is null, every method runs its own body.
     */
    public static com.norvarel.qukan.patch.MethodTrampoline sMethodTrampoline;

    /**
     * Package-private; it leaves every field at its default of -1, null or false.
     */
    PatchEntry() {

    }

    /**
     * 补丁包id，补丁策略配置里的id
     */
    public long pkgId = -1;

    /**
     * 补丁资源id
     */
    public long sid = -1;

    /**
     * 补丁名称
     */
    public String name = null;

    /**
     * 补丁版本
     */
    public String version = null;

    /**
     * 强制下载
     */
    public boolean force = false;

    /**
     * 补丁包下载URL
     */
    public String url = null;

    /**
     * 补丁包大小
     */
    public long length = -1;

    /**
     * 补丁包md5
     */
    public String md5 = null;

    /**
     * 根据补丁配置信息实体初始化
     */
    public PatchEntry(JSONObject evaluator) throws JSONException {
        // getLong and getString throw JSONException when a key is missing, so these seven keys are
        // required; only force is optional and defaults to false.
        this.pkgId = evaluator.getLong("pkgId");
        this.sid = evaluator.getLong("sid");
        this.url = evaluator.getString("url");
        this.length = evaluator.getLong("length");
        this.md5 = evaluator.getString("md5");
        this.name = evaluator.getString("name");
        this.version = evaluator.getString("version");

        //强制更新
        this.force = evaluator.optBoolean("force", false);
    }

    /**
     * 保存到JSONObject中
     */
    public void toJson(JSONObject json) throws JSONException {
        // Same hook check as in every method here; a handled, unskipped result skips all the
        // writes below.
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 6654, this, new Object[]{json}, Void.TYPE);
            if (result.handled && !result.skipped) {
                return;
            }
        }
        // All eight fields are written, including force, under the same keys the JSON constructor
        // reads.
        json.put("pkgId", this.pkgId);
        json.put("sid", this.sid);
        json.put("force", this.force);
        json.put("url", this.url);
        json.put("length", this.length);
        json.put("md5", this.md5);
        json.put("name", this.name);
        json.put("version", this.version);
    }

    /**
     * 计算哈希值
     */
    @Override
    public int hashCode() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 6655, this, new Object[]{}, Integer.TYPE);
            if (result.handled && !result.skipped) {
                return (Integer) result.result;
            }
        }
        // The hash sums the string hashes of pkgId, name and version, so a null name hashes as
        // "null". Sid is left out, which keeps hashes equal for entries that equals accepts, since
        // equals also compares sid. The sum may overflow and wrap, which is harmless for a hash.
        int res = 0;
        res += (this.pkgId + "").hashCode();
        res += (this.name + "").hashCode();
        res += (this.version + "").hashCode();
        return res;
    }

    /**
     * 判断是否相同
     */
    @Override
    public boolean equals(Object o) {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 6656, this, new Object[]{o}, Boolean.TYPE);
            if (result.handled && !result.skipped) {
                return (Boolean) result.result;
            }
        }
        if (this == o) {
            return true;
        }
        // isInstance also accepts subclasses and returns false for null, so a null argument ends
        // at the final false.
        if (PatchEntry.class.isInstance(o)) {
            final PatchEntry another = (PatchEntry) o;
            // Url, length, md5 and force are not compared, so two entries differing only in
            // download details count as equal.
            return DataUtils.isObjectEqual(another.pkgId, this.pkgId)
                    && DataUtils.isObjectEqual(another.sid, this.sid)
                    && DataUtils.isStringEqual(another.name, this.name)
                    && DataUtils.isStringEqual(another.version, this.version);
        }
        return false;
    }

    /**
     * 打印
     */
    @Override
    public String toString() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 6657, this, new Object[]{}, String.class);
            if (result.handled && !result.skipped) {
                return (String) result.result;
            }
        }
        // For example, pkgId 12, sid 3, name "fix" and version "1.0" give "12:3:fix:1.0".
        return pkgId + ":" + sid + ":" + name + ":" + version;
    }
}
