/*
 * Holds the link fields of a video-review message as read from JSON, read-only once parsed;
 * isValid is the single check, deciding whether there is a link to follow.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The link a video-review message offers.
 */
public class VerifyVideoAction implements Serializable {

    @Expose
    @SerializedName("jumpUrl")
    private String jumpUrl;
    @Expose
    @SerializedName("jumpType")
    private String jumpType;
    @Expose
    @SerializedName("jumpDesc")
    private String jumpDesc;
    @Expose
    @SerializedName("jumpDescColor")
    private String jumpDescColor;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpDesc() {
        return jumpDesc;
    }

    public String getJumpDescColor() {
        return jumpDescColor;
    }

    /**
     * True only for a non-null, non-empty jumpUrl; the other three fields are not checked, so " "
     * counts as valid while "" and a missing key do not.
     */
    public boolean isValid() {
        return jumpUrl != null && jumpUrl.length() > 0;
    }
}
