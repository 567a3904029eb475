/*
 * Offers the investor five preset amounts plus a custom-amount option for the target user named in
 * the shared investment info from CommonInvestmentUtils. The presets start as 5, 20, 50, 80 and
 * 100. A default-amount request started in onCreate replaces them when the server returns exactly
 * five values. Picking a preset checks it against the balance, stores it as the input amount in
 * the shared info, asks CommonInvestmentUtils to open dialog 1 and closes this one. Picking the
 * custom option opens dialog 4 instead, and a rules link opens a help web page.
 */
package com.yk.bit.invest.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.yk.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;
import com.yk.bit.invest.common.CommonInvestmentUtils;
import com.yk.bit.invest.common.TitleBar;
import com.yk.bit.invest.view.LeftDrawableButton;
import com.yk.bit.invest.view.LeftDrawableTextView;

import java.util.ArrayList;
import java.util.List;

import yixia.lib.core.util.Logger;
import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.base.AutoWidthHeightDialogFragment;
import video.perfection.com.commonbusiness.model.DefaultAmountData;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.MinenUrlConfigBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.UserSession;

public class InvestmentFixedAmountDialogFragment extends AutoWidthHeightDialogFragment {

    @BindView(R.id.jc)
    TextView totalAmountTv;
    @BindView(R.id.jd)
    LeftDrawableButton leftDrawableBtn1;
    @BindView(R.id.jf)
    LeftDrawableButton leftDrawableBtn2;
    @BindView(R.id.jh)
    LeftDrawableButton leftDrawableBtn3;
    @BindView(R.id.je)
    LeftDrawableButton leftDrawableBtn4;
    @BindView(R.id.jg)
    LeftDrawableButton leftDrawableBtn5;
    @BindView(R.id.ji)
    LeftDrawableButton leftDrawableBtn6;
    @BindView(R.id.jk)
    LeftDrawableTextView leftDrawableNowAmountTv;
    @BindView(R.id.jl)
    TextView knowRuleTv;

    /**
     * Preset amounts by position: buttons 1 to 5 map to indices 0 to 4, while button 6 is the
     * custom option and has no entry.
     */
    private List<Integer> amountList;

