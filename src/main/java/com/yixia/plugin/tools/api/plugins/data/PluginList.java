/*
 * Result payload holding a total count and the plugins of one page.
 */
package com.yixia.plugin.tools.api.plugins.data;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 插件列表结果
 */
public class PluginList {
    public int total;
    public List<PluginInfo> list = new ArrayList<>();
}
