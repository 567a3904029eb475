/*
 * Carries one coin balance row exactly as the JSON sends it. Each private field is tied to a
 * snake_case key by @SerializedName and reached through plain getters and setters that do no
 * checking or conversion. Numeric keys land in int, long or double primitives, so an absent key
 * reads as zero rather than null, while the string fields stay null. The class is Serializable, so
 * instances can be held whole inside other Serializable models such as InvestmentBalanceInfoData
 * and DefaultAmountData.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinInfo implements Serializable{
    @Expose
    @SerializedName(value = "id")
    private int id;
    /**
     * The user id is a long here, whereas CoinInfosBean keeps the same key as a String.
     */
    @Expose
    @SerializedName(value = "userid")
    private long userid;
    @Expose
    @SerializedName(value = "coinid")
    private int coinid;
    @Expose
    @SerializedName(value = "type")
    private int type;
    @Expose
    @SerializedName(value = "coin_addr")
    private String coin_addr;
    /**
     * The amount comes both as a double here and as text in s_coin_amount; the two are read
     * independently, and nothing keeps them in step.
     */
    @Expose
    @SerializedName(value = "coin_amount")
    private double coin_amount;
    @Expose
    @SerializedName(value = "s_coin_amount")
    private String s_coin_amount;
    /**
     * Both frozen values are plain ints copied from JSON; this class does not interpret them.
     */
    @Expose
    @SerializedName(value = "coin_trade_frozen")
    private int coin_trade_frozen;
    @Expose
    @SerializedName(value = "coin_withdraw_frozen")
    private int coin_withdraw_frozen;
    @Expose
    @SerializedName(value = "coin_deposit_amount")
    private int coin_deposit_amount;//充值余额
    /**
     * Each former field is a separate key held beside its current counterpart; the class never
     * derives one from the other.
     */
    @Expose
    @SerializedName(value = "coin_deposit_amount_former")
    private int coin_deposit_amount_former;
    @Expose
    @SerializedName(value = "coin_withdraw_amount")
    private int coin_withdraw_amount;//提币余额
    @Expose
    @SerializedName(value = "coin_withdraw_amount_former")
    private int coin_withdraw_amount_former;
    /**
     * Both timestamps are longs taken as sent, with no unit conversion.
     */
    @Expose
    @SerializedName(value = "createtime")
    private long createtime;
    @Expose
    @SerializedName(value = "updatetime")
    private long updatetime;
    /**
     * Kept as the raw int from JSON rather than a boolean, so callers compare the number
     * themselves.
     */
    @Expose
    @SerializedName(value = "is_valid")
    private int is_valid;
    @Expose
    @SerializedName(value = "coinname")
    private String coinname;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getUserid() {
        return userid;
    }

    public void setCoinid(int coinid) {
        this.coinid = coinid;
    }

    public int getCoinid() {
        return coinid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCoin_addr(String coin_addr) {
        this.coin_addr = coin_addr;
    }

    public String getCoin_addr() {
        return coin_addr;
    }

    public void setCoin_amount(double coin_amount) {
        this.coin_amount = coin_amount;
    }

    public double getCoin_amount() {
        return coin_amount;
    }

    public void setCoin_trade_frozen(int coin_trade_frozen) {
        this.coin_trade_frozen = coin_trade_frozen;
    }

    public int getCoin_trade_frozen() {
        return coin_trade_frozen;
    }

    public void setCoin_withdraw_frozen(int coin_withdraw_frozen) {
        this.coin_withdraw_frozen = coin_withdraw_frozen;
    }

    public int getCoin_withdraw_frozen() {
        return coin_withdraw_frozen;
    }

    public void setCoin_deposit_amount(int coin_deposit_amount) {
        this.coin_deposit_amount = coin_deposit_amount;
    }

    public int getCoin_deposit_amount() {
        return coin_deposit_amount;
    }

    public void setCoin_deposit_amount_former(int coin_deposit_amount_former) {
        this.coin_deposit_amount_former = coin_deposit_amount_former;
    }

    public int getCoin_deposit_amount_former() {
        return coin_deposit_amount_former;
    }

    public void setCoin_withdraw_amount(int coin_withdraw_amount) {
        this.coin_withdraw_amount = coin_withdraw_amount;
    }

    public int getCoin_withdraw_amount() {
        return coin_withdraw_amount;
    }

    public void setCoin_withdraw_amount_former(int coin_withdraw_amount_former) {
        this.coin_withdraw_amount_former = coin_withdraw_amount_former;
    }

    public int getCoin_withdraw_amount_former() {
        return coin_withdraw_amount_former;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public String getCoinname() {
        return coinname;
    }

    /**
     * Returns the text form untouched; it is null when the key was absent, unlike the double
     * amount, which defaults to zero.
     */
    public String getS_coin_amount() {
        return s_coin_amount;
    }

    public void setS_coin_amount(String s_coin_amount) {
        this.s_coin_amount = s_coin_amount;
    }

}
