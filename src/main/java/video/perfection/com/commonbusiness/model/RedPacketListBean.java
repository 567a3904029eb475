/*
 * Describes one red-packet record (owner, linked media, total and remaining amount, share counts,
 * status, creation time, coin and source) as Gson maps it from snake_case JSON keys. The class
 * holds data only: the getters and setters store values and never check or derive them.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedPacketListBean implements Serializable {

    /**
     * id is an int while userId and mediaId are long, so a JSON id larger than the int range fails
     * to parse into this field.
     */
    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "user_id")
    private long userId;
    @SerializedName(value = "media_id")
    private long mediaId; //关联ID
    @SerializedName(value = "packet_type")
    private int packetType;
    /**
     * Amounts are doubles, so packetAmount and currentAmount can carry binary rounding error.
     * Compare them with a tolerance, not with ==.
     */
    @SerializedName(value = "packet_amount")
    private double packetAmount;//红包总金额
    @SerializedName(value = "current_amount")
    private double currentAmount;//当前红包剩余金额
    /**
     * num comes from "num", and currentNum (see its comment) counts the shares already opened.
     * Nothing here checks that currentNum stays at or below num.
     */
    @SerializedName(value = "num")
    private int num;
    @SerializedName(value = "current_num")
    private int currentNum; //已经拆了多少份
    /**
     * status and statusString are parsed independently. Setting one does not update the other.
     */
    @SerializedName(value = "status")
    private int status;
    @SerializedName(value = "status_string")
    private String statusString;
    /**
     * creationTime and duration are longs copied straight from JSON, with no unit conversion.
     */
    @SerializedName(value = "creation_time")
    private long creationTime; //红包创建时间
    @SerializedName(value = "coin_id")
    private int coinId;
    @SerializedName(value = "media_desc")
    private String mediaDesc;
    @SerializedName(value = "media_img")
    private String mediaImg;
    @SerializedName(value = "duration")
    private long duration;
    /**
     * This is a nested object from key "token_coin". It stays null when the key is absent.
     */
    @SerializedName(value = "token_coin")
    private TokenCoinBean tokenCoin;
    @SerializedName(value = "source")
    private String source;
    /**
     * This field keeps the JSON spelling source_type, unlike its camelCase siblings, and its
     * getter and setter follow that spelling.
     */
    @SerializedName(value = "source_type")
    private int source_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public double getPacketAmount() {
        return packetAmount;
    }

    public void setPacketAmount(double packetAmount) {
        this.packetAmount = packetAmount;
    }

    public double getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(double currentAmount) {
        this.currentAmount = currentAmount;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public int getCoinId() {
        return coinId;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public String getMediaImg() {
        return mediaImg;
    }

    public void setMediaImg(String mediaImg) {
        this.mediaImg = mediaImg;
    }

    public String getMediaDesc() {
        return mediaDesc;
    }

    public void setMediaDesc(String mediaDesc) {
        this.mediaDesc = mediaDesc;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public TokenCoinBean getTokenCoin() {
        return tokenCoin;
    }

    public void setTokenCoin(TokenCoinBean tokenCoin) {
        this.tokenCoin = tokenCoin;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }
}
