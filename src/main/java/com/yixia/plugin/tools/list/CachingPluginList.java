/*
 * Decorates another PluginListFetcher so that each page it loads is saved through PagedPluginList
 * before the caller sees it. One shared instance wraps whichever delegate was passed on the first
 * getInstance call. Empty or failed loads pass through unchanged, and nothing is saved for them.
 */
package com.yixia.plugin.tools.list;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yixia.plugin.tools.api.plugins.data.PagedPluginList;
import com.yixia.plugin.tools.api.plugins.data.PluginInfo;
import com.yixia.plugin.tools.api.plugins.data.PluginList;
import com.yixia.plugin.tools.api.plugins.data.PluginListResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import video.core.base.util.io.IoUtils;

public class CachingPluginList implements PluginListFetcher {

    private final PluginListFetcher delegate;

    private static CachingPluginList instance = null;

    /**
     * Later calls return the first instance and ignore their argument, so the delegate cannot be
     * replaced after the first call.
     */
    public static CachingPluginList getInstance(PluginListFetcher delegation) {
        if (instance == null) {
            instance = new CachingPluginList(delegation);
        }
        return instance;
    }

    private CachingPluginList(@NonNull PluginListFetcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public void fetchPlugins(final int page, final FetchListCallback callback) {
        delegate.fetchPlugins(page, new FetchListCallback() {
            @Override
            public void onLoaded(final int page, final int total, final @NonNull List<PluginInfo> list) {
                // now cached
                PagedPluginList.savePluginList(page, list);
                // The page is saved first and only then handed to the caller, with page and total
                // passed on unchanged.
                callback.onLoaded(page, total, list);
            }


            @Override
            public void onEmpty() {
                callback.onEmpty();
            }
        });
    }


    private PluginList loadFromAssets(final Context context) throws IOException, JsonSyntaxException {
        // Throws IOException if the asset is absent, and the Gson parse throws JsonSyntaxException
        // on malformed JSON; the returned value is the response's result field.
        InputStream is = context.getAssets().open("plugin_list_json.txt");

        String json = IoUtils.readToString(is);
        Gson gson = new Gson();
        PluginListResponse response = gson.fromJson(json, PluginListResponse.class);
        return response.result;
    }

    @Override
    public void fetchList(final int page, final PluginList cache, final FetchResultCallback callback) {

    }
}
