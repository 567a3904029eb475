package com.lanvevio.host.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvevio.host.ModuleProvider;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Contract for the pre-cache service. setHost supplies the host services it uses.
 */
public interface CacheModule extends ModuleProvider {

    /**
     * host 实现宿主桥接方法
     * @param bridge 宿主桥接
     */
    void setHost(CacheHostBridge bridge);

    boolean isEnabled();

    boolean isSupported();

    /**
     * 是否正在运行预缓存
     */
    boolean isRunning();

    /**
     * 停止运行预缓存服务
     */
    void stop();

    /**
     * 清空预缓存
     */
    void clearAll();

    /**
     * model must not be null. PreCacheModel equality uses only videoUri, so models that share a
     * URI are equal.
     */
    String preCache(@NonNull PreCacheModel model, boolean high);

    /**
     * @param list 预缓存模型数据集
     */
    void addModels(List<PreCacheModel> list);

    /**
     * 获取缓存状态[预缓存]
     * @param cacheKey 缓存key
     */
    int getCacheStatus(String cacheKey);

    /**
     * 根据网络URL获取
     * @param url 网络URL
     */
    @Nullable
    File getCacheFile(String url);

    /**
     * 预加载视频信息收集
     * @param context 上下文
     * @param videoId 视频ID
     * @param path 视频地址
     */
    Map<String,String> queryCacheInfo(Context context, String videoId, String path);

    /**
     * 获取缓存路径
     * @param context 上下文
     */
    File getCacheDir(Context context);

    /**
     * 获取缓存Key
     * @param path 视频地址
     */
    String getCacheKey(String path);
}
