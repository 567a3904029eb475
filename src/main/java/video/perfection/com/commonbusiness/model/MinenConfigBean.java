/*
 * Maps a JSON object of named page entries to one MinenUrlBean per key, each parsed by Gson from
 * the key named in its @SerializedName. MinenUrlConfigBean keeps two instances of this class, one
 * for the test environment and one for production. It reads the URL text of selected entries
 * through getContent(). A key that is absent from the JSON leaves its field null, which is why
 * every reader in MinenUrlConfigBean checks the entry for null before using it.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MinenConfigBean {

    /**
     * Field names copy the JSON keys, underscores included. The getters follow the same spelling,
     * for example getInvest_index_v2 for invest_index_v2.
     */
    @SerializedName(value = "mine")
    @Expose
    private MinenUrlBean mine;
    @SerializedName(value = "live_share")
    @Expose
    private MinenUrlBean live_share;
    @SerializedName(value = "live_auth")
    @Expose
    private MinenUrlBean live_auth;
    /**
     * The keys live_share, live_auth, invest_detail, invite_list, wallet_index, wallet_income,
     * social_status, add_group and invest_index are returned by MinenUrlConfigBean as plain URLs,
     * with no suffix added.
     */
    @SerializedName(value = "invest_help")
    @Expose
    private MinenUrlBean invest_help;
    @SerializedName(value = "agreement")
    @Expose
    private MinenUrlBean agreement;
    @SerializedName(value = "wallet_charge")
    @Expose
    private MinenUrlBean wallet_charge;
    @SerializedName(value = "invite_list")
    @Expose
    private MinenUrlBean invite_list;
    @SerializedName(value = "hot_invest")
    @Expose
    private MinenUrlBean hot_invest;
    /**
     * invest_index and invest_index_v2 are separate keys with separate fields. Filling one does
     * not fill the other, and the same is true of the other _v2 pairs.
     */
    @SerializedName(value = "invest_index")
    @Expose
    private MinenUrlBean invest_index;
    @SerializedName(value = "invest_detail")
    @Expose
    private MinenUrlBean invest_detail;
    @SerializedName(value = "wallet_withdraw")
    @Expose
    private MinenUrlBean wallet_withdraw;
    @SerializedName(value = "invest_index_v2")
    @Expose
    private MinenUrlBean invest_index_v2;
    @SerializedName(value = "add_group")
    @Expose
    private MinenUrlBean add_group;
    @SerializedName(value = "wallet_index_v2")
    @Expose
    private MinenUrlBean wallet_index_v2;
    @SerializedName(value = "income_help")
    @Expose
    private MinenUrlBean income_help;
    @SerializedName(value = "social_status")
    @Expose
    private MinenUrlBean social_status;
    /**
     * MinenUrlConfigBean.getMININ_WEB_URL adds "?userId=%s" to this entry's content, so the
     * content is expected to be a URL that has no query string yet.
     */
    @SerializedName(value = "share")
    @Expose
    private MinenUrlBean share;
    @SerializedName(value = "wallet_income_v2")
    @Expose
    private MinenUrlBean wallet_income_v2;
    @SerializedName(value = "wallet_index")
    @Expose
    private MinenUrlBean wallet_index;
    /**
     * MinenUrlConfigBean.getMININ_HELP_URL adds "?selectIndex=%d" to this entry's content. The
     * mine_help_v2 entry gets no such treatment in the shown code.
     */
    @SerializedName(value = "mine_help")
    @Expose
    private MinenUrlBean mine_help;
    @SerializedName(value = "wallet_income")
    @Expose
    private MinenUrlBean wallet_income;
    @SerializedName(value = "mine_help_v2")
    @Expose
    private MinenUrlBean mine_help_v2;


    public MinenUrlBean getLive_share() {
        return live_share;
    }

    public void setLive_share(MinenUrlBean live_share) {
        this.live_share = live_share;
    }

    public MinenUrlBean getLive_auth() {
        return live_auth;
    }

    public void setLive_auth(MinenUrlBean live_auth) {
        this.live_auth = live_auth;
    }

    public MinenUrlBean getMine() {
        return mine;
    }

    public void setMine(MinenUrlBean mine) {
        this.mine = mine;
    }

    public MinenUrlBean getInvest_help() {
        return invest_help;
    }

    public void setInvest_help(MinenUrlBean invest_help) {
        this.invest_help = invest_help;
    }

    public MinenUrlBean getAgreement() {
        return agreement;
    }

    public void setAgreement(MinenUrlBean agreement) {
        this.agreement = agreement;
    }

    public MinenUrlBean getWallet_charge() {
        return wallet_charge;
    }

    public void setWallet_charge(MinenUrlBean wallet_charge) {
        this.wallet_charge = wallet_charge;
    }

    public MinenUrlBean getInvite_list() {
        return invite_list;
    }

    public void setInvite_list(MinenUrlBean invite_list) {
        this.invite_list = invite_list;
    }

    public MinenUrlBean getHot_invest() {
        return hot_invest;
    }

    public void setHot_invest(MinenUrlBean hot_invest) {
        this.hot_invest = hot_invest;
    }

    public MinenUrlBean getInvest_detail() {
        return invest_detail;
    }

    public void setInvest_detail(MinenUrlBean invest_detail) {
        this.invest_detail = invest_detail;
    }

    public MinenUrlBean getWallet_withdraw() {
        return wallet_withdraw;
    }

    public void setWallet_withdraw(MinenUrlBean wallet_withdraw) {
        this.wallet_withdraw = wallet_withdraw;
    }

    public MinenUrlBean getInvest_index_v2() {
        return invest_index_v2;
    }

    public void setInvest_index_v2(MinenUrlBean invest_index_v2) {
        this.invest_index_v2 = invest_index_v2;
    }

    public MinenUrlBean getAdd_group() {
        return add_group;
    }

    public void setAdd_group(MinenUrlBean add_group) {
        this.add_group = add_group;
    }

    public MinenUrlBean getWallet_index_v2() {
        return wallet_index_v2;
    }

    public void setWallet_index_v2(MinenUrlBean wallet_index_v2) {
        this.wallet_index_v2 = wallet_index_v2;
    }

    public MinenUrlBean getIncome_help() {
        return income_help;
    }

    public void setIncome_help(MinenUrlBean income_help) {
        this.income_help = income_help;
    }

    public MinenUrlBean getSocial_status() {
        return social_status;
    }

    public void setSocial_status(MinenUrlBean social_status) {
        this.social_status = social_status;
    }

    public MinenUrlBean getShare() {
        return share;
    }

    public void setShare(MinenUrlBean share) {
        this.share = share;
    }

    public MinenUrlBean getWallet_income_v2() {
        return wallet_income_v2;
    }

    public void setWallet_income_v2(MinenUrlBean wallet_income_v2) {
        this.wallet_income_v2 = wallet_income_v2;
    }

    public MinenUrlBean getWallet_index() {
        return wallet_index;
    }

    public void setWallet_index(MinenUrlBean wallet_index) {
        this.wallet_index = wallet_index;
    }

    public MinenUrlBean getMine_help() {
        return mine_help;
    }

    public void setMine_help(MinenUrlBean mine_help) {
        this.mine_help = mine_help;
    }

    public MinenUrlBean getWallet_income() {
        return wallet_income;
    }

    public void setWallet_income(MinenUrlBean wallet_income) {
        this.wallet_income = wallet_income;
    }

    public MinenUrlBean getMine_help_v2() {
        return mine_help_v2;
    }

    public void setMine_help_v2(MinenUrlBean mine_help_v2) {
        this.mine_help_v2 = mine_help_v2;
    }

    /**
     * This accessor pair comes last even though the field is declared in the middle. Getter order
     * has no effect on Gson mapping, which goes by field annotations.
     */
    public MinenUrlBean getInvest_index() {
        return invest_index;
    }

    public void setInvest_index(MinenUrlBean invest_index) {
        this.invest_index = invest_index;
    }
}
