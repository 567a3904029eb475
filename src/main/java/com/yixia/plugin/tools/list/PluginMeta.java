/*
 * Plain holder that SharedPrefsPluginStore serializes as JSON, keyed by name.
 */
package com.yixia.plugin.tools.list;

public class PluginMeta {

    public String name;
    public int versionCode;
    public int minVersion;
    public int maxVersion;
}
