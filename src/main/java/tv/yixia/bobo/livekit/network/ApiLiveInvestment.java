/*
 * Retrofit interface for the messages, rewards, gifts, red packets and static config on the
 * investment base URL. Requests with arguments send a Gson JsonObject that the Gson converter
 * writes as a JSON body, and BasicTokenParamsInterceptor may replace that body before it is sent.
 * Where the payload type is Object, Gson fills it with a LinkedTreeMap, an ArrayList, a Double, a
 * String or a Boolean, so callers must inspect its runtime type.
 */
package tv.yixia.bobo.livekit.network;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.List;

import tv.yixia.bobo.livekit.model.AuthorBean;
import tv.yixia.bobo.livekit.model.GetLiveRedPacketResponse;
import tv.yixia.bobo.livekit.model.RewardDetail;
import tv.yixia.bobo.livekit.model.RewardInfo;
import tv.yixia.bobo.livekit.model.RewardNavBean;

import video.perfection.com.commonbusiness.net.DataResponse;

public interface ApiLiveInvestment {
    @POST("user/getLiveMessage")
    Flowable<DataResponse<Object>> getLiveMsgs(@Body com.google.gson.JsonObject body);

    @POST("user/delLiveMessage")
    Flowable<DataResponse<Object>> deleteLiveMessage(@Body com.google.gson.JsonObject body);

    @POST("user/getTotalReward")
    Flowable<DataResponse<List<RewardInfo>>> getTotalReward(@Body com.google.gson.JsonObject body);

    @POST("user/getRewardableCoin")
    Flowable<DataResponse<List<RewardNavBean>>> getRewardableCoin();

    @POST("user/getAuthorInfos")
    Flowable<DataResponse<List<AuthorBean>>> getAuthorInfos(@Body com.google.gson.JsonObject body);

    @POST("user/doReward")
    Flowable<DataResponse<Object>> doReward(@Body com.google.gson.JsonObject body);

    @POST("user/getTotalRewardLog")
    Flowable<DataResponse<List<RewardDetail>>> getTotalRewardLog(@Body com.google.gson.JsonObject body);

    @POST("user/getCurrentRewardLog")
    Flowable<DataResponse<List<RewardDetail>>> getCurrentRewardLog(@Body com.google.gson.JsonObject body);

    /**
     * Takes no arguments and, like getRewardableCoin, posts an empty body.
     */
    @POST("info/staticConfig")
    Flowable<DataResponse<Object>> getStaticConfig();

    @POST("user/getGiftList")
    Flowable<DataResponse<Object>> getGiftList(@Body com.google.gson.JsonObject body);

    /**
     * Unlike the other red-packet calls, the payload here is a bare String.
     */
    @POST("user/generateLiveRedPacket")
    Flowable<DataResponse<String>> generateLiveRedPacket(@Body com.google.gson.JsonObject body);

    @POST("user/checkLiveRedPacket")
    Flowable<DataResponse<Object>> checkLiveRedPacket(@Body com.google.gson.JsonObject body);

    @POST("user/getLiveRedPacket")
    Flowable<DataResponse<GetLiveRedPacketResponse>> getLiveRedPacket(@Body com.google.gson.JsonObject body);

    @POST("user/checkRewardPwdStatus")
    Flowable<DataResponse<Object>> checkRewardPwd(@Body com.google.gson.JsonObject body);
}
