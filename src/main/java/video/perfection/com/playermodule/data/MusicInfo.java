package video.perfection.com.playermodule.data;

/**
 * The background music of a video, as its music page shows it.
 */
public class MusicInfo {

    public String heelId;
    public String musicUrl;
    public String musicDuration;
    public String musicCover;
    public String musicName;
}
