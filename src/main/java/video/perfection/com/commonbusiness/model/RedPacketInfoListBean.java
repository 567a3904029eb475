/*
 * Holds one record of a taken red packet, read by Gson and exposed through getters only.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One red packet the user took: whose it was and what it gave.
 */
public class RedPacketInfoListBean implements Serializable {

    @Expose
    @SerializedName("authorName")
    private String authorName;
    /**
     * Read straight from the JSON as a long, 0 when the key is absent; no conversion is done here.
     */
    @Expose
    @SerializedName("creationTime")
    private long creationTime;
    /**
     * Stays the string the server sent, so no rounding or number parsing happens here.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("coinName")
    private String coinName;

    public String getAuthorName() {
        return authorName;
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
