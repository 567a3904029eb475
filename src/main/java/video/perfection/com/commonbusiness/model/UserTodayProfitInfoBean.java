/*
 * Gson model of a user's profit figures for the day, split by source and kept as strings exactly
 * as received. Two helpers add logic: getTotal_profit falls back to the final total, and
 * isInInGroup turns the string flag into a boolean. Everything else is plain field access.
 */
package video.perfection.com.commonbusiness.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserTodayProfitInfoBean {

    /**
     * Amounts stay strings, so nothing is parsed or rounded here. Callers that need numbers must
     * parse them and handle null or non-numeric text.
     */
    @Expose
    @SerializedName(value = "total_profit")
    private String total_profit;
    @Expose
    @SerializedName(value = "play_profit")
    private String play_profit;
    @Expose
    @SerializedName(value = "produce_profit")
    private String produce_profit;
    @Expose
    @SerializedName(value = "comment_share_profit")
    private String comment_share_profit;
    @Expose
    @SerializedName(value = "invest_profit")
    private String invest_profit;
    @Expose
    @SerializedName(value = "others_invest_profit")
    private String others_invest_profit;
    @Expose
    @SerializedName(value = "invite_profit")
    private String invite_profit;
    @Expose
    @SerializedName(value = "friend_profit")
    private String friend_profit;
    @Expose
    @SerializedName(value = "isInGroup")
    private String isInGroup;

    /**
     * origin_total_profit and final_total_profit come from separate keys, and only the final one
     * feeds the getTotal_profit fallback.
     */
    @Expose
    @SerializedName(value = "origin_total_profit")
    private String origin_total_profit;

    @Expose
    @SerializedName(value = "final_total_profit")
    private String final_total_profit;


    public String getTotal_profit() {
        // Returns total_profit unless it is null or empty, then final_total_profit, which may
        // itself be null. Example: total_profit "" and final_total_profit "3.5" give "3.5".
        return TextUtils.isEmpty(total_profit) ? final_total_profit : total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getPlay_profit() {
        return play_profit;
    }

    public void setPlay_profit(String play_profit) {
        this.play_profit = play_profit;
    }

    public String getProduce_profit() {
        return produce_profit;
    }

    public void setProduce_profit(String produce_profit) {
        this.produce_profit = produce_profit;
    }

    public String getComment_share_profit() {
        return comment_share_profit;
    }

    public void setComment_share_profit(String comment_share_profit) {
        this.comment_share_profit = comment_share_profit;
    }

    public String getInvest_profit() {
        return invest_profit;
    }

    public void setInvest_profit(String invest_profit) {
        this.invest_profit = invest_profit;
    }

    public String getOthers_invest_profit() {
        return others_invest_profit;
    }

    public void setOthers_invest_profit(String others_invest_profit) {
        this.others_invest_profit = others_invest_profit;
    }

    public String getInvite_profit() {
        return invite_profit;
    }

    public void setInvite_profit(String invite_profit) {
        this.invite_profit = invite_profit;
    }

    public String getFriend_profit() {
        return friend_profit;
    }

    public void setFriend_profit(String friend_profit) {
        this.friend_profit = friend_profit;
    }

    /**
     * Raw flag as received; isInInGroup gives its boolean reading.
     */
    public String getIsInGroup() {
        return isInGroup;
    }

    /**
     * True only for the exact string "1". TextUtils.equals compares the whole string and treats
     * null as a normal value, so null, "0", "true" and " 1" all give false.
     */
    public boolean isInInGroup(){

        return TextUtils.equals(isInGroup,"1");
    }

    public void setIsInGroup(String isInGroup) {
        this.isInGroup = isInGroup;
    }

    public String getOrigin_total_profit() {
        return origin_total_profit;
    }

    public void setOrigin_total_profit(String origin_total_profit) {
        this.origin_total_profit = origin_total_profit;
    }

    public String getFinal_total_profit() {
        return final_total_profit;
    }

    public void setFinal_total_profit(String final_total_profit) {
        this.final_total_profit = final_total_profit;
    }
}
