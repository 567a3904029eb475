/*
 * Shared live and video callbacks: add a system notice, and show candy red packet results or
 * status.
 */
package tv.yixia.bobo.livekit.view;

import tv.yixia.bobo.livekit.model.CheckLiveRedPacketResponse;
import tv.yixia.bobo.livekit.model.GetLiveRedPacketResponse;

public interface LiveAndVideoCommonTask extends BaseView {
    void insertSystemNoticeMessage(String systemMessage);

    void showClickCandyRedPacketPage(GetLiveRedPacketResponse response);

    void showTopRightCandyRedPacketInMainPage(CheckLiveRedPacketResponse response);
}
