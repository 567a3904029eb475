/*
 * Base for plugin loaders, carrying the plugin name, version and url that subclasses use to locate
 * their files through ModulePaths. Equality and hashing depend only on pluginName.
 */
package com.yixia.plugin.tools.list;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.plugin.tools.module.ModuleManager;
import com.yixia.plugin.tools.module2.ModulePaths;

import java.util.Map;

public abstract class PluginLoader {

    public String pluginName;
    public int version;
    public String url;

    protected abstract boolean prepare();

    public abstract boolean load(Context context, Map<String, ?> extras, ModuleManager.StartCallback callback);

    public abstract boolean isAvailable();

    public abstract String getPluginPath();

    protected abstract boolean clearCache();

    /**
     * Uses only its arguments, not the instance fields.
     */
    public String buildPath(String name, int version) {
        return ModulePaths.getVersionDir(name, version);
    }

    @Override
    public boolean equals(Object obj) {
        // Two loaders with the same pluginName, or with both names null, are equal even when they
        // are different subclasses.
        if (obj != null && obj instanceof PluginLoader) {
            return TextUtils.equals(pluginName, ((PluginLoader) obj).pluginName);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Polynomial hash over the name's chars seeded with 7, consistent with equals. E.g. "ab"
        // gives 31*(31*7+97)+98 = 9832, a null name gives 7, and long names wrap on int overflow.
        int result = 7;
        int len = pluginName != null ? pluginName.length() : 0;
        for (int i = 0; i < len; ++i) {
            result = 31 * result + pluginName.charAt(i);
        }

        return result;
    }
}
