package com.yixia.plugin.tools.list;

import android.support.annotation.af;

import java.util.List;

/**
 * PluginStore plugin store
 */
public interface PluginStore {

    void load(String key, LoadCallback callback);

    void save(PluginMeta data, SaveCallback callback);

    void notifyChanged(ListCallback callback);

    interface LoadCallback {
        void onLoaded(@af PluginMeta meta);

        void onEmpty();
    }

    interface ListCallback {
        void onLoaded(@af List<PluginMeta> meta);

        void onEmpty();
    }

    interface SaveCallback {
        void onSuccess();

        void onFailure();
    }
}
