/*
 * Resets the asset password in two steps. The user first requests a verification code for a phone
 * number, then submits that code with a new six-character password. A CountDownTimer is built once
 * in onResume but started only after the server accepts the code request. The timer drives the
 * send button's label and clickability through a weak reference that is renewed on each resume.
 * Each request goes through the shared stat service on RxSchedulers' schedulers and is registered
 * with the base class's disposables, and onDestroyView cancels the timer.
 */
package com.yk.bit.invest.dialogfragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.yk.R;
import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;
import com.yk.bit.invest.common.TitleBar;
import com.yk.bit.invest.view.PswEditText;

import java.lang.ref.WeakReference;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.AutoWidthHeightDialogFragment;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * 重置资产密码
 */
public class ResetAmountPswDialogFragment extends AutoWidthHeightDialogFragment {

    private final static String LOG_TAG = "ResetAmountPswDialogFra";
    private View rootView;

    @BindView(R.id.getui_headsup_banner)
    EditText phoneNumEdt;
    @BindView(R.id.getui_big_imageView_headsup2)
    TextView sendVerificationCodeTv;
    @BindView(R.id.getui_icon_headsup)
    EditText verificationCodeEdt;
    @BindView(R.id.j_)
    PswEditText inputPswEt;
    @BindView(R.id.getui_title_headsup)
    Button confirmNewPswBtn;
    /**
     * Null until the first onResume and created at most once per instance, so the success path of
     * the code request depends on onResume having run.
     */
    private CountDownTimer countDownTimer;
    /**
     * Lets the timer callbacks reach the send button without holding it strongly; it is replaced
     * on every resume so it points at the current view.
     */
    private WeakReference<TextView> sendVerificationCodeRef;

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(com.yk.bit.walletcomponent.R.layout.reset_amount_psw_dialog_fragment, null);
        return rootView;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void afterViewCreated() {
        TitleBar titleBar = new TitleBar<>(rootView);
        titleBar.setLeftIconVisible(true).setMiddleTextVisible(true)
                .setMiddleTextContent(getString(com.yk.bit.walletcomponent.R.string.yk_reset_amount_psw)).setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        }).bind();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the keyboard on the phone field each time the dialog returns to the foreground.
        showKeyboard(phoneNumEdt);
        sendVerificationCodeRef = new WeakReference<>(sendVerificationCodeTv);
        // On later resumes only the weak reference is renewed, and the existing timer, running or
        // idle, is reused.
        if (countDownTimer != null) {
            return;
        }
        // 60 秒倒计时，每秒刷新一次重发按钮
        countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If the button has been released, the timer cancels itself rather than ticking
                // on.
                if (sendVerificationCodeRef.get() == null && this != null) {
                    cancel();
                } else if (sendVerificationCodeRef.get() != null) {
                    // Integer division floors the remaining time, so 59800 ms shows 59. The button
                    // also stays unclickable until onFinish.
                    sendVerificationCodeRef.get().setText(millisUntilFinished / 1000 + "秒后可重发");
                    sendVerificationCodeRef.get().setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (sendVerificationCodeRef.get() == null && this != null) {
                    cancel();
                } else if (sendVerificationCodeRef.get() != null) {
                    // When the 60 seconds run out, the button becomes clickable again and shows
                    // the resend label.
                    sendVerificationCodeRef.get().setClickable(true);
                    sendVerificationCodeRef.get().setText(com.yk.bit.walletcomponent.R.string.yk_resend_verification_code);
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        hideKeyboard(phoneNumEdt);
        super.onDestroyView();
        // Cancelling here stops ticks from touching the send button after its view is gone; the
        // field keeps the instance.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick(R.id.getui_headsup_banner)
    public void onPhoneNumEdtClicked() {
    }

    @OnClick(R.id.getui_big_imageView_headsup2)
    public void onSendVerificationCodeTvClicked() {
        // The phone number is sent untrimmed and unchecked, so an empty field still issues a
        // request.
        sendVerificationCode(phoneNumEdt.getText().toString());
    }

    @OnClick(R.id.getui_icon_headsup)
    public void onVerificationCodeEdtClicked() {
    }

    @OnClick(R.id.j_)
    public void onInputPswEtClicked() {
    }

    @OnClick(R.id.getui_title_headsup)
    public void onConfirmNewPswBtnClicked() {
        // Both values are trimmed. resetPassword checks only the password's length, and the code
        // is sent as entered.
        resetPassword(verificationCodeEdt.getText().toString().trim(), inputPswEt.getText().toString().trim());
    }

    private void sendVerificationCode(String phoneNum) {
        JsonObject json = new JsonObject();
        // The request body holds the session's user_id plus the phone number as typed.
        json.addProperty("user_id", UserSession.getInstance().getUserId());
        json.addProperty("phone_number", phoneNum);
        super.addDisposable(ApiServiceManager.getInstance().getStatService().requestVerificationCode(json).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<InvestmentWrapperBean<String>>() {
            @Override
            public void accept(InvestmentWrapperBean<String> investmentWrapperBean) throws Exception {
                // An error_status of 0 means success, and only then does the countdown start. A
                // rejected request leaves the button clickable and shows the server's data text as
                // a toast.
                if (investmentWrapperBean.getError_status() == 0) {
                    countDownTimer.start();
                } else {
                    ToastUtils.show(investmentWrapperBean.getData().toString());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Transport or parsing failures are only logged: no toast is shown and the button
                // stays enabled.
                Logger.e(LOG_TAG, throwable.toString());
            }
        }));
    }

    /**
     * 重置密码
     */
    private void resetPassword(String verificationCode, String setedPsw) {
        // The password must be exactly six characters after trimming. "123456" is sent, while
        // "12345" or "1234567" shows the confirm-password hint.
        if (6 == setedPsw.length()) {
            JsonObject json = new JsonObject();
            json.addProperty("user_id", UserSession.getInstance().getUserId());
            json.addProperty("verify_code", verificationCode);
            // Uses the same setAssetPassword endpoint as the set-password dialog, with verify_code
            // sent alongside user_id and the new password.
            json.addProperty("asset_pwd", setedPsw);
            super.addDisposable(ApiServiceManager.getInstance().getStatService().setAssetPassword(json).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<InvestmentWrapperBean<String>>() {
                @Override
                public void accept(InvestmentWrapperBean<String> investmentWrapperBean) throws Exception {
                    // On success the server's message is shown and the dialog closes. Any other
                    // status shows the message and leaves the dialog open for another try.
                    if (investmentWrapperBean.getError_status() == 0) {
                        ToastUtils.show(investmentWrapperBean.getData().toString());
                        dismissAllowingStateLoss();
                    } else {
                        ToastUtils.show(investmentWrapperBean.getData().toString());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(LOG_TAG, throwable.toString());

                }
            }));
        } else {
            ToastUtils.show(getString(com.yk.bit.walletcomponent.R.string.yk_confirm_your_psw));
        }
    }
}
