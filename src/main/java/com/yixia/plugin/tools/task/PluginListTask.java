/*
 * Runs as a UseCase that loads one page of plugins through a CachingPluginList and reports it to
 * the use-case callback. Because the source is the caching wrapper, each page delivered here has
 * also been saved by it. An empty or failed load becomes onError.
 */
package com.yixia.plugin.tools.task;

import android.support.annotation.NonNull;

import com.yixia.plugin.tools.api.plugins.data.PluginInfo;
import com.yixia.plugin.tools.list.CachingPluginList;
import com.yixia.plugin.tools.list.PluginListFetcher;

import java.util.List;

import yixia.lib.core.arch.usecase.UseCase;

public class PluginListTask extends UseCase<PluginListTask.PluginListParams, PluginListTask.PluginListResult> {

    private final CachingPluginList source;

    public PluginListTask(@NonNull CachingPluginList source) {
        this.source = source;
    }

    @Override
    protected void executeUseCase(PluginListParams param) {
        source.fetchPlugins(param.getPage(), new PluginListFetcher.FetchListCallback() {
            @Override
            public void onLoaded(final int page, final int total, final @NonNull List<PluginInfo> list) {
                // The total from the fetcher is dropped; the result carries only the page and the
                // list.
                PluginListResult result = new PluginListResult(page, list);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onEmpty() {
                getUseCaseCallback().onError();
            }
        });
    }

    public static final class PluginListResult implements UseCase.ResponseValue {
        private final List<PluginInfo> list;
        private final int page;

        public PluginListResult(int page, @NonNull List<PluginInfo> list) {
            this.page = page;
            this.list = list;
        }

        public List<PluginInfo> getList() {
            return this.list;
        }

        public int getPage() {
            return page;
        }
    }

    /**
     * There is no range check here; the page number goes to the fetcher as given.
     */
    public static final class PluginListParams implements UseCase.RequestValues {
        private int page;

        public PluginListParams(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }

    }

}
