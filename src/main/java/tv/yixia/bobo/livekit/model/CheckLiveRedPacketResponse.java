package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * Whether the anchor has a red packet open to this viewer (status 1) or not (0).
 */
public class CheckLiveRedPacketResponse implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}
