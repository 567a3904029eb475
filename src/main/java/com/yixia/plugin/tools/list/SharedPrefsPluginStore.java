/*
 * Persists PluginMeta objects as Gson JSON in the "plugin_list" preferences, one entry per plugin
 * name, behind a process-wide singleton. load parses the entry for a key and reports it or empty,
 * and save writes it asynchronously with apply.
 */
package com.yixia.plugin.tools.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * SharedPrefsPluginStore shared preferences store
 */
public class SharedPrefsPluginStore implements PluginStore {

    private static final String TAG = SharedPrefsPluginStore.class.getSimpleName();
    /**
     * volatile makes double-checked locking publish a fully built instance. Only the context
     * passed to the first getInstance call opens the preferences; later contexts are ignored.
     */
    private static volatile SharedPrefsPluginStore instance;
    private SharedPreferences prefs;

    private SharedPrefsPluginStore(@NonNull Context context) {
        prefs = context.getSharedPreferences("plugin_list", Context.MODE_PRIVATE);
    }

    public static SharedPrefsPluginStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefsPluginStore.class) {
                if (instance == null) {
                    instance = new SharedPrefsPluginStore(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void load(String key, LoadCallback callback) {
        try {
            String value = prefs.getString(key, "");
            // A missing or empty entry reports empty. Malformed JSON reaches the catch and is also
            // reported as empty, so callers cannot tell the two apart.
            if (TextUtils.isEmpty(value) && callback != null) {
                callback.onEmpty();
                return;
            }

            PluginMeta meta = new Gson().fromJson(value, PluginMeta.class);
            if (callback != null) {
                if (meta == null) {
                    callback.onEmpty();
                } else {
                    callback.onLoaded(meta);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onEmpty();
            }
        }
    }

    @Override
    public void save(PluginMeta data, SaveCallback callback) {
        if (data != null) {
            String value = new Gson().toJson(data);
            // Keyed by data.name, so saving a meta with an existing name overwrites the earlier
            // entry.
            prefs.edit().putString(data.name, value).apply();
        }
    }

    @Override
    public void notifyChanged(ListCallback callback) {
        // do nothing
    }
}
