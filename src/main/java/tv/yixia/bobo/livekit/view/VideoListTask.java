/*
 * Receives a LiveListBean to refresh a video list.
 */
package tv.yixia.bobo.livekit.view;

import tv.yixia.bobo.livekit.model.LiveListBean;

public interface VideoListTask extends BaseView {
    void updateVideoListTask(LiveListBean listBean);
}
