/*
 * Preview callbacks plus heart sending, gift taking and room entry.
 */
package tv.yixia.bobo.livekit.view;

public interface VideoPreviewTask extends BasePreviewTask {
    void showHeartViewAndSendHeartIMMessage();

    void startTakeLiveGiftEventTask();

    void callBackEnterLiveRoomTask();
}
