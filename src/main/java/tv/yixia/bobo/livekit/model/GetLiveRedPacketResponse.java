package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * Result of opening a live red packet: status 1 got amount tokenName, else res tells why.
 */
public class GetLiveRedPacketResponse implements Serializable {
    private int status;
    private String avatar;
    private String name;
    private String amount;
    private String tokenName;
    private String res;

    public int getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getTokenName() {
        return tokenName;
    }

    public String getRes() {
        return res;
    }
}
