/*
 * Holds what one investment flow gathers: the target user, room total, previous investor, time
 * left, the user's balances and the entered amounts. It is a Serializable bean, and its
 * @SerializedName keys fix the JSON names Gson uses. CommonInvestmentUtils creates a new one per
 * flow and fills it from server responses.
 */
package com.yk.bit.invest.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投资流程中的状态信息
 */
public class InvestmentRoomState implements Serializable{
    /**
     * "userAmount":["金币余额","代币余额"]
     */
    @SerializedName("userAmount")
    ArrayList<String> userAmount;
    /**
     * 打赏给的主播
     */
    @SerializedName("targetUserId")
    String targetUserId;
    /**
     * 打赏给的主播名称
     */
    @SerializedName("targetUserName")
    String targetUserName;
    /**
     * 金库累计总金额
     */
    @SerializedName("targetUserTotalAmount")
    String targetUserTotalAmount;
    /**
     * 上一个投资者名称
     */
    @SerializedName("lastUserName")
    String lastUserName;
    /**
     * 剩余时间
     */
    @SerializedName("overplusTime")
    long overplusTime;
    /**
     * 内部投资金额
     */
    @SerializedName("insideInvestAmount")
    String insideInvestAmount;
    /**
     * 只要单纯输入余额
     */
    @SerializedName("onlyInputAmount")
    String onlyInputAmount;

    /**
     * Every String field starts empty and overplusTime starts at 0, so readers get "" instead of
     * null before any response arrives. userAmount is the exception: it stays null until
     * setUserAmount is called.
     */
    public InvestmentRoomState() {
        this.targetUserId = "";
        this.targetUserTotalAmount = "";
        this.targetUserName = "";
        this.lastUserName = "";
        this.overplusTime = 0;
        this.insideInvestAmount = "";
        this.onlyInputAmount = "";
    }

    /**
     * Returns userAmount, which is null until a balance response has been stored.
     */
    public ArrayList<String> getBalances() {
        return userAmount;
    }

    public void setUserAmount(ArrayList<String> userAmount) {
        this.userAmount = userAmount;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * Reads targetUserTotalAmount, the value setTargetUserTotalAmount writes.
     */
    public String getTotalAmount() {
        return targetUserTotalAmount;
    }

    public void setTargetUserTotalAmount(String targetUserTotalAmount) {
        this.targetUserTotalAmount = targetUserTotalAmount;
    }

    public String getLastUserName() {
        return lastUserName;
    }

    public void setLastUserName(String lastUserName) {
        this.lastUserName = lastUserName;
    }

    public long getOverplusTime() {
        return overplusTime;
    }

    public void setOverplusTime(long overplusTime) {
        this.overplusTime = overplusTime;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    /**
     * Despite the name, this accessor pair reads and writes insideInvestAmount, not
     * onlyInputAmount.
     */
    public String getInputAmount() {
        return insideInvestAmount;
    }

    public void setInputAmount(String insideInvestAmount) {
        this.insideInvestAmount = insideInvestAmount;
    }

    /**
     * Reads onlyInputAmount, which startPutAmount sets from its caller's argument.
     */
    public String getBoundAmount() {
        return onlyInputAmount;
    }

    public void setOnlyInputAmount(String onlyInputAmount) {
        this.onlyInputAmount = onlyInputAmount;
    }
}
