/*
 * Fetches one page of the plugin catalogue from the server through ApiClient's plugins service and
 * reports it to a FetchListCallback. The request carries the page, a fixed page size, version
 * fields from DeviceInfo and a numeric app id derived from the host package name. Every unusable
 * response and every transport failure ends in onEmpty, so callers cannot tell an empty page from
 * an error. One lazily created instance is shared.
 */
package com.yixia.plugin.tools.list;

import android.content.Context;
import android.util.Log;

import com.yixia.plugin.tools.api.ApiClient;
import com.yixia.plugin.tools.api.plugins.data.PagedPluginList;
import com.yixia.plugin.tools.api.plugins.data.PluginList;
import com.yixia.plugin.tools.api.plugins.data.PluginListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import yixia.lib.core.util.AppContext;
import com.kg.v1.device.DeviceInfo;

public class RemotePluginList implements PluginListFetcher {
    private static final String TAG = RemotePluginList.class.getSimpleName();

    private RemotePluginList() {

    }

    public static RemotePluginList getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void fetchPlugins(final int page, final FetchListCallback callback) {
        // The page size is fixed at 60.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(60));
        map.put("system", "1");
        map.put("client_version", DeviceInfo.getClientVersion());
        map.put("system_version", DeviceInfo.getSystemVersion());
        map.put("appid", String.valueOf(getAppId()));

        // The call is asynchronous, so fetchPlugins returns before either callback method runs.
        ApiClient.getInstance().getPluginsService().getPlugins(map).enqueue(new Callback<PluginListResponse>() {
            @Override
            public void onResponse(Call<PluginListResponse> call, Response<PluginListResponse> response) {
                PluginListResponse result = response.body();

                // Retrofit yields a null body for non-success HTTP statuses, so those land here
                // too, as do a server code other than 200 and a missing result or list.
                if (result == null || result.code != 200 || result.result == null
                        || result.result.list == null) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                } else {
                    if (callback != null) {
                        // The page reported is the requested page. With a null callback the result
                        // is dropped.
                        result.page = page;
                        callback.onLoaded(result.page, result.result.total, result.result.list);
                    }
                }
            }

            @Override
            public void onFailure(Call<PluginListResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onEmpty();
                }
            }
        });

    }

    // Maps the host application's package name to the server-side app id (0 if unknown).
    private int getAppId() {
        // Each check uses contains rather than equality, and the first match wins; an exception
        // while reading the package name is logged and leaves the id at 0.
        int tag = 0;
        try {
            Context info = AppContext.getContext();
            String name = info.getPackageName();
            if (name.contains("com.yixia.videoeditor")) {
                tag = 1;
            } else if (name.contains("tv.yixia.bobo")) {
                tag = 2;
            } else if (name.contains("com.yixia.daily")) {
                tag = 3;
            } else if (name.contains("com.lizi.video")) {
                tag = 4;
            } else if (name.contains("tv.bobo.lite")) {
                tag = 5;
            } else if (name.contains("com.bit.yk")) {
                tag = 6;
            }
        } catch (Exception e) {

            Log.e(TAG, "failed to get package: " + e.getMessage());
        }
        return tag;
    }

    @Override
    public void fetchList(int page, PluginList cache, FetchResultCallback callback) {

    }

    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class.
     */
    private static class InstanceHolder {
        private static final RemotePluginList INSTANCE = new RemotePluginList();
    }
}
