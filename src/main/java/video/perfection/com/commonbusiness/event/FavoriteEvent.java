package video.perfection.com.commonbusiness.event;

/**
 * 收藏事件
 */
public class FavoriteEvent {

    /**
     * Not assigned by the constructor; favoriteNum takes whatever the caller passes.
     */
    public static final int STATE_DEFAULT = 1;

    public String videoId;
    public int position;
    public boolean favorite;
    public int favoriteNum;

    /**
     * Not set by the constructor; stays null until assigned.
     */
    public String coverUrl;

    /**
     * The author whose liked count changes; not set by the constructor.
     */
    public String userId;

    public FavoriteEvent(String id, int position, boolean favorite, int favoriteNum) {
        videoId = id;
        this.position = position;
        this.favorite = favorite;
        this.favoriteNum = favoriteNum;
    }

}
