package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The answer to a login: the user, the session token and whether the account was just created (1).
 */
public class MineDataWrapper implements Serializable {

    @Expose
    @SerializedName("info")
    private UserInfo info;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("isRegister")
    private int isRegister;

    public UserInfo getInfo() {
        return info;
    }

    public String getToken() {
        return token;
    }

    public int getIsRegister() {
        return isRegister;
    }
}
