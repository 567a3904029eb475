package com.yixia.plugin.tools.api.resolution;

import b.a.ab;

import com.yixia.plugin.tools.api.resolution.data.ResolutionAllResponse;
import com.yixia.plugin.tools.api.resolution.data.ResolutionResponse;

import e.c.d_2;
import e.c.e_2;
import e.c.o;

import java.util.Map;

/**
 * The return types show the difference: the full resolution list with its version, or one single
 * item.
 */
public interface ResolutionApi {

    @e_2
    @o(a = "resolution/getall")
    ab<ResolutionAllResponse> getAllResolutions(@d_2 Map<String, String> param);

    @e_2
    @o(a = "resolution/get")
    ab<ResolutionResponse> getResolution(@d_2 Map<String, String> param);
}
