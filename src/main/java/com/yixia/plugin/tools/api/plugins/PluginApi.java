package com.yixia.plugin.tools.api.plugins;

import com.yixia.plugin.tools.api.plugins.data.PluginListResponse;

import e.b_2;
import e.c.d_2;
import e.c.e_2;
import e.c.o;

import java.util.Map;

/**
 * Both calls take a parameter map the caller builds; they share this interface but use different
 * paths.
 */
public interface PluginApi {

    @e_2
    @o(a = "platform/getPlugin")
    b_2<PluginListResponse> getPlugins(@d_2 Map<String, String> map);

    @e_2
    @o(a = "musiccollection/add")
    b_2<String> addToMusicCollection(@d_2 Map<String, String> map);
}
