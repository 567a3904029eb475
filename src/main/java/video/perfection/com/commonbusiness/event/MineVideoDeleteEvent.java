/*
 * Event carrying one video id, readable and replaceable through its getter and setter.
 */
package video.perfection.com.commonbusiness.event;

/**
 * video event of mine
 */
public class MineVideoDeleteEvent {

    String videoId;

    public MineVideoDeleteEvent(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
