/*
 * Adds callbacks for money taking, camera switching, beauty enabling and notice viewing.
 */
package tv.yixia.bobo.livekit.view;

public interface LiveHandlerTask extends VideoHandlerTask {
    void callBackTakeMoneyTask();

    void callBackSwitchCameraTask();

    void callBackEnableBeautyTask();

    void callBackViewNoticeTask();
}
