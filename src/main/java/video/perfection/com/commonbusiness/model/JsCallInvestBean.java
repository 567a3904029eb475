/*
 * Gson-mapped request from page script: targetId names the user to invest in and name comes along
 * unchanged; absent keys leave null.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The investment a web page asks for: its target user.
 */
public class JsCallInvestBean implements Serializable {

    @Expose
    @SerializedName("targetId")
    private String targetId;
    @Expose
    @SerializedName("name")
    private String name;

    public String getTargetId() {
        return targetId;
    }

    public String getName() {
        return name;
    }
}
