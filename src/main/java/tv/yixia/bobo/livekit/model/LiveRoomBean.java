package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * Answer of anchor/selfinfo: the title and cover of the anchor's room, offered again on the
 * go-live page.
 */
public class LiveRoomBean implements Serializable {
    private String title;
    private String cover;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
