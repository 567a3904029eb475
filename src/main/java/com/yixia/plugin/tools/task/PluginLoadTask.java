/*
 * Runs as a UseCase that starts a resource plugin: it copies name, version, url and crc onto a new
 * ResourcePluginLoader. The loader goes to the shared ResourceModuleManager with the extra object,
 * the silent flag, the download listener and the PluginCallback. executeUseCase never calls the
 * use-case callback, so LoadResult stays empty and the outcome reaches the caller only through the
 * listener and PluginCallback.
 */
package com.yixia.plugin.tools.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yixia.plugin.tools.download.DelegatingDownloadListener;
import com.yixia.plugin.tools.module.ResourceModuleManager;
import com.yixia.plugin.tools.plugin.PluginCallback;
import com.yixia.plugin.tools.list.ResourcePluginLoader;

import yixia.lib.core.arch.usecase.UseCase;

public class PluginLoadTask extends UseCase<PluginLoadTask.LoadParams, PluginLoadTask.LoadResult> {

    @Override
    protected void executeUseCase(LoadParams param) {
        ResourcePluginLoader loader = new ResourcePluginLoader();
        loader.pluginName = param.getName();
        loader.version = param.getVersionCode();
        loader.url = param.getUrl();
        // The caller's crc is stored as the loader's expectedCrc; nothing here checks its value.
        loader.expectedCrc = param.getCrc();
        // Context, extra, silent, listener and callback go straight to startResource in that
        // order, with no checks.
        ResourceModuleManager.getInstance().startResource(param.getContext(),
                loader, param.getExtra(), param.isSilent(), param.getDownloadListener(), param.getCallback());

    }

    /**
     * Empty response type that only fills the UseCase generics.
     */
    public static final class LoadResult implements UseCase.ResponseValue {
    }

    public static final class LoadParams implements UseCase.RequestValues {
        private String name;
        private int versionCode;
        private String url;
        private String crc;
        private DelegatingDownloadListener downloadListener;
        private PluginCallback callback;
        private Context context;
        private Object extra;
        private boolean silent;

        /**
         * url comes before crc, and both are Strings. Swapping them at a call site silently swaps
         * url and expectedCrc.
         */
        public LoadParams(@NonNull Context context, @NonNull String name, int versionCode,
                          String url, String crc, Object extra, boolean silent,
                          DelegatingDownloadListener downloadListener, PluginCallback callback) {
            // Each argument is stored as given; only context and name carry NonNull, and nothing
            // here verifies even those.
            this.context = context;
            this.name = name;
            this.crc = crc;
            this.versionCode = versionCode;
            this.url = url;
            this.extra = extra;
            this.silent = silent;
            this.downloadListener = downloadListener;
            this.callback = callback;
        }

        public String getName() {
            return name;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getUrl() {
            return url;
        }

        public DelegatingDownloadListener getDownloadListener() {
            return downloadListener;
        }

        public PluginCallback getCallback() {
            return callback;
        }

        public String getCrc() {
            return crc;
        }

        public Context getContext() {
            return context;
        }

        public Object getExtra() {
            return extra;
        }

        public boolean isSilent() {
            return silent;
        }
    }
}
