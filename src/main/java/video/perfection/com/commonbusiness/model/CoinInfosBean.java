/*
 * Models one coin entry from JSON, like CoinInfo but with camelCase Java names, several counters
 * kept as strings, and a nested token coin. Besides the Gson mapping it implements Parcelable so
 * it can travel in Android Intents and Bundles: writeToParcel flattens the fields in a fixed
 * order, the protected Parcel constructor reads them back in that same order, and CREATOR is the
 * hook Android uses to call that constructor. It also implements Serializable, which lets it sit
 * inside the ArrayList held by the Serializable BalanceInfoListData.
 */
package video.perfection.com.commonbusiness.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinInfosBean implements Parcelable, Serializable{

    @Expose
    @SerializedName("id")
    private int id;
    /**
     * The user id is text here, whereas CoinInfo holds the same key as a long.
     */
    @Expose
    @SerializedName("userid")
    private String userid;
    @Expose
    @SerializedName("coinid")
    private int coinid;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("coin_addr")
    private String coinAddr;
    @Expose
    @SerializedName("coin_amount")
    private double coinAmount;
    @Expose
    @SerializedName("s_coin_amount")
    private String sCoinAmount;
    /**
     * These counters are strings here, so a JSON number or quoted value is kept as text, and any
     * arithmetic needs parsing first.
     */
    @Expose
    @SerializedName("coin_trade_frozen")
    private String coinTradeFrozen;
    @Expose
    @SerializedName("coin_withdraw_frozen")
    private String coinWithdrawFrozen;
    @Expose
    @SerializedName("coin_deposit_amount")
    private String coinDepositAmount;
    @Expose
    @SerializedName("coin_deposit_amount_former")
    private String coinDepositAmountFormer;
    @Expose
    @SerializedName("coin_withdraw_amount")
    private String coinWithdrawAmount;
    @Expose
    @SerializedName("coin_withdraw_amount_former")
    private String coinWithdrawAmountFormer;
    /**
     * Both times are ints in this class, while CoinInfo stores them as longs.
     */
    @Expose
    @SerializedName("createtime")
    private int createtime;
    @Expose
    @SerializedName("updatetime")
    private int updatetime;
    @Expose
    @SerializedName("is_valid")
    private int isValid;
    @Expose
    @SerializedName("coinname")
    private String coinname;
    /**
     * Nested object written to the parcel with writeSerializable, so TokenCoinBean must be
     * Serializable for parceling to work.
     */
    @Expose
    @SerializedName("tokenCoin")
    private TokenCoinBean tokenCoin;

    /**
     * Gson and ordinary callers use this no-argument constructor, while the Parcel constructor
     * below serves CREATOR.
     */
    public CoinInfosBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getCoinid() {
        return coinid;
    }

    public void setCoinid(int coinid) {
        this.coinid = coinid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoinAddr() {
        return coinAddr;
    }

    public void setCoinAddr(String coinAddr) {
        this.coinAddr = coinAddr;
    }

    public double getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(double coinAmount) {
        this.coinAmount = coinAmount;
    }

    public String getSCoinAmount() {
        return sCoinAmount;
    }

    public void setSCoinAmount(String sCoinAmount) {
        this.sCoinAmount = sCoinAmount;
    }

    public String getCoinTradeFrozen() {
        return coinTradeFrozen;
    }

    public void setCoinTradeFrozen(String coinTradeFrozen) {
        this.coinTradeFrozen = coinTradeFrozen;
    }

    public String getCoinWithdrawFrozen() {
        return coinWithdrawFrozen;
    }

    public void setCoinWithdrawFrozen(String coinWithdrawFrozen) {
        this.coinWithdrawFrozen = coinWithdrawFrozen;
    }

    public String getCoinDepositAmount() {
        return coinDepositAmount;
    }

    public void setCoinDepositAmount(String coinDepositAmount) {
        this.coinDepositAmount = coinDepositAmount;
    }

    public String getCoinDepositAmountFormer() {
        return coinDepositAmountFormer;
    }

    public void setCoinDepositAmountFormer(String coinDepositAmountFormer) {
        this.coinDepositAmountFormer = coinDepositAmountFormer;
    }

    public String getCoinWithdrawAmount() {
        return coinWithdrawAmount;
    }

    public void setCoinWithdrawAmount(String coinWithdrawAmount) {
        this.coinWithdrawAmount = coinWithdrawAmount;
    }

    public String getCoinWithdrawAmountFormer() {
        return coinWithdrawAmountFormer;
    }

    public void setCoinWithdrawAmountFormer(String coinWithdrawAmountFormer) {
        this.coinWithdrawAmountFormer = coinWithdrawAmountFormer;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public int getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(int updatetime) {
        this.updatetime = updatetime;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public String getCoinname() {
        return coinname;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public TokenCoinBean getTokenCoin() {
        return tokenCoin;
    }

    public void setTokenCoin(TokenCoinBean tokenCoin) {
        this.tokenCoin = tokenCoin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeString accepts null and readString returns null for it, so absent JSON strings
        // survive the round trip.
        dest.writeString(this.userid);
        dest.writeInt(this.coinid);
        dest.writeInt(this.type);
        dest.writeString(this.coinAddr);
        dest.writeDouble(this.coinAmount);
        dest.writeString(this.sCoinAmount);
        dest.writeString(this.coinTradeFrozen);
        dest.writeString(this.coinWithdrawFrozen);
        dest.writeString(this.coinDepositAmount);
        dest.writeString(this.coinDepositAmountFormer);
        dest.writeString(this.coinWithdrawAmount);
        dest.writeString(this.coinWithdrawAmountFormer);
        dest.writeInt(this.createtime);
        dest.writeInt(this.updatetime);
        dest.writeInt(this.isValid);
        dest.writeString(this.coinname);
        // Written last using Java serialization; a null tokenCoin is written and read back as
        // null.
        dest.writeSerializable(this.tokenCoin);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; for example, id is the first int
     * read because it was the first int written.
     */
    protected CoinInfosBean(Parcel in) {
        this.id = in.readInt();
        this.userid = in.readString();
        this.coinid = in.readInt();
        this.type = in.readInt();
        this.coinAddr = in.readString();
        this.coinAmount = in.readDouble();
        this.sCoinAmount = in.readString();
        this.coinTradeFrozen = in.readString();
        this.coinWithdrawFrozen = in.readString();
        this.coinDepositAmount = in.readString();
        this.coinDepositAmountFormer = in.readString();
        this.coinWithdrawAmount = in.readString();
        this.coinWithdrawAmountFormer = in.readString();
        this.createtime = in.readInt();
        this.updatetime = in.readInt();
        this.isValid = in.readInt();
        this.coinname = in.readString();
        // The cast relies on writeToParcel writing only this field's TokenCoinBean at this
        // position.
        this.tokenCoin = (TokenCoinBean) in.readSerializable();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays when unparceling,
     * so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<CoinInfosBean> CREATOR = new Creator<CoinInfosBean>() {
        @Override
        public CoinInfosBean createFromParcel(Parcel source) {
            return new CoinInfosBean(source);
        }

        @Override
        public CoinInfosBean[] newArray(int size) {
            return new CoinInfosBean[size];
        }
    };
}
