/*
 * Carries one public video id string; the index delivers it to UserVideoListFragment.
 */
package video.perfection.com.commonbusiness.event;

/**
 * 当前所播放的video
 */

public class VideoPlayEvent {
    public String videoId;

    public VideoPlayEvent(String videoId) {
        this.videoId = videoId;
    }
}
