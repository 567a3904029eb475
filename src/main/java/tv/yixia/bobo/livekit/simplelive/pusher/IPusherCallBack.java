/*
 * Listener that PusherCommonManager notifies of push SDK events for camera, mic, network and push
 * start, and of the live start and finish API results.
 */
package tv.yixia.bobo.livekit.simplelive.pusher;

import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.model.RetBean;

public interface IPusherCallBack {
    void micNotAble();

    void cameraNotAble();

    void pushSuccess();

    void netNotAble();

    void apiSendPusherLiveStartSuccess(LiveBean liveBean);


    void apiSendPusherLiveStartError();

    void apiSendPusherLiveFinishSuccess(RetBean retBean);

    void apiSendPusherLiveFinishError();
}
