/*
 * Callbacks for the live setup screen: updated room data, a started live, an uploaded cover.
 */
package tv.yixia.bobo.livekit.view;

import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.model.LiveRoomBean;

public interface LiveGuideTask extends BaseView {
    void updateLiveRoomTask(LiveRoomBean liveRoomBean);

    void callBackLiveStartTask(LiveBean liveBean);

    void callBackUploadCoverTask();
}
