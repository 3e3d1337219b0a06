/*
 * Reads one installed plugin's record from a JSON object into public fields.
 */
package com.norvarel.qukan.patch.identity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已经安装的插件信息
 */
public class PluginInfo {
    public int type;
    public String name;
    public String version;
    public String dexName;
    public String nativeLib;
    public String dexMd5;
    public String entryClass;
    public String entryMethod;
    public String applyVersionName;

    public PluginInfo(JSONObject journalEntry) throws JSONException {
        // Name and version are required because getString throws when they are missing. Type
        // defaults to 0, and the other string fields use optString, which gives an empty string
        // when a key is absent.
        this.type = journalEntry.optInt("type", 0);
        this.name = journalEntry.getString("name");
        this.version = journalEntry.getString("version");
        this.dexName = journalEntry.optString("dex_name");
        this.nativeLib = journalEntry.optString("native_lib");
        this.dexMd5 = journalEntry.optString("dex_md5");
        this.entryClass = journalEntry.optString("entry_class");
        this.entryMethod = journalEntry.optString("entry_method");
        this.applyVersionName = journalEntry.optString("apply_version_name");
    }
}
