/*
 * Carries one gift record between JSON and Java: Gson maps each field through its @SerializedName
 * key, and @Expose keeps every field included when Gson is built to skip unannotated fields. The
 * class is Serializable and offers only plain getters and setters, with no checks on any value.
 */
package tv.yixia.bobo.livekit.simplelive.im;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftBean implements Serializable {
    /**
     * Int fields default to 0 when the key is absent from the JSON, so a 0 here cannot be told
     * apart from a missing value.
     */
    @Expose
    @SerializedName(value = "ani_type")
    private int ani_type;

    @Expose
    @SerializedName(value = "id")
    private int id;

    @Expose
    @SerializedName(value = "type")
    private int type;

    /**
     * String fields stay null when their key is missing, so readers of getImg, getTitle and
     * getDesc must allow for null.
     */
    @Expose
    @SerializedName(value = "img")
    private String img;
    @Expose
    @SerializedName(value = "title")
    private String title;
    @Expose
    @SerializedName(value = "desc")
    private String desc;

    @Expose
    @SerializedName(value = "coin_id")
    private int coin_id;

    /**
     * Stored as a double, so Gson needs a JSON number here or a string it can parse as one;
     * s_coin_amount below is kept as text instead.
     */
    @Expose
    @SerializedName(value = "amount")
    private double amount;

    @Expose
    @SerializedName(value = "s_coin_amount")
    private String s_coin_amount;

    @Expose
    @SerializedName(value = "status")
    private int status;


    public int getAni_type() {
        return ani_type;
    }

    public void setAni_type(int ani_type) {
        this.ani_type = ani_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(int coin_id) {
        this.coin_id = coin_id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getS_coin_amount() {
        return s_coin_amount;
    }

    public void setS_coin_amount(String s_coin_amount) {
        this.s_coin_amount = s_coin_amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
