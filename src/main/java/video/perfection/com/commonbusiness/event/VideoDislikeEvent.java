package video.perfection.com.commonbusiness.event;

/**
 * The user does not want to see a video (from a feed, a player or a card's menu).
 */
public class VideoDislikeEvent {

    private final String videoId;
    private final String contentId;
    private final int source;

    public VideoDislikeEvent(String videoId, String contentId, int source) {
        this.videoId = videoId;
        this.contentId = contentId;
        this.source = source;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getContentId() {
        return contentId;
    }

    public int getSource() {
        return source;
    }
}
