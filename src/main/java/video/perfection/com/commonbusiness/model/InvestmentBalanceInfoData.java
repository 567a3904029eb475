/*
 * Pairs an int pwdStatus with a CoinInfo balance from JSON; pwdStatus reads as zero when its key
 * is absent, and coinInfo reads as null.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvestmentBalanceInfoData implements Serializable {
    @Expose
    @SerializedName(value = "pwdStatus")
    private int pwdStatus;
    /**
     * Reuses CoinInfo, so its primitive amounts default to zero when their keys are missing.
     */
    @Expose
    @SerializedName(value = "coinInfo")
    private CoinInfo coinInfo;

    public int getPwdStatus() {
        return pwdStatus;
    }

    public void setPwdStatus(int pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public CoinInfo getCoinInfo() {
        return coinInfo;
    }

    public void setCoinInfo(CoinInfo coinInfo) {
        this.coinInfo = coinInfo;
    }
}
