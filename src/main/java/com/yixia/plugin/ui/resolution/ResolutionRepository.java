package com.yixia.plugin.ui.resolution;

import io.reactivex.Observable;

import com.yixia.plugin.tools.api.resolution.data.ResolutionAllResponse;
import com.yixia.plugin.tools.api.resolution.data.ResolutionItem;
import com.yixia.plugin.tools.api.resolution.data.ResolutionResponse;

import java.util.List;

/**
 * 分辨率仓库接口
 * <p>
 * 定义了获取、保存和查询分辨率数据的标准操作
 */
public interface ResolutionRepository {
    /**
     * 空字符串常量，用于SharedPreferences的默认键
     */
    String EMPTY_STRING = "";

    /**
     * 获取所有分辨率信息
     *
     * @return 包含所有分辨率信息的可观察对象
     */
    Observable<ResolutionAllResponse> fetchResolutions();

    /**
     * 获取特定设备的分辨率信息
     *
     * @param deviceName 设备名称
     * @return 包含特定设备分辨率信息的可观察对象
     */
    Observable<ResolutionResponse> fetchDeviceResolution(String deviceName);

    /**
     * 保存分辨率列表到本地存储
     *
     * @param resolutions 要保存的分辨率列表
     */
    void saveResolutions(List<ResolutionItem> resolutions);

    /**
     * 从缓存中获取特定设备的分辨率信息
     *
     * @param deviceName 设备名称
     * @return 包含特定设备缓存分辨率信息的可观察对象
     */
    Observable<ResolutionItem> getCachedResolution(String deviceName);
}
