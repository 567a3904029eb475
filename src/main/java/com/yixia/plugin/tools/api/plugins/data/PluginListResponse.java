/*
 * Plugin list reply: the API response base plus a page number and result.
 */
package com.yixia.plugin.tools.api.plugins.data;

import com.yixia.plugin.tools.api.ApiResponse;

/**
 * @description: 插件列表请求结果
 */
public class PluginListResponse extends ApiResponse {
    public int page;
    public PluginList result;
}
