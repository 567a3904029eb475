/*
 * Groups an invest amount and a coin balance read from the JSON keys InvestAmount and CoinInfo.
 * These fields carry no @Expose, so only a Gson that does not require @Expose maps them.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DefaultAmountData implements Serializable {
    @SerializedName(value = "InvestAmount")
    private InvestAmountData investAmount;
    @SerializedName(value = "CoinInfo")
    private CoinInfo coinInfo;

    public void setCoinInfo(CoinInfo coinInfo) {
        this.coinInfo = coinInfo;
    }

    public CoinInfo getCoinInfo() {
        return coinInfo;
    }

    public void setInvestAmount(InvestAmountData investAmount) {
        this.investAmount = investAmount;
    }

    public InvestAmountData getInvestAmount() {
        return investAmount;
    }
}
