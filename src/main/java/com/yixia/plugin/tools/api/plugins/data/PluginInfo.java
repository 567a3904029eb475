/*
 * Holds one plugin's metadata, mapped by Gson from the server's snake_case keys. copy gives a
 * field-by-field duplicate that callers can change without touching the cached entry.
 */
package com.yixia.plugin.tools.api.plugins.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PluginInfo {

    @SerializedName("plugin_id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("version_name")
    public String versionName;
    @SerializedName("version_code")
    public int versionCode;
    @SerializedName("description")
    public String description;
    @SerializedName("plugin_url")
    public String url;
    @SerializedName("tag")
    public int tag;
    @SerializedName("user_num")
    public int userCount;
    @SerializedName("icon")
    public String logoPath;
    /**
     * Filled from the "md5" key.
     */
    @SerializedName("md5")
    public String signature;
    @SerializedName("size")
    public int size;
    @SerializedName("action")
    public String action;
    @SerializedName("class")
    public String clazz;
    /**
     * Free-form configuration object, kept as raw JSON.
     */
    @SerializedName("plugin_config")
    public JsonObject resource;

    /**
     * Shallow copy: strings and numbers are copied as values, but resource is the same JsonObject,
     * so changes made to it show in both instances.
     */
    public PluginInfo copy() {
        PluginInfo result = new PluginInfo();
        result.id = id;
        result.name = name;
        result.packageName = packageName;
        result.versionName = versionName;
        result.versionCode = versionCode;
        result.description = description;
        result.url = url;
        result.tag = tag;
        result.userCount = userCount;
        result.logoPath = logoPath;
        result.signature = signature;
        result.size = size;
        result.action = action;
        result.clazz = clazz;
        result.resource = resource;
        return result;
    }
}
