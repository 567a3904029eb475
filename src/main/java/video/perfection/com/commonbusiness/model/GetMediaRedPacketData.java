package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The outcome of opening a video's candy red packet: status 1 means the amount of the token was won.
 */
public class GetMediaRedPacketData implements Serializable {

    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("tokenName")
    private String tokenName;

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getTokenName() {
        return tokenName;
    }
}
