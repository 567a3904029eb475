/*
 * Declares Retrofit endpoints that POST form-encoded fields to fetch the plugin list and to add to
 * a music collection. Each returns a Call that the caller must execute or enqueue.
 */
package com.yixia.plugin.tools.api.plugins;

import com.yixia.plugin.tools.api.plugins.data.PluginListResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

public interface PluginApi {

    /**
     * The map's entries become the form body fields, and the reply is parsed into
     * PluginListResponse by the converter the Retrofit instance has.
     */
    @FormUrlEncoded
    @POST("platform/getPlugin")
    Call<PluginListResponse> getPlugins(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("musiccollection/add")
    Call<String> addToMusicCollection(@FieldMap Map<String, String> map);
}
