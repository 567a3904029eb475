/*
 * Retrofit interface for the live-streaming endpoints: starting and finishing a broadcast, room
 * entry and exit, online audience, play URLs and chat login. ApiLiveCreator builds it against the
 * live base URL with the signing, error-wrapping, retry and logging interceptors. Each method
 * returns a Flowable of DataResponse, and Retrofit's RxJava2 adapter sends the request only when
 * that Flowable is subscribed.
 */
package tv.yixia.bobo.livekit.network;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

import tv.yixia.bobo.livekit.model.GetCurrentOneLivePlayUrlResponse;
import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.model.LiveDetail;
import tv.yixia.bobo.livekit.model.LiveListBean;
import tv.yixia.bobo.livekit.model.LiveRoomBean;
import tv.yixia.bobo.livekit.model.NumResponse;
import tv.yixia.bobo.livekit.model.PeopleBean;
import tv.yixia.bobo.livekit.model.RetBean;
import tv.yixia.bobo.livekit.model.UserSigResponse;

import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.DataResponse;

public interface ApiLive {
    @FormUrlEncoded
    @POST("live/list")
    Flowable<DataResponse<LiveListBean>> getCurrentLiveList(@Field("pageToken") String pageToken);

    @FormUrlEncoded
    @POST("room/online/list")
    Flowable<DataResponse<PeopleBean>> getCurrentLiveRoomOnlinePeopleList(@Field("live_id") String liveId, @Field("room_id") String roomId, @Field("pageToken") String pageToken);

    @FormUrlEncoded
    @POST("room/online/num")
    Flowable<DataResponse<NumResponse>> getCurrentLiveRoomOnlinePeopleNum(@Field("live_id") String liveId, @Field("room_id") String roomId);

    /**
     * Each map entry becomes one form field from its toString value, and Retrofit throws
     * IllegalArgumentException if the map or any value is null.
     */
    @FormUrlEncoded
    @POST("user/live/info")
    Flowable<DataResponse<LiveDetail>> getCurrentOneLiveInfo(@FieldMap Map<String, Object> params);

    /**
     * The room id goes under the key roomId, while the room endpoints use room_id.
     */
    @FormUrlEncoded
    @POST("play/url")
    Flowable<DataResponse<GetCurrentOneLivePlayUrlResponse>> getCurrentOneLivePlayUrl(@Field("roomId") String roomId);

    @POST("anchor/selfinfo")
    Flowable<DataResponse<LiveRoomBean>> getPusherSelfInfo();

    /**
     * Like getPusherSelfInfo, this method has no fields, so it is declared without form encoding.
     */
    @POST("im/usersig")
    Flowable<DataResponse<UserSigResponse>> loginIM();

    @FormUrlEncoded
    @POST("live/update")
    Flowable<DataResponse<ActionResult>> modifyLiveRoomTitle(@Field("live_id") String liveId, @Field("title") String title, @Field("cover") String cover);

    @FormUrlEncoded
    @POST("live/finish")
    Flowable<DataResponse<RetBean>> pusherLiveFinish(@Field("live_id") String liveId);

    @FormUrlEncoded
    @POST("live/start")
    Flowable<DataResponse<LiveBean>> pusherLiveStart(@Field("title") String title, @Field("cover") String cover);

    @FormUrlEncoded
    @POST("room/enter")
    Flowable<DataResponse<RetBean>> watcherEnterLiveRoom(@Field("live_id") String liveId, @Field("room_id") String roomId);

    @FormUrlEncoded
    @POST("room/leave")
    Flowable<DataResponse<RetBean>> watcherOuterLiveRoom(@Field("live_id") String liveId, @Field("room_id") String roomId);
}
