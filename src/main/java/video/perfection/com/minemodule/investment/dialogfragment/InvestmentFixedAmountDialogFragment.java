/*
 * Offers five fixed investment amounts plus a recharge option, shown with the current total and a
 * balance figure from the InvestmentManager's shared investment info. Default amounts are filled
 * in at creation, and a request keyed by the user id can replace them with exactly five server
 * values. Choosing an amount checks it against the first balance entry, writes it into the shared
 * info and moves on to the next dialog. Recharge and the rule link leave this dialog through
 * InvestmentManager and PageRouter.
 */
package video.perfection.com.minemodule.investment.dialogfragment;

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
import com.kg.v1.download.util.NumberUtils;
import lab.com.commonview.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.model.DefaultAmountData;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.MinenUrlConfigBean;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.investment.manager.InvestmentDialogBuilder;
import video.perfection.com.minemodule.investment.manager.InvestmentManager;
import video.perfection.com.minemodule.investment.view.LeftDrawableButton;
import video.perfection.com.minemodule.investment.view.LeftDrawableTextView;

/**
 * 固定投资金额选择框
 */
public class InvestmentFixedAmountDialogFragment extends BaseInvestmentDialogFragment {
    private static final String LOG_TAG = "InvestmentFixedAmountDi";
    @BindView(R.id.left_drawable_btn1)
    LeftDrawableButton leftDrawableBtn1;
    @BindView(R.id.left_drawable_btn4)
    LeftDrawableButton leftDrawableBtn4;
    @BindView(R.id.left_drawable_btn2)
    LeftDrawableButton leftDrawableBtn2;
    @BindView(R.id.left_drawable_btn5)
    LeftDrawableButton leftDrawableBtn5;
    @BindView(R.id.left_drawable_btn3)
    LeftDrawableButton leftDrawableBtn3;
    @BindView(R.id.left_drawable_btn6)
    LeftDrawableButton leftDrawableBtn6;
    @BindView(R.id.left_drawable_now_amount_tv)
    LeftDrawableTextView leftDrawableNowAmountTv;
    @BindView(R.id.total_amount_tv)
    TextView totalAmountTv;
    @BindView(R.id.know_rule_tv)
    TextView knowRuleTv;

    private View rootView;
    /**
     * Always five entries, read by index 0 to 4 in the click handlers. It holds the defaults until
     * a valid server list replaces it whole.
     */
    private List<Integer> amountList;
    /**
     * The default-amount request, which is started in onCreate and therefore disposed in onDestroy
     * rather than with the view.
     */
    private Disposable amountDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The defaults are 5, 20, 50, 80 and 100. They are set before the request starts, so
        // buttons 1 to 5 work even if the request fails or never returns.
        amountList = new ArrayList<>();
        amountList.add(5);
        amountList.add(20);
        amountList.add(50);
        amountList.add(80);
        amountList.add(100);
        loadFixedAmounts(UserSession.getInstance().getUserId());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(video.perfection.com.minemodule.R.layout.investment_fixed_amount_dialog_fragment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The total amount and index 1 of the balance list are shown once when the view is
        // created. Unlike the password dialog, they are not refreshed on resume.
        totalAmountTv.setText(InvestmentManager.getInstance().getInvestmentInfo().getTotalAmount());
        leftDrawableNowAmountTv.setText(InvestmentManager.getInstance().getInvestmentInfo().getBalanceList().get(1));
    }

    @Override
    public boolean isOutsideTouchEnabled() {
        return false;
    }

