package com.yixia.plugin.tools.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yixia.plugin.tools.download.DelegatingDownloadListener;
import com.yixia.plugin.tools.module.ResourceModuleManager;
import com.yixia.plugin.tools.plugin.PluginCallback;
import com.yixia.plugin.tools.list.ResourcePluginLoader;

import yixia.lib.core.arch.usecase.UseCase;

/**
 * Builds a ResourcePluginLoader and hands it to ResourceModuleManager.startResource. Like the
 * install task, it never calls the UseCase callback.
 */
public class PluginLoadTask extends UseCase<PluginLoadTask.LoadParams, PluginLoadTask.LoadResult> {

    @Override
    protected void executeUseCase(LoadParams param) {
        // tag is stored as subPath and dir as expectedCrc, so the value passed as dir ends up in
        // expectedCrc.
        ResourcePluginLoader loader = new ResourcePluginLoader();
        loader.pluginName = param.getName();
        loader.version = param.getVersionCode();
        loader.subPath = param.getTag();
        loader.expectedCrc = param.getDir();
        ResourceModuleManager.getInstance().startResource(param.getContext(),
                loader, param.getExtra(), param.isSilent(), param.getEnv(), param.getConfig());

    }

    /**
     * Empty marker type; this task never creates one.
     */
    public static final class LoadResult implements UseCase.ResponseValue {
    }

    public static final class LoadParams implements UseCase.RequestValues {
        private String name;
        private int versionCode;
        private String tag;
        private String dir;
        private DelegatingDownloadListener env;
        private PluginCallback config;
        private Context context;
        private Object extra;
        private boolean silent;

        /**
         * tag comes before dir, and both are Strings. Swapping them at a call site silently swaps
         * subPath and expectedCrc.
         */
        public LoadParams(@NonNull Context context, @NonNull String name, int versionCode,
                          String tag, String dir, Object extra, boolean silent,
                          DelegatingDownloadListener env, PluginCallback config) {
            this.context = context;
            this.name = name;
            this.dir = dir;
            this.versionCode = versionCode;
            this.tag = tag;
            this.extra = extra;
            this.silent = silent;
            this.env = env;
            this.config = config;
        }

        public String getName() {
            return name;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getTag() {
            return tag;
        }

        public DelegatingDownloadListener getEnv() {
            return env;
        }

        public PluginCallback getConfig() {
            return config;
        }

        public String getDir() {
            return dir;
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
