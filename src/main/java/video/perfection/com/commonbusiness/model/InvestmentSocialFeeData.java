/*
 * Holds one social fee record as sent in JSON, mixing string amounts with numeric times through
 * plain getters and setters that convert nothing. Fields are package-private, so other classes in
 * this package can read them directly without the accessors.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvestmentSocialFeeData implements Serializable {
    /**
     * Most amounts are strings, so they keep whatever text the server sends and need parsing
     * before any arithmetic.
     */
    @Expose
    @SerializedName(value = "user_id")
    String userId;
    @Expose
    @SerializedName(value = "invest_fee")
    String investFee;
    @Expose
    @SerializedName(value = "earn_fee")
    String earnFee;
    /**
     * The only float amount. The s_social_fee key below is a separate string field, and the class
     * never converts between the two; an absent key reads as 0.
     */
    @Expose
    @SerializedName(value = "social_fee")
    float socialFee;
    @Expose
    @SerializedName(value = "pool_fee")
    String poolFee;
    /**
     * Times are longs copied as sent; the class applies no unit or clock conversion to them.
     */
    @Expose
    @SerializedName(value = "last_invest_time")
    long lastInvestTime;
    @Expose
    @SerializedName(value = "last_user_id")
    String lastUserId;
    @Expose
    @SerializedName(value = "last_user_name")
    String lastUserName;
    /**
     * Also a long taken as is; nothing here counts it down, so it keeps the value it had when
     * parsed.
     */
    @Expose
    @SerializedName(value = "left_time")
    long leftTime;
    /**
     * Kept as text rather than a boolean or number, so callers compare the string themselves.
     */
    @Expose
    @SerializedName(value = "reset")
    String reset;
    @Expose
    @SerializedName(value = "id")
    String id;
    @Expose
    @SerializedName(value = "s_social_fee")
    String sSocialFee;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInvestFee() {
        return investFee;
    }

    public void setInvestFee(String investFee) {
        this.investFee = investFee;
    }

    public String getEarnFee() {
        return earnFee;
    }

    public void setEarnFee(String earnFee) {
        this.earnFee = earnFee;
    }

    public float getSocialFee() {
        return socialFee;
    }

    public void setSocialFee(float socialFee) {
        this.socialFee = socialFee;
    }

    public String getPoolFee() {
        return poolFee;
    }

    public void setPoolFee(String poolFee) {
        this.poolFee = poolFee;
    }

    public long getLastInvestTime() {
        return lastInvestTime;
    }

    public void setLastInvestTime(long lastInvestTime) {
        this.lastInvestTime = lastInvestTime;
    }

    public String getLastUserId() {
        return lastUserId;
    }

    public void setLastUserId(String lastUserId) {
        this.lastUserId = lastUserId;
    }

    public String getLastUserName() {
        return lastUserName;
    }

    public void setLastUserName(String lastUserName) {
        this.lastUserName = lastUserName;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public String getReset() {
        return reset;
    }

    public void setReset(String reset) {
        this.reset = reset;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getsSocialFee() {
        return sSocialFee;
    }

    public void setsSocialFee(String sSocialFee) {
        this.sSocialFee = sSocialFee;
    }
}
