/*
 * Callbacks for updating room detail, opening the user home page and exiting the room.
 */
package tv.yixia.bobo.livekit.view;

import tv.yixia.bobo.livekit.model.LiveDetail;

public interface VideoHandlerTask extends BaseView {
    void updateLiveDetailTask(LiveDetail liveDetail);

    void openUserHomePage();

    void startExitLiveRoomTask();
}
