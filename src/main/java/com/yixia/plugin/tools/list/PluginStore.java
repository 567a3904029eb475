/*
 * Callback-based store of PluginMeta. load by key reports a non-null meta or empty, save takes a
 * callback for success or failure, and notifyChanged reports the full list or empty.
 */
package com.yixia.plugin.tools.list;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * PluginStore plugin store
 */
public interface PluginStore {

    /**
     * In SharedPrefsPluginStore the key is the name field that save wrote the meta under.
     */
    void load(String key, LoadCallback callback);

    void save(PluginMeta data, SaveCallback callback);

    void notifyChanged(ListCallback callback);

    interface LoadCallback {
        void onLoaded(@NonNull PluginMeta meta);

        void onEmpty();
    }

    interface ListCallback {
        void onLoaded(@NonNull List<PluginMeta> meta);

        void onEmpty();
    }

    interface SaveCallback {
        void onSuccess();

        void onFailure();
    }
}
