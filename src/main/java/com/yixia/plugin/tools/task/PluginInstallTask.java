package com.yixia.plugin.tools.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yixia.plugin.tools.download.DelegatingDownloadListener;
import com.yixia.plugin.tools.module.ModuleManager;
import com.yixia.plugin.tools.module.PluginModuleManager;
import com.yixia.plugin.tools.list.ActivityPluginLoader;

import java.util.Map;

import yixia.lib.core.arch.usecase.UseCase;

/**
 * Builds an ActivityPluginLoader from the params and hands it to PluginModuleManager. It never
 * calls the UseCase callback; progress arrives through the listeners carried in the params.
 */
public class PluginInstallTask extends UseCase<PluginInstallTask.InstallParams, PluginInstallTask.InstallResult>  {

    @Override
    protected void executeUseCase(InstallParams param) {
        // Fields are not mapped by name: description goes to subPath, path to action, source to
        // className, fileName to pluginName2 and signature to packageName. Keep this mapping in
        // step whenever either class changes.
        ActivityPluginLoader loader = new ActivityPluginLoader();
        loader.pluginName = param.getName();
        loader.version = param.getVersionCode();
        loader.subPath = param.getDescription();
        loader.action = param.getPath();
        loader.className = param.getSource();
        loader.pluginName2 = param.getFileName();
        loader.packageName = param.getSignature();
        // The argument order differs from the constructor: env is passed after isSilent, followed
        // by installConfig and then installListener.
        PluginModuleManager.getInstance().startModule(param.getContext(), loader, param.getParams(),
                param.getExtra(), param.isDebug(), param.isSilent(), param.getEnv(),
                param.getInstallConfig(), param.getInstallListener());
    }


    /**
     * Empty marker type; this task never creates one.
     */
    public static final class InstallResult implements UseCase.ResponseValue {
    }

    public static final class InstallParams implements UseCase.RequestValues {
        private String name;
        private int versionCode;
        private String description;
        private DelegatingDownloadListener env;
        private String source;
        private String path;
        private Map<String, ?> params;
        private Context context;
        private Object extra;
        private String fileName;
        private String signature;
        private boolean debug;
        private boolean silent;
        private ModuleManager.ModuleListener installConfig;
        private ModuleManager.StartCallback installListener;

        /**
         * The parameter order (path, source, fileName, signature) differs from the field order.
         * Positional callers must follow this signature, because swapping two strings compiles
         * without error.
         */
        public InstallParams(@NonNull Context context, @NonNull String name, int versionCode,
                             String description, String path, String source,
                             String fileName, String signature,
                             Map<String, ?> params, Object extra, boolean debug,
                             boolean silent, DelegatingDownloadListener env,
                             ModuleManager.ModuleListener installConfig, ModuleManager.StartCallback installListener) {
            this.context = context;
            this.name = name;
            this.path = path;
            this.source = source;
            this.fileName = fileName;
            this.signature = signature;
            this.versionCode = versionCode;
            this.description = description;
            this.params = params;
            this.extra = extra;
            this.debug = debug;
            this.silent = silent;
            this.env = env;
            this.installConfig = installConfig;
            this.installListener = installListener;
        }

        public String getName() {
            return name;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getDescription() {
            return description;
        }

        public DelegatingDownloadListener getEnv() {
            return env;
        }

        public String getPath() {
            return path;
        }

        public String getSource() {
            return source;
        }

        public String getFileName() {
            return fileName;
        }

        public String getSignature() {
            return signature;
        }

        public Map<String, ?> getParams() {
            return params;
        }

        public Context getContext() {
            return context;
        }

        public Object getExtra() {
            return extra;
        }

        public boolean isDebug() {
            return debug;
        }

        public boolean isSilent() {
            return silent;
        }

        public ModuleManager.ModuleListener getInstallConfig() {
            return installConfig;
        }

        public ModuleManager.StartCallback getInstallListener() {
            return installListener;
        }
    }

}
