/*
 * Reads plugin state kept in a private SharedPreferences file: the plugin package name, a stored
 * version per lib, and per-lib lists of resource keys whose values are file paths. PluginLoader
 * uses it to decide whether modules are current and present on disk. The preferences are opened on
 * the first getInstance call, so that call must come before any other method.
 */
package com.yixia.plugin.ui.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceCache {
    private static final String TAG = com.yixia.plugin.ui.loader.ResourceCache.class.getSimpleName();
    private static SharedPreferences prefs;

    private ResourceCache() {
    }

    public static ResourceCache getInstance(Context context) {
        // Only the first caller's context is used, through its application context; mode 0 is
        // Context.MODE_PRIVATE.
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("share_res_sp", 0);
        }

        return ResourceCache.InstanceHolder.instance;
    }

    /**
     * Ready only when every resource key of every lib maps to a non-empty path of an existing
     * file. An empty key list, from no libs or from any lib with no stored keys, counts as not
     * ready.
     */
    public boolean isResourceReady(Set<String> libs) {
        List<String> resources = this.getResourceList(libs);
        if (resources != null && resources.size() != 0) {
            boolean isResourceReady = true;

            for (String res : resources) {
                String path = this.getPref(res);
                if (TextUtils.isEmpty(path)) {
                    return false;
                }
                // A missing file does not stop the loop; the flag just stays false.
                isResourceReady &= this.fileExists(path);
            }

            Log.d(TAG, "so and model resource loaded!");
            return isResourceReady;
        } else {
            return false;
        }
    }

    /**
     * True if any configured version exceeds the stored one, for example config 3 against stored
     * 2. A lib never stored reads as 0, so any positive version needs an update. An empty map
     * returns false.
     */
    public boolean needsUpdate(Map<String, Integer> versions) {
        for (Map.Entry<String, Integer> entry : versions.entrySet()) {
            String lib = entry.getKey();
            int version = entry.getValue().intValue();
            if (version > this.getLibVersion(lib)) {
                return true;
            }
        }

        return false;
    }

    public int getLibVersion(String lib) {
        int version = prefs.getInt(lib, 0);
        Log.d(TAG, "lib " + lib + ", version: " + version);
        return version;
    }

    public String getPackageName() {
        String packageName = prefs.getString("package_name", "");
        Log.d(TAG, "package name is : " + packageName);
        return packageName;
    }

    public void setPackageName(String packageName) {
        prefs.edit().putString("package_name", packageName).apply();
    }

    // Each lib keeps its resource keys under "<lib>_string", joined by '#'.
    private List<String> getResourceList(Set<String> libs) {
        List<String> resourceList = new ArrayList<>();
        if (libs != null && libs.size() != 0) {
            for (String libName : libs) {
                try {
                    String libNameKey = libName + "_string";
                    String res = this.getPref(libNameKey);
                    // One lib without stored keys empties the whole result, which makes
                    // isResourceReady false.
                    if (TextUtils.isEmpty(res)) {
                        resourceList.clear();
                        return resourceList;
                    }

                    String[] resources = res.split("#");
                    // Only a value made of separators alone, such as "#", splits to nothing. In
                    // that case the list built so far is returned and later libs are skipped.
                    if (resources.length == 0) {
                        return resourceList;
                    }

                    resourceList.addAll(Arrays.asList(resources));
                } catch (Exception e) {
                    Log.e(TAG, "get resource list occurred error: " + e.getMessage());
                    resourceList.clear();
                    break;
                }
            }

            return resourceList;
        } else {
            return resourceList;
        }
    }

    private String getPref(String key) {
        return prefs.getString(key, "");
    }

    private boolean fileExists(String fPath) {
        return !TextUtils.isEmpty(fPath) && (new File(fPath)).exists();
    }

    private static class InstanceHolder {
        private static final ResourceCache instance = new ResourceCache();
    }
}
