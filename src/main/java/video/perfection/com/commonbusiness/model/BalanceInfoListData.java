/*
 * Pairs a user record with that user's coin entries, read from the JSON keys user and coinInfos;
 * either one is null when its key is absent.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BalanceInfoListData implements Serializable{
    @Expose
    @SerializedName(value = "user")
    private YkUserInfo user;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList here and the setter must
     * be given one.
     */
    @Expose
    @SerializedName(value = "coinInfos")
    private ArrayList<CoinInfosBean> coinInfos;

    public YkUserInfo getUser() {
        return user;
    }

    public void setUser(YkUserInfo user) {
        this.user = user;
    }

    public ArrayList<CoinInfosBean> getCoinInfos() {
        return coinInfos;
    }

    public void setCoinInfos(ArrayList<CoinInfosBean> coinInfos) {
        this.coinInfos = coinInfos;
    }
}
