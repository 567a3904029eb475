/*
 * Holds one taker's share of a red packet as Gson reads it, with getters only.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One taker of a red packet and what they got.
 */
public class RedPacketInfosListBean implements Serializable {

    @Expose
    @SerializedName("userName")
    private String userName;
    /**
     * The raw long from the JSON, 0 when the key is missing; it is not converted here.
     */
    @Expose
    @SerializedName("creationTime")
    private long creationTime;
    /**
     * Kept as the server's string rather than a number, so any formatting is left to the caller.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("coinName")
    private String coinName;

    public String getUserName() {
        return userName;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoinName() {
        return coinName;
    }
}
