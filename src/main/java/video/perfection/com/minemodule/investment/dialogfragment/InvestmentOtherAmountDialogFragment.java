/*
 * Lets the user type a custom investment amount in a non-full-screen dialog, check it, and pass it
 * on to the next investment dialog. The header is built on the inflated root view and shows the
 * receiver name from InvestmentManager's shared invest info, a help link and a close button.
 * Confirm runs the typed text through a format check and then a balance check. Only when both pass
 * is the amount stored on the shared invest info, dialog 1 shown and this dialog dismissed. The
 * fixed-amount link shows dialog 3 instead and dismisses this dialog.
 */
package video.perfection.com.minemodule.investment.dialogfragment;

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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import video.library.base.common.utils.NumberUtils;
import video.perfection.com.commonbusiness.model.MinenUrlConfigBean;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.minemodule.investment.manager.InvestmentDialogBuilder;
import video.perfection.com.minemodule.investment.manager.InvestmentManager;

/**
 * 其他金额
 */

public class InvestmentOtherAmountDialogFragment extends BaseInvestmentDialogFragment {

    @BindView(R.id.other_amount_et)
    EditText otherAmountEt;

    @BindView(R.id.to_fix_amount_tv)
    TextView toFixAmountTv;

    @BindView(R.id.confirm_amount_btn)
    Button confirmAmountBtn;

    private View rootView;

    public InvestmentOtherAmountDialogFragment() {
    }

    @Override
    public View createView() {
        // Kept in rootView so setupDialog can build the header on the same view tree.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.investment_other_amount_dialog_fragment, null);
        return rootView;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void setupDialog() {
        InvestmentDialogBuilder mDialogBuilder = new InvestmentDialogBuilder<>(rootView);
        // The receiver name is wrapped in a grey font tag, so Html.fromHtml renders it in a second
        // colour after the plain prefix.
        String title = "投资给 " + "<font color='#9999A1'>" + InvestmentManager.getInstance().getInvestInfo().getReceiverName() + "</font>";
        mDialogBuilder.showClose(true).showHtmlTitle(true).showHelp(true)//
                .setHtmlTitle(Html.fromHtml(title)).setOnHelpClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The help URL is a format template, and 0 fills its first placeholder.
                b.putString("webUrl", String.format(MinenUrlConfigBean.getInstance().getMININ_HELP_URL(), 0));
                b.putBoolean("full_screen", false);
                b.putBoolean("show_back", true);
                PageRouter.getInstance().openPage(getActivity(), 17, b);
            }
        }).setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvestmentOtherAmountDialogFragment.this.dismissDialog();
            }
        }).build();
    }


    /**
     * Does nothing, but it gives the binding a handler, so the field still gets a click listener.
     */
    @OnClick(R.id.other_amount_et)
    public void onOtherAmountEtClicked() {

    }

    @OnClick(R.id.to_fix_amount_tv)
    public void onToFixAmountTvClicked() {
        openFixAmountPage();
    }

    @OnClick(R.id.confirm_amount_btn)
    public void onConfirmAmountBtnClicked() {
        submitAmount(otherAmountEt.getText().toString());
    }

    private void submitAmount(String amount) {
        if (isValidAmount(amount)) {
            Double inputAmount = NumberUtils.parseDouble(amount, 0.0);
            Double balance = NumberUtils.parseDouble(InvestmentManager.getInstance().getInvestInfo().getBalances().get(0), 0.0);
            // The input must not exceed the first entry of the balances list. With balance "50",
            // input "50" gives compareTo 0 and is accepted, while "50.01" gets the low-balance
            // toast.
            if (inputAmount.compareTo(balance) <= 0) {

                // The validated string is stored as typed, before dialog 1 is requested and this
                // dialog is dismissed.
                InvestmentManager.getInstance().getInvestInfo().setAmount(amount);

                InvestmentManager.getInstance().showDialog(getActivity(), 1);

                dismissDialog();
            } else {
                ToastUtils.show("当前账户余额不足");
            }
        } else {
            ToastUtils.show(getString(R.string.mine_input_right_amount));
        }
    }

    private void openFixAmountPage() {
        InvestmentManager.getInstance().showDialog(getActivity(), 3);
        dismissDialog();
    }

    /**
     * 合法的输入
     */
    private static boolean isValidAmount(String amount) {
        // Accepts only a positive number with no leading zero: "12", "12.5", "10.0" and "0.05"
        // match, while "0", "0.00", "012", "12.", ".5" and "" do not. The lookahead rejects a zero
        // integer part followed only by zeros.
        Pattern pattern = Pattern.compile("^(?:[1-9][0-9]*\\.[0-9]+|0\\.(?!0+$)[0-9]+|[1-9]+\\d*)$");
        Matcher matcher = pattern.matcher(amount);
        return matcher.matches();
    }

}
