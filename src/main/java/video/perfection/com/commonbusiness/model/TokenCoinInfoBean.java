/*
 * Gson model of one coin's settings: its ids and name plus minimum, maximum and limit values for
 * withdrawals and transfers, and minimums for red packets and investing. Each value is read from a
 * snake_case JSON key into a camelCase field. It is Serializable, so it can be passed as a whole
 * object. Every getter and setter only reads or writes its own field.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenCoinInfoBean implements Serializable{

    @Expose
    @SerializedName(value = "id")
    private int id;
    @Expose
    @SerializedName(value = "coin_id")
    private int coinId;
    @Expose
    @SerializedName(value = "coin_name")
    private String coinName;
    /**
     * Amounts are doubles, so a JSON value such as 0.1 is held in binary floating point and may
     * not compare exactly with decimal input.
     */
    @Expose
    @SerializedName(value = "withdraw_min")
    private double withdrawMin;
    @Expose
    @SerializedName(value = "withdraw_max")
    private double withdrawMax;
    /**
     * withdraw_limit is a third value next to the min and max. The class does not check that min
     * is below max or that any value is positive.
     */
    @Expose
    @SerializedName(value = "withdraw_limit")
    private double withdrawLimit;
    @Expose
    @SerializedName(value = "transfer_min")
    private double transferMin;
    @Expose
    @SerializedName(value = "transfer_max")
    private double transferMax;
    @Expose
    @SerializedName(value = "transfer_limit")
    private double transferLimit;
    /**
     * Red packets and investing have only minimum values, with no maximum or limit fields.
     */
    @Expose
    @SerializedName(value = "redpacket_total_min")
    private double redpacketTotalMin;
    @Expose
    @SerializedName(value = "redpacket_per_min")
    private double redpacketPerMin;
    @Expose
    @SerializedName(value = "invest_min")
    private double investMin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoinId() {
        return coinId;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public double getWithdrawMin() {
        return withdrawMin;
    }

    public void setWithdrawMin(double withdrawMin) {
        this.withdrawMin = withdrawMin;
    }

    public double getWithdrawMax() {
        return withdrawMax;
    }

    public void setWithdrawMax(double withdrawMax) {
        this.withdrawMax = withdrawMax;
    }

    public double getWithdrawLimit() {
        return withdrawLimit;
    }

    public void setWithdrawLimit(double withdrawLimit) {
        this.withdrawLimit = withdrawLimit;
    }

    public double getTransferMin() {
        return transferMin;
    }

    public void setTransferMin(double transferMin) {
        this.transferMin = transferMin;
    }

    public double getTransferMax() {
        return transferMax;
    }

    public void setTransferMax(double transferMax) {
        this.transferMax = transferMax;
    }

    public double getTransferLimit() {
        return transferLimit;
    }

    public void setTransferLimit(double transferLimit) {
        this.transferLimit = transferLimit;
    }

    public double getRedpacketTotalMin() {
        return redpacketTotalMin;
    }

    public void setRedpacketTotalMin(double redpacketTotalMin) {
        this.redpacketTotalMin = redpacketTotalMin;
    }

    public double getRedpacketPerMin() {
        return redpacketPerMin;
    }

    public void setRedpacketPerMin(double redpacketPerMin) {
        this.redpacketPerMin = redpacketPerMin;
    }

    public double getInvestMin() {
        return investMin;
    }

    public void setInvestMin(double investMin) {
        this.investMin = investMin;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }
}
