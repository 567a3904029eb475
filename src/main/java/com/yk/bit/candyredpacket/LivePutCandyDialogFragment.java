/*
 * Collects a coin, a total amount and a candy count for a candy red packet and passes them to a
 * JsonCallback. On view creation it loads the user's coin balances. If coin id 5 is among them, it
 * selects that coin and loads the coin's minimum total and per-candy amounts. Picking another coin
 * opens ChooseCoinNameDialogFragment, whose choice returns through onActivityResult and reloads
 * the limits. Confirm checks the inputs against those limits and asks the wallet module for a
 * string sent as the password. It then passes every parameter to the callback and dismisses.
 */
package com.yk.bit.candyredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.wallet.JsonCallback;
import com.lanvevio.host.wallet.StringCallback;
import com.lanvevio.host.wallet.WalletModule;
import com.bit.yk.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import video.perfection.com.commonbusiness.base.AutoWidthHeightDialogFragment;
import video.perfection.com.commonbusiness.model.BalanceInfoListData;
import video.perfection.com.commonbusiness.model.CoinInfosBean;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.TokenCoinInfoBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;
import yixia.lib.core.util.Logger;

public class LivePutCandyDialogFragment extends AutoWidthHeightDialogFragment {
    private static final String TAG = "LivePutCandyDialogFragm";
    @BindView(R.id.k_)
    RelativeLayout rlChooseCoinContent;
    @BindView(R.id.jy)
    TextView tvCoinName;
    @BindView(R.id.kb)
    RelativeLayout rlCoinAmountContent;
    @BindView(R.id.kd)
    EditText edtCoinAmount;
    @BindView(R.id.kf)
    RelativeLayout rlCoinNumContent;
    @BindView(R.id.kg)
    EditText edtCoinNum;
    @BindView(R.id.ki)
    Button btnConfirmPutCandy;
    @BindView(R.id.ke)
    TextView tvTagDes;
    private View contentView;
    /**
     * Replaced by the balance response and handed to the chooser; it is empty until that response
     * arrives.
     */
    private ArrayList<CoinInfosBean> coinInfos = new ArrayList<>();
    /**
     * -1 means no coin is chosen. Confirm refuses while it holds -1, and a failed limit load for
     * the current coin resets it to -1.
     */
    private int selectedCoinId = -1;
    /**
     * Both minimums stay 0 until a limit response for the selected coin arrives. Until then, only
     * the rule of at least 10 candies restricts confirm.
     */
    private double minTotalAmount = 0.00;
    private double minSingleAmount = 0.00;
    /**
     * Set through setCallback. While it is null, the wallet response is ignored and the dialog
     * stays open.
     */
    private JsonCallback callback;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCoinInfos();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser sends this request code only with RESULT_OK and the chosen coin in
        // EXTRA_CHOOSE_COIN_INFO. The previous minimums remain until the new coin's limits arrive.
        if (requestCode == ChooseCoinNameDialogFragment.REQUEST_CODE_CHOOSE_COIN) {
            CoinInfosBean item = (CoinInfosBean) data.getSerializableExtra(ChooseCoinNameDialogFragment.EXTRA_CHOOSE_COIN_INFO);
            tvCoinName.setText(item.getTokenCoin().getTitle());
            selectedCoinId = item.getCoinid();
            loadRedPacketLimit();
        }
    }

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(com.yk.bit.walletcomponent.R.layout.live_put_candy_dialog_fragment, null, false);
        return contentView;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return true;
    }

    @OnClick(R.id.ki)
    public void onBtnConfirmPutCandyClicked() {
        // No coin, an empty count or an empty amount gives the same toast as unparsable input
        // below.
        if (-1 == selectedCoinId || edtCoinNum.getText().toString().equals("") || edtCoinAmount.getText().toString().equals("")) {
            ToastUtils.show("请检查是否全部选择");
            return;
        }
        int coinNum;
        double coinAmount;
        try {
            coinNum = Integer.parseInt(edtCoinNum.getText().toString());
            coinAmount = Double.parseDouble(edtCoinAmount.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.show("请检查是否全部选择");
            return;
        }
        // Requires at least 10 candies, which also keeps the division below from dividing by zero.
        if (coinNum < 10) {
            ToastUtils.show("糖果个数最少为10个");
            return;
        }
        if (coinAmount < minTotalAmount) {
            ToastUtils.show("重新选择总金额,总金额过低");
            return;
        }
        // The per-candy share is the total over the count in double arithmetic. A total of 5 over
        // 10 candies gives 0.5, which is rejected when the minimum is 0.6.
        if ((coinAmount / coinNum) < minSingleAmount) {
            ToastUtils.show("重新选择糖果个数,单个糖果金额过低");
            return;
        }

        // The wallet module is looked up by its provider key and asked for a string for this
        // amount; its reply is sent as the password.
        WalletModule walletModule = (WalletModule) ModuleManager.getInstance().getProvider("component.bobo.wallet");
        walletModule.requestString(getActivity(), edtCoinAmount.getText().toString(), new StringCallback() {
            @Override
            public void responseString(String requestString) {
                if (callback != null) {
                    // Every value is sent as a string. The amount and count are read again from
                    // the fields when the wallet replies, not when confirm was tapped.
                    JsonObject params = new JsonObject();
                    params.addProperty("packet_type", "1");
                    params.addProperty("packet_amount", edtCoinAmount.getText().toString());
                    params.addProperty("num", edtCoinNum.getText().toString());
                    params.addProperty("coin_id", selectedCoinId + "");
                    params.addProperty("password", requestString);
                    callback.responseString(params);
                    dismissAllowingStateLoss();
                }
            }
        });

        // The keyboard is hidden right after the request starts, before any response arrives.
        hideKeyboard(btnConfirmPutCandy);
    }

    /**
     * 加载 可用币种列表
     */
    private void loadCoinInfos() {
        // Requests balances for the logged-in user, and the subscription is registered with
        // addDisposable.
        JsonObject params = new JsonObject();
        params.addProperty("user_id", UserSession.getInstance().getUserId());
        this.addDisposable(ApiServiceManager.getInstance().getStatService().getBalanceInfo(params).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InvestmentWrapperBean<Object>>() {
                    @Override
                    public void accept(InvestmentWrapperBean<Object> response) throws Exception {
                        handleResponse(response);
                    }

                    public void handleResponse(InvestmentWrapperBean<Object> investmentWrapperBean) throws Exception {
                        if (investmentWrapperBean.getError_status() == 0) {
                            // Data arrives as a generic object, so it is turned back into JSON and
                            // parsed as BalanceInfoListData.
                            coinInfos = new Gson().fromJson(new Gson().toJson(investmentWrapperBean.getData()), BalanceInfoListData.class).getCoinInfos();
                            if (coinInfos.size() != 0) {
                                // If no entry has coin id 5, nothing is selected and the user must
                                // pick a coin.
                                for (CoinInfosBean bean : coinInfos) {
                                    // 默认选中 coinid 为 5 的币种
                                    if (bean.getCoinid() == 5) {
                                        tvCoinName.setText(bean.getTokenCoin().getTitle());
                                        selectedCoinId = bean.getCoinid();
                                        loadRedPacketLimit();
                                    }
                                }
                            }
                        } else {
                            // A non-zero status shows the response data itself as the toast text.
                            ToastUtils.show(investmentWrapperBean.getData().toString());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        // Load errors are only logged, and coinInfos keeps its previous list.
                        Logger.e(TAG, throwable.toString());
                    }
                }));
    }

    @OnClick(R.id.k_)
    public void onRlChooseCoinContentClicked() {
        // The chooser gets the current coinInfos, which is empty if the balance load has not
        // finished. The target fragment link routes its choice to onActivityResult.
        ChooseCoinNameDialogFragment chooseCoinNameDialogFragment = new ChooseCoinNameDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ChooseCoinNameDialogFragment.EXTRA_COIN_INFOS_LIST, coinInfos);
        chooseCoinNameDialogFragment.setArguments(bundle);
        chooseCoinNameDialogFragment.setTargetFragment(this, ChooseCoinNameDialogFragment.REQUEST_CODE_CHOOSE_COIN);
        chooseCoinNameDialogFragment.show(getActivity().getSupportFragmentManager(), "chooseCoinNameDialogFragment");
    }

    @OnClick(R.id.kb)
    public void onRlCoinAmountContentClicked() {
        // Tapping anywhere on the amount row focuses its field and opens the keyboard, and the
        // count row does the same for its field.
        edtCoinAmount.setFocusable(true);
        edtCoinAmount.requestFocus();
        showKeyboard(edtCoinAmount);
    }

    @OnClick(R.id.kf)
    public void onRlCoinNumContentClicked() {
        edtCoinNum.setFocusable(true);
        edtCoinNum.requestFocus();
        showKeyboard(edtCoinNum);
    }

    private void loadRedPacketLimit() {
        JsonObject params = new JsonObject();
        params.addProperty("coin_id", selectedCoinId + "");
        // Snapshot of the coin this request is for, so responses and errors for a coin no longer
        // selected are dropped. For example, if coin 5 is chosen and then coin 7 before 5's reply,
        // the reply carries 5 while selectedCoinId is 7, so it returns at the check below.
        final int requestCoinId = selectedCoinId;
        this.addDisposable(ApiServiceManager.getInstance().getStatService().getTokenCoinInfo(params).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InvestmentWrapperBean<Object>>() {
                    @Override
                    public void accept(InvestmentWrapperBean<Object> response) throws Exception {
                        handleResponse(response);
                    }

                    public void handleResponse(InvestmentWrapperBean<Object> investmentWrapperBean) throws Exception {
                        if (investmentWrapperBean.getError_status() == 0) {
                            // Null or empty data leaves the previous minimums in place.
                            if (investmentWrapperBean.getData() != null && !"".equals(investmentWrapperBean.getData())) {
                                // Lenient parsing of the data after it is serialized back to JSON.
                                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
                                TokenCoinInfoBean tokenCoinInfoBean = gson.fromJson(gson.toJson(investmentWrapperBean.getData()), TokenCoinInfoBean.class);
                                if (requestCoinId != selectedCoinId) {
                                    return;
                                }
                                minSingleAmount = tokenCoinInfoBean.getRedpacketPerMin();
                                minTotalAmount = tokenCoinInfoBean.getRedpacketTotalMin();

                                // A BigDecimal built from the double's string prints plain digits,
                                // so 1.0E-4 is shown as 0.00010.
                                tvTagDes.setText("最低金额为" + new BigDecimal("" + minTotalAmount).toString() + ",单个最低金额为" + new BigDecimal("" + minSingleAmount).toString());
                            }
                        } else {
                            ToastUtils.show(investmentWrapperBean.getData().toString());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(TAG, throwable.toString());
                        // Only a failure for the still-selected coin clears the selection, so
                        // confirm refuses until a coin is chosen again.
                        if (requestCoinId == selectedCoinId) {
                            selectedCoinId = -1;
                            ToastUtils.show("获取最低金额失败,请重新选择币种");
                        }
                    }
                }));
    }

    /**
     * Must be set before confirm for the parameters to be delivered.
     */
    public void setCallback(JsonCallback callback) {
        this.callback = callback;
    }
}
