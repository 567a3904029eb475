/*
 * Callback-based contract for fetching plugin lists. fetchList takes a count and a PluginList and
 * reports success or failure. fetchPlugins delivers a non-null list of PluginInfo with its offset
 * and count, or signals empty.
 */
package com.yixia.plugin.tools.list;

import android.support.annotation.NonNull;

import com.yixia.plugin.tools.api.plugins.data.PluginInfo;
import com.yixia.plugin.tools.api.plugins.data.PluginList;

import java.util.List;

/**
 * PluginListFetcher list fetcher
 */
public interface PluginListFetcher {

    void fetchList(int count, PluginList plugins, FetchResultCallback callback);

    void fetchPlugins(int count, FetchListCallback callback);

    interface FetchResultCallback {
        void onSuccess();

        void onFailure();
    }

    interface FetchListCallback {
        void onLoaded(int offset, int count, @NonNull List<PluginInfo> data);

        void onEmpty();
    }
}
