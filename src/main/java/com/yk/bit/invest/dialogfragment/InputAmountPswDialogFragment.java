/*
 * Shows a six-digit password pad over the investment flow and acts on it in one of two modes,
 * chosen in onViewCreated from the shared investment info held by CommonInvestmentUtils. When that
 * info carries a bound amount, confirming hands the password to EventBus subscribers as a
 * StringHolder and closes the dialog. Otherwise, confirming sends an invest request built from the
 * session user, the target user and the entered amount, then reports the outcome as an
 * InvestmentEvent. Earlier steps must fill the shared info before this dialog opens, and it is
 * reset when this dialog's view is destroyed, whatever the outcome.
 */
package com.yk.bit.invest.dialogfragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.yk.R;
import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;
import com.yk.bit.bridge.StringHolder;
import com.yk.bit.invest.common.CommonInvestmentUtils;
import com.yk.bit.invest.common.TitleBar;
import com.yk.bit.invest.view.PswEditText;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.AutoWidthHeightDialogFragment;
import video.perfection.com.commonbusiness.event.InvestmentEvent;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;

public class InputAmountPswDialogFragment extends AutoWidthHeightDialogFragment {

    @BindView(R.id.j7)
    TextView nowInputAmountTv;
    @BindView(R.id.j9)
    TextView nowOverplusAmountTv;
    @BindView(R.id.j_)
    PswEditText inputPswEt;
    @BindView(R.id.ja)
    Button confirmPswBtn;
    @BindView(R.id.j6)
    TextView tvTagTitle;
    @BindView(R.id.j8)
    LinearLayout llOverplusAmountContent;

    /**
     * Inflated root, kept so the title bar can be bound to it and the keyboard hidden from it on
     * teardown.
     */
    private View rootView;

