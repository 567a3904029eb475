package video.perfection.com.commonbusiness.event;

/**
 * A video of a feed has played far enough to count as watched.
 */
public class PlayProgressEvent {

    private final String feedsId;
    private final String publisherId;
    private final int playType;

    public PlayProgressEvent(String feedsId, String publisherId, int playType) {
        this.feedsId = feedsId;
        this.publisherId = publisherId;
        this.playType = playType;
    }

    public String getFeedsId() {
        return feedsId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public int getPlayType() {
        return playType;
    }
}
