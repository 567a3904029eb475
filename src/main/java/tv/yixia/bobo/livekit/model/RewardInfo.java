package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * Total reward an anchor received in one coin, the amount already formatted.
 */
public class RewardInfo implements Serializable {
    private String coin_name;
    private String s_amount;

    public String getCoin_name() {
        return coin_name;
    }

    public String getS_amount() {
        return s_amount;
    }
}