    /**
     * Bound amount read in onViewCreated. A non-empty value switches the dialog into bound mode,
     * which changes both the layout shown and what the confirm button does.
     */
    private String boundAmount = "";

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(com.yk.bit.walletcomponent.R.layout.input_amount_psw_dialog_fragment, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard comes back each time the dialog returns to the
        // foreground.
        showKeyboard(inputPswEt);
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        // Touching outside does not close the dialog; it is closed through the title bar icons or
        // after a confirmed action.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputPswEt.setShowPassword(false);
        boundAmount = CommonInvestmentUtils.getInstance().getInvestmentInfo().getBoundAmount();
        // Bound mode hides the remaining-balance row, replaces the heading with a fixed label and
        // shows the bound amount instead of the entered amount.
        if (!boundAmount.equals("")) {
            llOverplusAmountContent.setVisibility(View.GONE);
            tvTagTitle.setText("绑定糖果");
            nowInputAmountTv.setText(boundAmount);
        } else {
            // Normal mode shows the amount chosen earlier and the second entry of the balances
            // list as the remaining balance. getBalances must hold at least two entries or get(1)
            // throws.
            nowInputAmountTv.setText(CommonInvestmentUtils.getInstance().getInvestmentInfo().getInputAmount());
            nowOverplusAmountTv.setText(CommonInvestmentUtils.getInstance().getInvestmentInfo().getBalances().get(1));
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while the root view is still attached, before the base class
        // tears the view down.
        hideKeyboard(rootView);
        super.onDestroyView();

        // Clears the shared investment info each time this view is destroyed, on success, failure
        // or cancel alike. Anything that needs those values must read them before this dialog
        // closes.
        CommonInvestmentUtils.getInstance().resetInvestmentInfo();
    }

    @Override
    public void afterViewCreated() {
        new TitleBar<>(rootView)
                .setLeftIconVisible(true)
                .setMiddleTextVisible(true)
                .setRightTextVisible(true)
                .setRightTextContent(getString(com.yk.bit.walletcomponent.R.string.yk_reset_psw))
                .setMiddleTextContent(getString(com.yk.bit.walletcomponent.R.string.yk_input_investment_psw))
                .setRightTextListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset-password link: asks CommonInvestmentUtils for dialog 2 and closes
                        // this one, which also triggers the reset in onDestroyView.
                        CommonInvestmentUtils.getInstance().showDialog(2, getActivity());
                        dismissAllowingStateLoss();
                    }
                })
                .setLeftIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                })
                .bind();
    }

    @OnClick(R.id.j_)
    public void onInputPswEtClicked() {
    }

    @OnClick(R.id.ja)
    public void onConfirmPswBtnClicked() {
        // An empty bound amount means a real investment request. Otherwise the password is only
        // checked for length and passed on locally, with no network call.
        if (boundAmount.equals("")) {
            submitInvestment();
        } else {
            // Exactly six characters are required; five digits, for example, leave the dialog open
            // and show the confirm-your-password toast.
            if (6 == inputPswEt.getText().length()) {
                hideKeyboard(inputPswEt);
                // Subscribers of StringHolder receive the raw password text; this dialog does not
                // verify it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new StringHolder(inputPswEt.getText().toString()));
                dismissAllowingStateLoss();
            } else {
                ToastUtils.show(getString(com.yk.bit.walletcomponent.R.string.yk_confirm_your_psw));
            }
        }
    }

    private static final String TAG = "InputAmountPswDialogFra";

    private void submitInvestment() {
        if (6 == inputPswEt.getText().length()) {
            JsonObject params = new JsonObject();
            // The request body carries the session user id and name, the target user id and amount
            // from the shared info, and the entered password.
            params.addProperty("user_id", UserSession.getInstance().getUserId());
            params.addProperty("name", UserSession.getInstance().getUserInfo().getUser().getUserName());
            params.addProperty("target_user_id", CommonInvestmentUtils.getInstance().getInvestmentInfo().getTargetUserId());
            params.addProperty("amount", CommonInvestmentUtils.getInstance().getInvestmentInfo().getInputAmount());
            params.addProperty("password", inputPswEt.getText().toString());
            // The subscription is handed to the base class through addDisposable.
            super.addDisposable(ApiServiceManager.getInstance().getStatService().invest(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<InvestmentWrapperBean>() {
                        @Override
                        public void accept(InvestmentWrapperBean investmentWrapperBean) throws Exception {
                            // An error_status of 0 is success: the keyboard is hidden, the
                            // server's data is shown as a toast, a successful InvestmentEvent for
                            // the target user is posted and the dialog closes.
                            if (investmentWrapperBean.getError_status() == 0) {
                                hideKeyboard(inputPswEt);
                                ToastUtils.show(investmentWrapperBean.getData().toString());
                                org.greenrobot.eventbus.EventBus.getDefault().post(new InvestmentEvent(true,
                                        CommonInvestmentUtils.getInstance().getInvestmentInfo().getTargetUserId()));
                                dismissAllowingStateLoss();

                            } else {
                                // On a non-zero status the server's message is shown and a failed
                                // event is posted, but the dialog stays open so the password can
                                // be entered and confirmed again.
                                ToastUtils.show(investmentWrapperBean.getData().toString());
                                org.greenrobot.eventbus.EventBus.getDefault().post(new InvestmentEvent(false,
                                        CommonInvestmentUtils.getInstance().getInvestmentInfo().getTargetUserId()));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A request error is only logged and reported as a failed
                            // InvestmentEvent; the user sees no toast and the dialog stays open.
                            Logger.e(TAG, throwable.toString());
                            org.greenrobot.eventbus.EventBus.getDefault().post(new InvestmentEvent(false,
                                    CommonInvestmentUtils.getInstance().getInvestmentInfo().getTargetUserId()));
                        }
                    }));
        } else {
            ToastUtils.show(getString(com.yk.bit.walletcomponent.R.string.yk_confirm_your_psw));
        }
    }
}
