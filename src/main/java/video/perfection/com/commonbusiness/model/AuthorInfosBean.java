/*
 * Holds one author's record as read from JSON. Each public field maps to a snake_case key through
 * @SerializedName, and the getters and setters only read and write those same fields, so callers
 * may use either the fields or the accessors.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthorInfosBean implements Serializable {

    @Expose
    @SerializedName("user_id")
    public String userId;
    /**
     * The fee arrives as a string, so any arithmetic needs parsing by the caller; a missing key
     * leaves it null.
     */
    @Expose
    @SerializedName("s_social_fee")
    public String sSocialFee;
    @Expose
    @SerializedName("invested")
    public String invested;
    @Expose
    @SerializedName("is_producer")
    public String isProducer;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getsSocialFee() {
        return sSocialFee;
    }

    public void setsSocialFee(String sSocialFee) {
        this.sSocialFee = sSocialFee;
    }

    public String getInvested() {
        return invested;
    }

    public void setInvested(String invested) {
        this.invested = invested;
    }

    public String getIsProducer() {
        return isProducer;
    }

    public void setIsProducer(String isProducer) {
        this.isProducer = isProducer;
    }

    /**
     * Prints every field inside quotes, so a null field shows as 'null' in quotes rather than as a
     * bare null.
     */
    @Override
    public String toString() {
        return "AuthorInfosBean{" +
                "userId='" + userId + '\'' +
                ", sSocialFee='" + sSocialFee + '\'' +
                ", invested='" + invested + '\'' +
                ", isProducer='" + isProducer + '\'' +
                '}';
    }
}
