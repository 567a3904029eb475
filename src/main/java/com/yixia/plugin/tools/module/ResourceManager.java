package com.yixia.plugin.tools.module;

import android.content.Context;

import com.yixia.plugin.tools.download.DelegatingDownloadListener;
import com.yixia.plugin.tools.plugin.PluginCallback;
import com.yixia.plugin.tools.list.PluginLoader;

public interface ResourceManager {

    /**
     * 开始下载插件资源
     *
     * @param context    activity引用
     * @param loader     插件信息
     * @param tag        任务标识
     * @param isPause    是否Pause状态
     * @param listener   下载监听器
     * @param callback   插件回调
     */
    void startResource(Context context, PluginLoader loader, Object tag, boolean isPause, DelegatingDownloadListener listener, PluginCallback callback);

    /**
     * 下载暂停或继续
     * @param isPause 是否Pause状态
     */
    void setDownloadPaused(boolean isPause);

    /**
     * 取消插件
     * @param resourceName 插件名称
     */
    void cancelResource(String resourceName);

    boolean isResourceInstalled(String moduleName);

    interface ResourceStartCallback {

        /**
         * 开始回调
         */
        void onStarted();
    }

    /**
     * 下载状态监听器
     */
    interface ResourceListener {
        /**
         * 不需要启动Activity的回调，业务代码如果有需要的话请注意调用业务进行相关处理
         * @param resourceName 插件名称
         */
        void onResourceSkipped(String resourceName);

        /**
         * 错误回调，业务代码如果有需要的话请注意调用业务进行相关处理
         * @param resourceName 插件名称
         * @param errorCode 错误码
         */
        void onResourceError(String resourceName, int errorCode);
    }

    boolean hasPendingResources();
}
