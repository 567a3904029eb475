package com.yixia.plugin.tools.module;

import android.content.Context;

import com.yixia.plugin.tools.download.DelegatingDownloadListener;
import com.yixia.plugin.tools.list.PluginLoader;

import java.util.Map;

public interface ModuleManager {

    /**
     * 启动插件入口。在这里被调用者可能需要先下载apk，然后再启动插件
     * @param context 上下文
     * @param loader 模块信息
     * @param extras 下一页页面跳转参数
     * @param tag 任务唯一标识
     * @param isPause 是否Pause状态
     * @param isStartActivity 是否需要启动activity
     * @param downloadListener 下载状态监听器，业务代码如果有需要的话请注意调用业务进行相关处理
     * @param listener 模块监听器，业务代码如果有需要的话请注意调用业务进行相关处理
     * @param startCallback 启动activity之后的回调，业务代码如果有需要的话请注意调用业务进行相关处理
     */
    void startModule(Context context, PluginLoader loader, Map<String, ?> extras, Object tag, boolean isPause,
                     boolean isStartActivity, DelegatingDownloadListener downloadListener,
                     ModuleListener listener, StartCallback startCallback);

    /**
     * 下载暂停或继续
     * @param isPause 是否Pause状态
     */
    void setDownloadPaused(boolean isPause);

    /**
     * 是否安装了插件
     * @param loader 插件信息
     * @return 如果安装了插件返回true，否则返回false
     */
    boolean isModuleInstalled(PluginLoader loader);

    /**
     * 启动activity之后的回调
     */
    interface StartCallback {
        /**
         * 成功回调
         */
        void onStarted();

        /**
         * 失败回调
         */
        void onStartFailed();
    }

    /**
     * 下载状态监听器
     */
    interface ModuleListener {
        /**
         * 不需要启动Activity的回调，业务代码如果有需要的话请注意调用业务进行相关处理
         * @param moduleName 插件名称
         */
        void onModuleSkipped(String moduleName);

        /**
         * 错误回调，业务代码如果有需要的话请注意调用业务进行相关处理
         * @param moduleName 插件名称
         * @param errorCode 错误码
         */
        void onModuleError(String moduleName, int errorCode);
    }

    /**
     * 是否还有尚未处理完的插件
     */
    boolean hasPendingModules();

    /**
     * 释放某个插件
     * @param module 插件信息
     */
    void releaseModule(PluginLoader module);
}
