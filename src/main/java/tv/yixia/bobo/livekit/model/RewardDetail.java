/*
 * Read-only row of a rank list. The amount is text in s_amount, and the coin it is counted in is
 * text in coin_name.
 */
package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * One giver in a reward rank list.
 */
public class RewardDetail implements Serializable {
    private String name;
    private String avatar;
    private String s_amount;
    private String coin_name;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getS_amount() {
        return s_amount;
    }

    public String getCoin_name() {
        return coin_name;
    }
}
