/*
 * Lets the user type a custom investment amount, checks its format and compares it with the first
 * entry of the shared investment info's balances. The title bar is wired in afterViewCreated, and
 * the click handlers feed either submitAmount or selectBalanceOption. An accepted amount is stored
 * on the investment info held by CommonInvestmentUtils. The dialog then calls that utility's
 * showDialog with 1, or with 3 for the balance option, and dismisses itself.
 */
package com.yk.bit.invest.dialogfragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.yk.R;
import lab.com.commonview.toast.ToastUtils;
import com.yk.bit.invest.common.CommonInvestmentUtils;
import com.yk.bit.invest.common.TitleBar;

import java.util.regex.Pattern;

import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.base.AutoWidthHeightDialogFragment;
import video.perfection.com.commonbusiness.model.MinenUrlConfigBean;
import video.perfection.com.commonbusiness.ui.PageRouter;

/**
 * 投资其他金额输入
 */
public class InvestmentOtherAmountDialogFragment extends AutoWidthHeightDialogFragment {


    /**
     * Set in getContentView so afterViewCreated can build the TitleBar from the same inflated
     * root.
     */
    private View rootView;

    @BindView(R.id.jm)
    EditText otherAmountEt;
    @BindView(R.id.jn)
    TextView toFixAmountTv;
    @BindView(R.id.jo)
    Button confirmAmountBtn;

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(com.yk.bit.walletcomponent.R.layout.investment_other_amount_dialog_fragment, null);
        return rootView;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    @Override
    public void afterViewCreated() {
        TitleBar titleBar = new TitleBar<>(rootView);
        // Builds an HTML string so that only the target user's name is drawn in grey after the
        // label; Html.fromHtml below turns it into styled text.
        String infoStr = "投资给 " + "<font color='#9999A1'>" + CommonInvestmentUtils.getInstance().getInvestmentInfo().getTargetUserName() + "</font>";
        titleBar.setRightIconVisible(true).setLeftTextVisible(true).setSpecialLeftIconVisible(true)
                .setLeftTextContent(Html.fromHtml(infoStr)).setSpecialLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The help URL is used as a format string, filled with 0, and passed under the
                // webUrl key.
                bundle.putString("webUrl", String.format(MinenUrlConfigBean.getInstance().getMININ_HELP_URL(), 0));
                bundle.putBoolean("full_screen", false);
                bundle.putBoolean("show_back", true);
                PageRouter.getInstance().openPage(getActivity(), 17, bundle);
            }
        }).setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        }).bind();

    }

    @OnClick(R.id.jm)
    public void onOtherAmountEtClicked() {
    }

    @OnClick(R.id.jn)
    public void onToFixAmountTvClicked() {
        selectBalanceOption();
    }

    @OnClick(R.id.jo)
    public void onConfirmAmountBtnClicked() {
        // The raw text is passed without trimming, so a leading or trailing space makes
        // isValidAmount reject it.
        submitAmount(otherAmountEt.getText().toString());
    }

    private void submitAmount(String amount) {
        if (isValidAmount(amount)) {
            // Compares against the first balance entry, so getBalances() must not be empty.
            // Text that fails to parse falls back to 0.0. Equal values pass: "100" against
            // "100.00" is accepted.
            if (Double.valueOf(ClipboardUtils.parseDouble(amount, 0.0)).compareTo(Double.valueOf(ClipboardUtils.parseDouble(CommonInvestmentUtils.getInstance().getInvestmentInfo().getBalances().get(0), 0.0))) <= 0) {
                // Stores the text exactly as typed, for example "12.50", rather than the parsed
                // double, so the next dialog reads the user's own formatting.
                CommonInvestmentUtils.getInstance().getInvestmentInfo().setInputAmount(amount);
                CommonInvestmentUtils.getInstance().showDialog(1, getActivity());
                dismissAllowingStateLoss();
            } else {
                ToastUtils.show("当前账户余额不足");
            }
        } else {
            ToastUtils.show(getString(com.yk.bit.walletcomponent.R.string.yk_input_right_amount));
        }
    }

    /**
     * Reads no input; it only hands off to the shared utility's showDialog with 3 and closes this
     * dialog.
     */
    private void selectBalanceOption() {
        CommonInvestmentUtils.getInstance().showDialog(3, getActivity());
        dismissAllowingStateLoss();
    }

    /**
     * Accepts an unsigned positive number with no grouping and no leading zero. "100", "12.5" and
     * "0.05" pass, while "0", "0.00", "01", ".5", "5." and "" fail. The number of decimal places
     * is not capped.
     */
    private static boolean isValidAmount(String amount) {
        // The lookahead in the middle branch rejects "0." followed only by zeros, so "0.000" fails
        // and "0.010" passes. The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("^(?:[1-9][0-9]*\\.[0-9]+|0\\.(?!0+$)[0-9]+|[1-9]+\\d*)$");
        return pattern.matcher(amount).matches();
    }
}