    /**
     * Handle for the default-amount request, disposed and cleared in onDestroyView.
     */
    private Disposable defaultAmountDisposable;

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Local presets, used until or unless the server supplies a five-item list.
        amountList = new ArrayList<>();
        amountList.add(5);
        amountList.add(20);
        amountList.add(50);
        amountList.add(80);
        amountList.add(100);
        // Started before super.onCreate and before any view exists. The subscription is disposed
        // when the view is destroyed.
        loadDefaultAmounts(UserSession.getInstance().getUserId());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(com.yk.bit.walletcomponent.R.layout.investment_fixed_amount_dialog_fragment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header shows the total amount and the second balance entry, so getBalances needs at
        // least two entries here; investFixedAmount checks against the first entry.
        totalAmountTv.setText(CommonInvestmentUtils.getInstance().getInvestmentInfo().getTotalAmount());
        leftDrawableNowAmountTv.setText(CommonInvestmentUtils.getInstance().getInvestmentInfo().getBalances().get(1));
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    @Override
    public void afterViewCreated() {
        TitleBar titleBar = new TitleBar<>(rootView);
        // The title is a fixed prefix followed by the target user's name in grey, rendered through
        // Html.fromHtml. The name is inserted into the markup as it is.
        String content = "投资给 " + "<font color='#9999A1'>" + CommonInvestmentUtils.getInstance().getInvestmentInfo().getTargetUserName() + "</font>";
        titleBar.setLeftTextVisible(true)
                .setRightIconVisible(true)
                .setLeftTextContent(Html.fromHtml(content))
                .setRightIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                })
                .bind();
    }

    @Override
    public void onDestroyView() {
        // Disposing before super stops the default-amount callback from writing to buttons that
        // are about to be unbound.
        if (defaultAmountDisposable != null) {
            defaultAmountDisposable.dispose();
            defaultAmountDisposable = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.jd)
    public void onLeftDrawableBtn1Clicked() {
        // Each preset handler passes the amount at its button's position; after a five-item server
        // reply these are the server's values.
        investFixedAmount(amountList.get(0));
    }

    @OnClick(R.id.jf)
    public void onLeftDrawableBtn2Clicked() {
        investFixedAmount(amountList.get(1));
    }

    @OnClick(R.id.jh)
    public void onLeftDrawableBtn3Clicked() {
        investFixedAmount(amountList.get(2));
    }

    @OnClick(R.id.je)
    public void onLeftDrawableBtn4Clicked() {
        investFixedAmount(amountList.get(3));
    }

    @OnClick(R.id.jg)
    public void onLeftDrawableBtn5Clicked() {
        investFixedAmount(amountList.get(4));
    }

    @OnClick(R.id.ji)
    public void onLeftDrawableBtn6Clicked() {
        selectCustomAmount();
    }

    @OnClick(R.id.jl)
    public void onKnowRuleTvClicked() {
        Bundle bundle = new Bundle();
        // The help URL template is formatted with 0 and opened through PageRouter route 17 as a
        // non-full-screen page with a back button.
        bundle.putString("webUrl", String.format(MinenUrlConfigBean.getInstance().getMININ_HELP_URL(), 0));
        bundle.putBoolean("full_screen", false);
        bundle.putBoolean("show_back", true);
        PageRouter.getInstance().openPage(getActivity(), 17, bundle);
    }

    /**
     * Fetches the user's preset amounts. On success with a non-empty payload, the data is
     * converted to DefaultAmountData; if its list has exactly five entries, it replaces amountList
     * and relabels buttons 1 to 5.
     */
    public void loadDefaultAmounts(String userId) {
        JsonObject params = new JsonObject();
        params.addProperty("user_id", userId);
        defaultAmountDisposable = ApiServiceManager.getInstance().getStatService().getDefaultAmount(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InvestmentWrapperBean>() {
                    @Override
                    public void accept(InvestmentWrapperBean investmentWrapperBean) throws Exception {
                        if (investmentWrapperBean.getError_status() == 0) {
                            if (investmentWrapperBean.getData() != null && !"".equals(investmentWrapperBean.getData())) {
                                Gson gson = new GsonBuilder()
                                        .enableComplexMapKeySerialization()
                                        .setLenient()
                                        .create();
                                // The payload is serialized back to JSON and parsed again, which
                                // converts the untyped data into the typed bean.
                                DefaultAmountData defaultAmountData = gson.fromJson(gson.toJson(investmentWrapperBean.getData()), DefaultAmountData.class); // 使用Gson将json转换为bean的实体
                                if (defaultAmountData.getInvestAmount().getAmountList() != null) {
                                    // A list of any other size, such as four or six entries, is
                                    // ignored and the local presets stay in place, since the
                                    // handlers read indices 0 to 4 and button 6 stays the custom
                                    // option.
                                    if (5 == defaultAmountData.getInvestAmount().getAmountList().size()) {
                                        amountList = defaultAmountData.getInvestAmount().getAmountList();
                                        leftDrawableBtn1.setText(String.valueOf(amountList.get(0)));
                                        leftDrawableBtn2.setText(String.valueOf(amountList.get(1)));
                                        leftDrawableBtn3.setText(String.valueOf(amountList.get(2)));
                                        leftDrawableBtn4.setText(String.valueOf(amountList.get(3)));
                                        leftDrawableBtn5.setText(String.valueOf(amountList.get(4)));
                                    }
                                }
                            }
                        } else {
                            // A non-zero status shows the server's data as a toast, while a
                            // request error below is only logged.
                            ToastUtils.show(investmentWrapperBean.getData().toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(TAG, throwable.toString());
                    }
                });
    }

    private static final String TAG = "InvestmentFixedAmountDi";

    private void investFixedAmount(int amount) {
        // The first balance entry is parsed as a double, with 0.0 given as the default, then
        // compared with the preset.
        Double overplusAmount = ClipboardUtils.parseDouble(CommonInvestmentUtils.getInstance().getInvestmentInfo().getBalances().get(0), 0.0);
        // Equal amounts pass: with a balance of 50.0, choosing 50 continues, while choosing 80
        // shows a toast and keeps this dialog open.
        if (Double.valueOf(amount).compareTo(overplusAmount) <= 0) {
            // The amount is stored as text in the shared info before dialog 1 is requested, so
            // that dialog can read it.
            CommonInvestmentUtils.getInstance().getInvestmentInfo().setInputAmount(String.valueOf(amount));
            CommonInvestmentUtils.getInstance().showDialog(1, getActivity());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.show("当前账户余额不足");
        }
    }

    private void selectCustomAmount() {
        // The custom option skips amountList and the balance check and hands over to dialog 4.
        CommonInvestmentUtils.getInstance().showDialog(4, getActivity());
        dismissAllowingStateLoss();
    }

    private String formatDuration(long duration) {
        long oneDayTime = 24 * 60 * 60 * 1000;
        long oneHourTime = 60 * 60 * 1000;
        long oneMinTime = 60 * 1000;
        long oneSecTime = 1000;
        return duration % oneDayTime / oneHourTime + "时"
                + duration % oneHourTime / oneMinTime + "分"
                + duration % oneMinTime / oneSecTime + "秒";
    }
}
