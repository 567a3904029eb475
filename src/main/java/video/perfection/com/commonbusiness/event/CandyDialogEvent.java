package video.perfection.com.commonbusiness.event;

/**
 * Asks the player page of pageType to open the candy red packet of a video.
 */
public class CandyDialogEvent {

    public int pageType;
    public String mediaId;
    public String authorName;

    public CandyDialogEvent(int pageType, String mediaId, String authorName) {
        this.pageType = pageType;
        this.mediaId = mediaId;
        this.authorName = authorName;
    }
}
