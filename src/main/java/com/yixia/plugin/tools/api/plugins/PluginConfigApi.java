/*
 * Declares one Retrofit endpoint that POSTs form fields for the Android config and returns the raw
 * ResponseBody, leaving parsing and closing to the caller.
 */
package com.yixia.plugin.tools.api.plugins;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

public interface PluginConfigApi {

    @FormUrlEncoded
    @POST("config/androidConfig")
    Call<ResponseBody> getAndroidConfig (@FieldMap Map<String, String> map);
}