    @Override
    public void showInvestmentTipDialog() {
        // Header with a back button that only closes this dialog. Its left text is HTML-rendered,
        // with the target user's name wrapped in a font tag colored #9999A1.
        InvestmentDialogBuilder builder = new InvestmentDialogBuilder<>(rootView);
        String tipHtml = "投资给 <font color='#9999A1'>"
                + InvestmentManager.getInstance().getInvestmentInfo().getTargetUserName() + "</font>";
        builder.setShowHeader(true)
                .setShowBackButton(true)
                .setLeftText(Html.fromHtml(tipHtml))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                }).build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The null check covers onDestroy running without a stored disposable.
        if (amountDisposable != null) {
            amountDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Buttons 1 to 5 map to amountList indices 0 to 4. After a server update, button 3 invests
     * whatever value is now at index 2.
     */
    @OnClick(R.id.left_drawable_btn1)
    public void onLeftDrawableBtn1Clicked() {
        investFixedAmount(amountList.get(0));
    }

    @OnClick(R.id.left_drawable_btn2)
    public void onLeftDrawableBtn2Clicked() {
        investFixedAmount(amountList.get(1));
    }

    @OnClick(R.id.left_drawable_btn3)
    public void onLeftDrawableBtn3Clicked() {
        investFixedAmount(amountList.get(2));
    }

    @OnClick(R.id.left_drawable_btn4)
    public void onLeftDrawableBtn4Clicked() {
        investFixedAmount(amountList.get(3));
    }

    @OnClick(R.id.left_drawable_btn5)
    public void onLeftDrawableBtn5Clicked() {
        investFixedAmount(amountList.get(4));
    }

    /**
     * Button 6 is not an amount: it leads to recharge.
     */
    @OnClick(R.id.left_drawable_btn6)
    public void onLeftDrawableBtn6Clicked() {
        openRecharge();
    }

    @OnClick(R.id.know_rule_tv)
    public void onKnowRuleTvClicked() {
        Bundle bundle = new Bundle();
        // The help URL template from MinenUrlConfigBean is formatted with the single argument 0.
        // The page is opened with code 17, not full screen and with a back button.
        bundle.putString("webUrl", String.format(MinenUrlConfigBean.getInstance().getMININ_HELP_URL(), 0));
        bundle.putBoolean("full_screen", false);
        bundle.putBoolean("show_back", true);
        PageRouter.getInstance().openPage(getActivity(), 17, bundle);
    }

    /**
     * Loads the user's default amounts and, when valid, updates both amountList and the labels on
     * buttons 1 to 5. Any other outcome keeps the current list.
     */
    public void loadFixedAmounts(String userId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", userId);
        amountDisposable = ApiServiceManager.getInstance().getStatService().getDefaultAmount(jsonObject).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InvestmentWrapperBean<Object>>() {
                    @Override
                    public void accept(InvestmentWrapperBean<Object> t) throws Exception {
                        if (t.getError_status() == 0) {
                            // A null data value or an empty string counts as nothing to apply,
                            // even when the status is 0.
                            if (null != t.getData() && !"".equals(t.getData())) {
                                Gson gson = new GsonBuilder().d().g().create();
                                // The untyped data is written back to JSON and parsed again so
                                // that it maps onto DefaultAmountData.
                                String jsonData = gson.toJson(t.getData());
                                DefaultAmountData defaultAmountData = gson.fromJson(jsonData, DefaultAmountData.class);
                                // Only a list of exactly five values is used. With four or six
                                // values, for example, the old amounts and labels stay, because
                                // the handlers read fixed indices 0 to 4.
                                if (null != defaultAmountData.getInvestAmount().getAmountList() && 5 == defaultAmountData.getInvestAmount().getAmountList().size()) {
                                    amountList = defaultAmountData.getInvestAmount().getAmountList();
                                    leftDrawableBtn1.setText(String.valueOf(amountList.get(0)));
                                    leftDrawableBtn2.setText(String.valueOf(amountList.get(1)));
                                    leftDrawableBtn3.setText(String.valueOf(amountList.get(2)));
                                    leftDrawableBtn4.setText(String.valueOf(amountList.get(3)));
                                    leftDrawableBtn5.setText(String.valueOf(amountList.get(4)));
                                }
                            }
                        } else {
                            // A non-zero status toasts the server's data text and keeps the
                            // current amounts.
                            ToastUtils.show(t.getData().toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors are only logged, and the defaults stay in use.
                        Logger.e(LOG_TAG, throwable.toString());
                    }
                });
    }

    /**
     * Compares the chosen amount with index 0 of the balance list, parsed through
     * NumberUtils.parseDouble with 0D passed as its fallback. With balance "30.5", 20 passes and
     * is stored as "20", dialog code 1 is shown and this one closes. 50 fails and only shows a
     * toast. If the balance falls back to 0, every positive amount is refused.
     */
    private void investFixedAmount(int amount) {
        Double balance = NumberUtils.parseDouble(InvestmentManager.getInstance().getInvestmentInfo().getBalanceList().get(0), 0D);
        // The comparison is inclusive, so an amount equal to the balance is accepted.
        if (Double.valueOf(amount).compareTo(balance) <= 0) {
            InvestmentManager.getInstance().getInvestmentInfo().setAmount(String.valueOf(amount));
            InvestmentManager.getInstance().showDialog(getActivity(), 1);
            closeDialog();
        } else {
            //余额不足
            ToastUtils.show("当前账户余额不足");
        }
    }

    private void openRecharge() {
        // Asks InvestmentManager for dialog code 4 and then closes this one. Code meanings are
        // defined in InvestmentManager.
        InvestmentManager.getInstance().showDialog(getActivity(), 4);
        closeDialog();
    }

    private String formatMillis(long millis) {
        StringBuilder sb = new StringBuilder();
        long day = millis % (24 * 60 * 60 * 1000);

        sb.append(day / (60 * 60 * 1000)).append("时");
        sb.append(millis % (60 * 60 * 1000) / (60 * 1000)).append("分");
        sb.append(millis % (60 * 1000) / 1000).append("秒");

        return sb.toString();
    }
}
