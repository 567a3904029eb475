/*
 * Declares Retrofit endpoints that POST form fields to fetch every resolution entry or a single
 * one.
 */
package com.yixia.plugin.tools.api.resolution;

import io.reactivex.Observable;

import com.yixia.plugin.tools.api.resolution.data.ResolutionAllResponse;
import com.yixia.plugin.tools.api.resolution.data.ResolutionResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

public interface ResolutionApi {

    /**
     * Returns RxJava Observables rather than Calls, so the Retrofit instance needs an RxJava call
     * adapter.
     */
    @FormUrlEncoded
    @POST("resolution/getall")
    Observable<ResolutionAllResponse> getAllResolutions(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("resolution/get")
    Observable<ResolutionResponse> getResolution(@FieldMap Map<String, String> param);
}
