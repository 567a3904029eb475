package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * A bare status answer of the investment API.
 */
public class SimpleInvestmentDataResp implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}
