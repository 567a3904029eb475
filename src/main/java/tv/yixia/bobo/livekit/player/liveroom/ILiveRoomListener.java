/*
 * Callbacks for whoever watches a LiveRoom. LiveRoom calls onRoomClosed, onRecvRoomCustomMsg and
 * onDebugLog from onNewMessages. Every method must still be implemented by a listener.
 */
package tv.yixia.bobo.livekit.player.liveroom;

import java.util.List;

import tv.yixia.bobo.livekit.player.roomutil.commondef.PusherInfo;

/**
 * Events of a LiveRoom a viewer has entered.
 */
public interface ILiveRoomListener {

    void onGetPusherList(List<PusherInfo> pusherList);

    void onPusherJoin(PusherInfo pusherInfo);

    void onPusherQuit(PusherInfo pusherInfo);

    void onRecvJoinPusherRequest(String userId, String userName, String userAvatar);

    void onKickOut();

    void onRecvPKRequest(String roomId, String userId, String userName, String userAvatar);

    void onRecvPKFinishRequest(String userId);

    void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, String msg);

    /**
     * cmd, msg and the sender fields are read from the custom message's JSON. A key that is
     * missing or null arrives as an empty string.
     */
    void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar, String cmd, String msg);

    void onRoomClosed(String roomId);

    void onDebugLog(String log);

    void onError(int errorCode, String errorMessage);
}
