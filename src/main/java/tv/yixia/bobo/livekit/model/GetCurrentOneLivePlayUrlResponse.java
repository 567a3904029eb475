package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * Answer of play/url: the stream address of a room.
 */
public class GetCurrentOneLivePlayUrlResponse implements Serializable {
    private String play_url;

    public String getPlay_url() {
        return play_url;
    }
}
