/*
 * Runs as a UseCase that starts a plugin module: it copies the install parameters onto a new
 * ActivityPluginLoader and hands it, with the remaining options and listeners, to the shared
 * PluginModuleManager. executeUseCase never calls the use-case callback, so InstallResult carries
 * nothing. Progress and outcome reach the caller only through the download listener, module
 * listener and start callback held in InstallParams. InstallParams has no setters, so its values
 * are fixed by the constructor.
 */
package com.yixia.plugin.tools.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yixia.plugin.tools.download.DelegatingDownloadListener;
import com.yixia.plugin.tools.module.ModuleManager;
import com.yixia.plugin.tools.module.PluginModuleManager;
import com.yixia.plugin.tools.list.ActivityPluginLoader;

import java.util.Map;

import yixia.lib.core.arch.usecase.UseCase;

public class PluginInstallTask extends UseCase<PluginInstallTask.InstallParams, PluginInstallTask.InstallResult>  {

    @Override
    protected void executeUseCase(InstallParams param) {
        // Each param goes to the loader field of the same name; signature is the cert signature
        // and goes to certSignature.
        ActivityPluginLoader loader = new ActivityPluginLoader();
        loader.pluginName = param.getName();
        loader.version = param.getVersionCode();
        loader.url = param.getUrl();
        loader.action = param.getAction();
        loader.className = param.getClassName();
        loader.pluginPackage = param.getPluginPackage();
        loader.certSignature = param.getSignature();
        // downloadListener is passed after isSilent, followed by moduleListener and then
        // startCallback.
        PluginModuleManager.getInstance().startModule(param.getContext(), loader, param.getParams(),
                param.getExtra(), param.isDebug(), param.isSilent(), param.getDownloadListener(),
                param.getModuleListener(), param.getStartCallback());
    }


    /**
     * Empty response type that only fills the UseCase generics; this class creates no instance of
     * it.
     */
    public static final class InstallResult implements UseCase.ResponseValue {
    }

    public static final class InstallParams implements UseCase.RequestValues {
        private String name;
        private int versionCode;
        private String url;
        /**
         * The listener objects are passed through untouched; this class neither calls nor wraps
         * them.
         */
        private DelegatingDownloadListener downloadListener;
        private String className;
        private String action;
        /**
         * The map is stored by reference, so changes the caller makes after construction are still
         * seen by startModule.
         */
        private Map<String, ?> params;
        private Context context;
        private Object extra;
        private String pluginPackage;
        private String signature;
        /**
         * debug and silent are forwarded as the fifth and sixth arguments of startModule, in that
         * order.
         */
        private boolean debug;
        private boolean silent;
        private ModuleManager.ModuleListener moduleListener;
        private ModuleManager.StartCallback startCallback;

        /**
         * The parameter order (url, action, className, pluginPackage, signature) differs from the
         * field order.
         * Positional callers must follow this signature, because swapping two strings compiles
         * without error.
         */
        public InstallParams(@NonNull Context context, @NonNull String name, int versionCode,
                             String url, String action, String className,
                             String pluginPackage, String signature,
                             Map<String, ?> params, Object extra, boolean debug,
                             boolean silent, DelegatingDownloadListener downloadListener,
                             ModuleManager.ModuleListener moduleListener, ModuleManager.StartCallback startCallback) {
            // Each argument is stored as given, with no null or format checks, so bad values only
            // surface later in the loader or the module manager.
            this.context = context;
            this.name = name;
            this.action = action;
            this.className = className;
            this.pluginPackage = pluginPackage;
            this.signature = signature;
            this.versionCode = versionCode;
            this.url = url;
            this.params = params;
            this.extra = extra;
            this.debug = debug;
            this.silent = silent;
            this.downloadListener = downloadListener;
            this.moduleListener = moduleListener;
            this.startCallback = startCallback;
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

        public String getAction() {
            return action;
        }

        public String getClassName() {
            return className;
        }

        public String getPluginPackage() {
            return pluginPackage;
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

        /**
         * Neither callback is marked NonNull, and each is forwarded without a null check.
         */
        public ModuleManager.ModuleListener getModuleListener() {
            return moduleListener;
        }

        public ModuleManager.StartCallback getStartCallback() {
            return startCallback;
        }
    }

}
