package com.yixia.plugin.tools.api.plugins;

import c.af;

import e.b_2;
import e.c.d_2;
import e.c.e_2;
import e.c.o;

import java.util.Map;

/**
 * Requests config/androidConfig with a parameter map the caller builds; no fields are added here.
 */
public interface PluginConfigApi {

    @e_2
    @o(a = "config/androidConfig")
    b_2<af> getAndroidConfig (@d_2 Map<String, String> map);
}
