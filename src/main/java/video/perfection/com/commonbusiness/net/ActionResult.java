package video.perfection.com.commonbusiness.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The payload of a write request: code and result are 1 when the action was done.
 */
public class ActionResult implements Serializable {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("result")
    private int result;
    @Expose
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
