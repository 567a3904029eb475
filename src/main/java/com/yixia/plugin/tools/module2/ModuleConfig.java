/*
 * Parses a JSON module configuration into per-module download entries (url, version, crc) and a
 * module-to-version map, both held by one shared instance. parseConfig fills the two maps and
 * persists a '#'-joined list of the accepted module keys to shared preferences. isConfigReady then
 * reports whether every key under result produced an entry. The maps are returned directly and are
 * not cleared between parses, so keys from an earlier parse stay unless they are overwritten.
 */
package com.yixia.plugin.tools.module2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yixia.lib.core.util.AppContext;

public class ModuleConfig {
    private static final String TAG = ModuleConfig.class.getSimpleName();

    /**
     * Number of keys under result in the last parse; producedCount counts those keys that had an
     * arm64 block or a url.
     */
    private int moduleCount;
    private int producedCount;
    private Map<String, ModuleEntry> entries = new HashMap<>();
    private Map<String, Integer> versions = new HashMap<>();

    private ModuleConfig() {

    }

    public static ModuleConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Map<String, ModuleEntry> getEntries() {
        return entries;
    }

    public Map<String, Integer> getVersions() {
        return versions;
    }

    public int getModuleCount() {
        return moduleCount;
    }

    public boolean isConfigReady() {
        // For example, three keys where one has neither arm64 nor url give produced 2 against
        // count 3, so the config is not ready; an empty result is not ready unless entries still
        // holds keys from an earlier parse.
        boolean ready = producedCount == moduleCount && entries.size() > 0;
        Log.d(TAG, "config fetched: " + ready);
        return ready;
    }

    public boolean parseConfig(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject result = root.getJSONObject("result");
            if (result != null) {
                // Counting starts before any entry is read, so an early return false leaves
                // moduleCount set, producedCount partial and the entries added so far in place.
                moduleCount = result.length();
                producedCount = 0;
                Iterator<String> iterator = result.keys();
                StringBuilder buffer = new StringBuilder();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // The org.json getters throw JSONException when a key is missing or has the
                    // wrong type; the catch below turns that into a false return.
                    JSONObject entry = result.getJSONObject(key);
                    if (entry == null) {
                        return false;
                    }
                    if (entry.has("arm64")) {
                        JSONObject conf = entry.getJSONObject("arm64");
                        if (conf == null) {
                            return false;
                        } else {
                            String url = conf.getString("url");
                            int version = conf.getInt("version");
                            String crc = conf.getString("crc");

                            if (TextUtils.isEmpty(url)) {
                                return false;
                            } else {
                                ModuleEntry e = new ModuleEntry();
                                e.url = url;
                                e.version = version;
                                e.crc = crc;
                                entries.put(key, e);
                                versions.put(key, version);
                                buffer.append(key).append("#");
                            }
                        }
                    }

                    // This is checked after arm64, so for a key with both, the top-level url entry
                    // wins in both maps and the key is appended to the list twice.
                    if (entry.has("url")) {
                        String url = entry.getString("url");
                        int version = entry.getInt("version");
                        String crc = entry.getString("crc");

                        if (TextUtils.isEmpty(url)) {
                            return false;
                        } else {
                            ModuleEntry e = new ModuleEntry();
                            e.url = url;
                            e.version = version;
                            e.crc = crc;
                            entries.put(key, e);
                            versions.put(key, version);
                            buffer.append(key).append("#");
                        }
                    }
                    if (entry.has("arm64") || entry.has("url")) {
                        producedCount++;
                    }
                }

                // Drops the trailing separator: keys a and b first give a#b#, then a#b.
                if (buffer.length() > 0) {
                    buffer.deleteCharAt(buffer.length() - 1);
                }

                String zips = buffer.toString();
                Log.d(TAG, "zip list: " + zips);
                saveZipList(zips);

                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;

    }

    private void saveZipList(String zips) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("share_res_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("zip_list", zips);
        // commit writes synchronously, so the list is stored by the time parseConfig returns.
        editor.commit();
    }

    private static class InstanceHolder {
        private static final ModuleConfig INSTANCE = new ModuleConfig();
    }

    public class ModuleEntry {
        public String url;
        public int version;
        public String crc;
    }
}
