/*
 * Declares six parameterless live-room queries, covering one broadcast, its stream URL, audience
 * count and list, host details and active broadcasts; all return void, so no result comes back to
 * the caller.
 */
package tv.yixia.bobo.livekit.simplelive;

public interface ICommonLiveDef {
    /*
    *
    * 获取一场直播信息
    * */
    void getOneLiveInfo();

    /*
    *
    * 获取直播的URL
    * */
    void getCurrentLiveUrl();

    /*
    *
    * 获取当前直播间在线人数
    * */
    void getCurrentLiveRoomOnlinePeopleNum();

    /*
    *
    * 获取当前直播间在线用户列表
    *
    */
    void getCurrentLiveRoomOnlinePeopleList();

    /*
    *
    *
    * 获取主播信息
    *
    * */
    void getPusherInfo();

    /*
    *
    * 获取当前正在直播的列表
    * */
    void getCurrentLiveList();
}
