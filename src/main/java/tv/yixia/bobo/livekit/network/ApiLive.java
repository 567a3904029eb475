package tv.yixia.bobo.livekit.network;

import b.a.l_2;

import e.c.c_2;
import e.c.d_2;
import e.c.e_2;
import e.c.o;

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

/**
 * Each endpoint is sent to the live base URL through a client with signing, error, retry and
 * logging interceptors. Key strings go to the server exactly as written.
 */
public interface ApiLive {
    @e_2
    @o(a = "live/list")
    l_2<DataResponse<LiveListBean>> getCurrentLiveList(@c_2(a = "pageToken") String pageToken);

    @e_2
    @o(a = "room/online/list")
    l_2<DataResponse<PeopleBean>> getCurrentLiveRoomOnlinePeopleList(@c_2(a = "live_id") String liveId, @c_2(a = "room_id") String roomId, @c_2(a = "pageToken") String pageToken);

    @e_2
    @o(a = "room/online/num")
    l_2<DataResponse<NumResponse>> getCurrentLiveRoomOnlinePeopleNum(@c_2(a = "live_id") String liveId, @c_2(a = "room_id") String roomId);

    /**
     * The params arrive as a map, so the caller chooses the keys rather than this interface.
     */
    @e_2
    @o(a = "user/live/info")
    l_2<DataResponse<LiveDetail>> getCurrentOneLiveInfo(@d_2 Map<String, Object> params);

    /**
     * This endpoint takes "roomId", while the room endpoints use "room_id".
     */
    @e_2
    @o(a = "play/url")
    l_2<DataResponse<GetCurrentOneLivePlayUrlResponse>> getCurrentOneLivePlayUrl(@c_2(a = "roomId") String roomId);

    @o(a = "anchor/selfinfo")
    l_2<DataResponse<LiveRoomBean>> getPusherSelfInfo();

    @o(a = "im/usersig")
    l_2<DataResponse<UserSigResponse>> loginIM();

    @e_2
    @o(a = "live/update")
    l_2<DataResponse<ActionResult>> modifyLiveRoomTitle(@c_2(a = "live_id") String liveId, @c_2(a = "title") String title, @c_2(a = "cover") String cover);

    @e_2
    @o(a = "live/finish")
    l_2<DataResponse<RetBean>> pusherLiveFinish(@c_2(a = "live_id") String liveId);

    @e_2
    @o(a = "live/start")
    l_2<DataResponse<LiveBean>> pusherLiveStart(@c_2(a = "title") String title, @c_2(a = "cover") String cover);

    @e_2
    @o(a = "room/enter")
    l_2<DataResponse<RetBean>> watcherEnterLiveRoom(@c_2(a = "live_id") String liveId, @c_2(a = "room_id") String roomId);

    @e_2
    @o(a = "room/leave")
    l_2<DataResponse<RetBean>> watcherOuterLiveRoom(@c_2(a = "live_id") String liveId, @c_2(a = "room_id") String roomId);
}
