/*
 * Player event with an int code and extra value fixed at construction, and a PlayRequest attached
 * afterwards through setPlayer; getPlayer returns null until then.
 */
package video.perfection.com.commonbusiness.event;

import com.kg.v1.player.model.PlayRequest;

/**
 * play state event
 */
public class PlayerStateEvent {

    /**
     * Codes 0x100 (256) and 0x101 (257) mark start and pause; the constructor accepts any int.
     */
    public static final int EVENT_START = 0x100;
    public static final int EVENT_PAUSE = 0x101;

    private PlayRequest player;
    private int code;
    private int extra;

    public PlayerStateEvent(int code, int extra) {
        this.code = code;
        this.extra = extra;
    }

    public PlayRequest getPlayer() {
        return player;
    }

    public void setPlayer(PlayRequest player) {
        this.player = player;
    }

    public int getCode() {
        return code;
    }

    public int getExtra() {
        return extra;
    }

}
