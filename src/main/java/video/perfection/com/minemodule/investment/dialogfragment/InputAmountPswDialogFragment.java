/*
 * Shows the amount being invested and one of the stored balance values, reads a 6-character
 * password, and sends the investment request. All figures and the target user come from the shared
 * investment info held by the InvestmentManager singleton, which another step fills in before this
 * dialog opens. On confirm, the password and the shared info are posted as JSON through the stat
 * service, and the outcome is reported as an InvestmentResultEvent on the default EventBus.
 * Tearing down the view hides the keyboard and clears the manager's state, so the shared info does
 * not outlive this dialog.
 */
package video.perfection.com.minemodule.investment.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.yk.R;
import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.event.InvestmentResultEvent;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.investment.manager.InvestmentDialogBuilder;
import video.perfection.com.minemodule.investment.manager.InvestmentManager;
import video.perfection.com.minemodule.investment.view.PswEditText;

public class InputAmountPswDialogFragment extends BaseInvestmentDialogFragment {
    /**
     * Tag used only when the invest request fails with an error.
     */
    private static final String LOG_TAG = "InputAmountPswDialogFra";

    @BindView(R.id.now_input_amount_tv)
    TextView nowInputAmountTv;
    @BindView(R.id.now_overplus_amount_tv)
    TextView nowOverplusAmountTv;
    @BindView(R.id.input_psw_et)
    PswEditText inputPswEt;
    @BindView(R.id.confirm_psw_btn)
    Button confirmPswBtn;

    /**
     * Kept after inflation because the tip-dialog builder is attached to it and onDestroyView
     * hides the soft keyboard through it.
     */
    private View rootView;

    @Override
    public View onCreateContentView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(video.perfection.com.minemodule.R.layout.input_amount_psw_dialog_fragment, null);
        return rootView;
    }

    /**
     * Refreshes both amount labels on every resume, so edits to the shared info made while paused
     * appear here. Index 1 of the balance list must exist or get(1) throws. The password field is
     * masked before the keyboard is requested for it.
     */
    @Override
    public void onResume() {
        nowInputAmountTv.setText(InvestmentManager.getInstance().getInvestmentInfo().getAmount());
        nowOverplusAmountTv.setText(InvestmentManager.getInstance().getInvestmentInfo().getBalanceList().get(1));
        inputPswEt.setPasswordVisible(false);
        super.onResume();
        showSoftKeyboard(inputPswEt);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean isOutsideTouchEnabled() {
        return false;
    }

    /**
     * Clearing InvestmentManager state here means reopening the flow starts from empty info,
     * whatever way the dialog was closed.
     */
    @Override
    public void onDestroyView() {
        hideSoftKeyboard(rootView);
        super.onDestroyView();
        //清空用户当前的操作状态
        InvestmentManager.getInstance().clearState();
    }

    @Override
    public void showInvestmentTipDialog() {
        // Builds the title bar with a close button and a left text (string mine_reset_psw). Both
        // listeners close this dialog, and the left text first asks InvestmentManager for the
        // dialog with code 2.
        new InvestmentDialogBuilder<>(rootView).setShowLeftText(true).setShowTitle(true).setShowCloseButton(true)
                .setLeftText(getString(video.perfection.com.minemodule.R.string.mine_reset_psw))
                .setTitle(getString(video.perfection.com.minemodule.R.string.mine_input_investment_psw))
                .setLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InvestmentManager.getInstance().showDialog(getActivity(), 2);
                        closeDialog();
                    }
                }).setCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                }).build();
    }

    @OnClick(R.id.input_psw_et)
    public void onInputPswEtClicked() {
    }

    @OnClick(R.id.confirm_psw_btn)
    public void onConfirmPswBtnClicked() {
        submitInvestment();
    }

    private void submitInvestment() {
        // The password must be exactly 6 characters: "12345" or "1234567" only shows a toast, and
        // no request is sent.
        if (6 != inputPswEt.getText().length()) {
            //输入的密码请达到6位
            ToastUtils.show(getString(video.perfection.com.minemodule.R.string.mine_confirm_your_psw));
        } else {
            // Payload fields come from the session (user id and user name), the shared investment
            // info (target user id and amount) and the typed password.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", UserSession.getInstance().getUserId());
            jsonObject.addProperty("name", UserSession.getInstance().getUserInfo().getUser().getUserName());
            jsonObject.addProperty("target_user_id", InvestmentManager.getInstance().getInvestmentInfo().getTargetUserId());
            jsonObject.addProperty("amount", InvestmentManager.getInstance().getInvestmentInfo().getAmount());
            jsonObject.addProperty("password", inputPswEt.getText().toString());
            // The subscription is handed to the base class through addDisposable. The result is
            // delivered on the scheduler chosen by RxSchedulers.applySchedulers.
            super.addDisposable(ApiServiceManager.getInstance().getStatService().invest(jsonObject)
                    .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<InvestmentWrapperBean<String>>() {
                        @Override
                        public void accept(InvestmentWrapperBean<String> t) throws Exception {
                            // An error_status of 0 means success: the keyboard is hidden, the
                            // server's data text is toasted, the dialog is closed and a true
                            // result is posted with the target user id.
                            if (t.getError_status() == 0) {
                                hideSoftKeyboard((View) inputPswEt);
                                //交易成功
                                ToastUtils.show(t.getData().toString());
                                closeDialog();
                                EventBus.getDefault().d(new InvestmentResultEvent(true,
                                        InvestmentManager.getInstance().getInvestmentInfo().getTargetUserId()));
                            } else {
                                //交易失败
                                ToastUtils.show(t.getData().toString());
                                // Any non-zero status toasts the server's data text and posts a
                                // false result, but leaves the dialog open so the password can be
                                // retried.
                                EventBus.getDefault().d(new InvestmentResultEvent(false,
                                        InvestmentManager.getInstance().getInvestmentInfo().getTargetUserId()));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A transport or parsing error is only logged and reported as a false
                            // result. No toast is shown, so listeners of InvestmentResultEvent are
                            // responsible for telling the user.
                            Logger.e(LOG_TAG, throwable.toString());
                            EventBus.getDefault().d(new InvestmentResultEvent(false,
                                    InvestmentManager.getInstance().getInvestmentInfo().getTargetUserId()));
                        }
                    }));
        }
    }
}
