/*
 * Groups a User with counters, account bindings and a follow flag, all read by Gson; the setters
 * let callers replace the nested objects.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A user with their counters and account bindings; defaultIcon is the icon the server gives users without one.
 */
public class UserInfo implements Serializable {

    @Expose
    @SerializedName("user")
    private User user;
    @Expose
    @SerializedName("statistics")
    private MineStatistics statistics;
    @Expose
    @SerializedName("bind")
    private AccountBindingWrap accountBindingWrap;
    @Expose
    @SerializedName("defaultIcon")
    private String defaultIcon;
    /**
     * A flag of its own, separate from User.follow; changing one leaves the other as it was, so
     * code that toggles one must also set the other to keep them in agreement.
     */
    @Expose
    @SerializedName("follow")
    private boolean follow;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public MineStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(MineStatistics statistics) {
        this.statistics = statistics;
    }

    public AccountBindingWrap getAccountBindingWrap() {
        return accountBindingWrap;
    }

    public void setAccountBindingWrap(AccountBindingWrap accountBindingWrap) {
        this.accountBindingWrap = accountBindingWrap;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * The name shown for the user.
     */
    public String getNickName() {
        // Null-safe: returns null when user is missing, otherwise the user's name, which may
        // itself be null.
        return user != null ? user.getUserName() : null;
    }
}
