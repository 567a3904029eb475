package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * Fans and published videos of a viewer.
 */
public class StatsBean implements Serializable {
    private int fansNum;
    private int mediaNum;

    public int getFansNum() {
        return fansNum;
    }

    public int getMediaNum() {
        return mediaNum;
    }
}
