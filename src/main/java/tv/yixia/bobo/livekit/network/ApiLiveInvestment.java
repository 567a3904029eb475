package tv.yixia.bobo.livekit.network;

import b.a.l_2;

import e.c.a_2;
import e.c.o;

import java.util.List;

import tv.yixia.bobo.livekit.model.AuthorBean;
import tv.yixia.bobo.livekit.model.GetLiveRedPacketResponse;
import tv.yixia.bobo.livekit.model.RewardDetail;
import tv.yixia.bobo.livekit.model.RewardInfo;
import tv.yixia.bobo.livekit.model.RewardNavBean;

import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * Every call here goes through BasicTokenParamsInterceptor, which may replace the request body
 * with a token-bearing JSON body.
 */
public interface ApiLiveInvestment {
    /**
     * Endpoints typed DataResponse<Object> leave the payload untyped, so callers must convert it
     * themselves.
     */
    @o(a = "user/getLiveMessage")
    l_2<DataResponse<Object>> getLiveMsgs(@a_2 com.google.gson.o body);

    @o(a = "user/delLiveMessage")
    l_2<DataResponse<Object>> deleteLiveMessage(@a_2 com.google.gson.o body);

    @o(a = "user/getTotalReward")
    l_2<DataResponse<List<RewardInfo>>> getTotalReward(@a_2 com.google.gson.o body);

    /**
     * This call and getStaticConfig take no body argument.
     */
    @o(a = "user/getRewardableCoin")
    l_2<DataResponse<List<RewardNavBean>>> getRewardableCoin();

    @o(a = "user/getAuthorInfos")
    l_2<DataResponse<List<AuthorBean>>> getAuthorInfos(@a_2 com.google.gson.o body);

    @o(a = "user/doReward")
    l_2<DataResponse<Object>> doReward(@a_2 com.google.gson.o body);

    @o(a = "user/getTotalRewardLog")
    l_2<DataResponse<List<RewardDetail>>> getTotalRewardLog(@a_2 com.google.gson.o body);

    @o(a = "user/getCurrentRewardLog")
    l_2<DataResponse<List<RewardDetail>>> getCurrentRewardLog(@a_2 com.google.gson.o body);

    @o(a = "info/staticConfig")
    l_2<DataResponse<Object>> getStaticConfig();

    @o(a = "user/getGiftList")
    l_2<DataResponse<Object>> getGiftList(@a_2 com.google.gson.o body);

    /**
     * The red packet result arrives as a plain string.
     */
    @o(a = "user/generateLiveRedPacket")
    l_2<DataResponse<String>> generateLiveRedPacket(@a_2 com.google.gson.o body);

    @o(a = "user/checkLiveRedPacket")
    l_2<DataResponse<Object>> checkLiveRedPacket(@a_2 com.google.gson.o body);

    @o(a = "user/getLiveRedPacket")
    l_2<DataResponse<GetLiveRedPacketResponse>> getLiveRedPacket(@a_2 com.google.gson.o body);

    @o(a = "user/checkRewardPwdStatus")
    l_2<DataResponse<Object>> checkRewardPwd(@a_2 com.google.gson.o body);
}
