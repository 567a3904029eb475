/*
 * Gson-mapped value for one bound account; with @Expose, only these fields are read and written
 * when Gson is built to require the annotation.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One bound third-party account: its nickname and platform ("1" WeChat, "2" QQ, "3" Sina).
 */
public class AccountBindingBean implements Serializable {

    @Expose
    @SerializedName("nickName")
    private String nickName;
    @Expose
    @SerializedName("platform")
    private String platform;

    public String getNickName() {
        return nickName;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * The empty constructor serves Gson; the two-value one builds an entry in code.
     */
    public AccountBindingBean() {
    }

    public AccountBindingBean(String nickName, String platform) {
        this.nickName = nickName;
        this.platform = platform;
    }
}
