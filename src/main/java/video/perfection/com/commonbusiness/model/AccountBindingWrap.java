/*
 * Groups one optional AccountBindingBean per platform, filled by Gson from the "wx", "qq" and
 * "sina" keys.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The third-party accounts (WeChat, QQ, Sina) bound to the user.
 */
public class AccountBindingWrap implements Serializable {

    /**
     * Each entry stays null when its key is absent from the JSON, so callers must expect null for
     * a platform that is not in the answer.
     */
    @Expose
    @SerializedName("wx")
    private AccountBindingBean wxBindBean;
    @Expose
    @SerializedName("qq")
    private AccountBindingBean qqBindBean;
    @Expose
    @SerializedName("sina")
    private AccountBindingBean sinaBindBean;

    public AccountBindingBean getWxBindBean() {
        return wxBindBean;
    }

    /**
     * Setters replace a single platform's entry and leave the other two as they are.
     */
    public void setWxBindBean(AccountBindingBean wxBindBean) {
        this.wxBindBean = wxBindBean;
    }

    public AccountBindingBean getQqBindBean() {
        return qqBindBean;
    }

    public void setQqBindBean(AccountBindingBean qqBindBean) {
        this.qqBindBean = qqBindBean;
    }

    public AccountBindingBean getSinaBindBean() {
        return sinaBindBean;
    }

    public void setSinaBindBean(AccountBindingBean sinaBindBean) {
        this.sinaBindBean = sinaBindBean;
    }
}
