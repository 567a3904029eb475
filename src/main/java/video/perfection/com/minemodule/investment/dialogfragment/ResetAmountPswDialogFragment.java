/*
 * Resets the investment (asset) password in a non-full-screen dialog with a back button. The user
 * enters a phone number and asks for a verification code. When the server answers with a success
 * status, a 60-second countdown starts on the send link and disables it until the countdown ends.
 * Confirm sends the code and a six-character password to the same setAssetPassword endpoint the
 * set-password dialog uses, adding verify_code, and dismisses the dialog on success. Each
 * request's subscription goes to the base class through addDisposable, and the countdown is
 * cancelled when the view is destroyed.
 */
package video.perfection.com.minemodule.investment.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;

import java.lang.ref.WeakReference;

import video.library.base.common.log.LogUtils;
import video.library.base.common.utils.TimerSupperClass;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.investment.manager.InvestmentDialogBuilder;
import video.perfection.com.minemodule.investment.view.PswEditText;

/**
 * 重置密码
 */

public class ResetAmountPswDialogFragment extends BaseInvestmentDialogFragment {

    private final static String LOG_TAG = "ResetAmountPswDialogFra";
    @BindView(R.id.phone_num_edt)
    EditText phoneNumEdt;

    @BindView(R.id.send_verification_code_tv)
    TextView sendVerificationCodeTv;

    /**
     * Created anew in each onResume, started only after the server accepts a code request, and
     * cancelled in onDestroyView.
     */
    private TimerSupperClass timer;
    /**
     * The weak reference lets the countdown cancel itself instead of touching a send link that has
     * been collected.
     */
    private WeakReference<TextView> sendCodeTvRef;

    @BindView(R.id.verification_code_edt)
    EditText verificationCodeEdt;

    @BindView(R.id.input_psw_et)
    PswEditText inputPswEt;

    @BindView(R.id.confirm_new_psw_btn)
    Button confirmNewPswBtn;

    private View rootView;

    public ResetAmountPswDialogFragment() {
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.reset_amount_psw_dialog_fragment, null);
        return rootView;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setupDialog() {
        new InvestmentDialogBuilder<>(rootView).showBack(true)
                .showTitle(true).setTitle(getString(R.string.mine_reset_amount_psw))
                .setOnBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCurrentDialog().dismiss();

                    }
                }).build();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keyboard opens on the phone field each time the dialog resumes, and onDestroyView
        // hides it again.
        showSoftInput(phoneNumEdt);

        //初始化发送验证码
        sendCodeTvRef = new WeakReference<TextView>(sendVerificationCodeTv);
        // A total of 60000 ms with 1000 ms ticks gives about 60 updates of the remaining seconds.
        timer = new TimerSupperClass(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (sendCodeTvRef.get() == null) {
                    if (this != null) {
                        cancel();
                    }
                } else {
                    // Integer division shows whole seconds, so 59400 ms left shows 59. The link is
                    // set unclickable on every tick, so no new request can start during the
                    // countdown.
                    sendCodeTvRef.get().setText(millisUntilFinished / 1000 + "秒后可重发");
                    sendCodeTvRef.get().setClickable(false);
                }
            }

            @Override
            public void onFinish() {

                if (sendCodeTvRef.get() == null) {
                    if (this != null) {
                        cancel();
                    }
                } else {
                    // Made clickable again so the user can ask for another code.
                    sendCodeTvRef.get().setClickable(true);
                    sendCodeTvRef.get().setText(R.string.mine_resend_verification_code);
                }
            }
        };
    }

    @Override
    public void onDestroyView() {

        // The keyboard is hidden first, then the superclass runs, then the countdown is cancelled
        // so no further tick or finish callback updates the send link.
        hideSoftInput((View) phoneNumEdt);

        super.onDestroyView();

        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick(R.id.phone_num_edt)
    public void onPhoneNumEdtClicked() {

    }

    @OnClick(R.id.send_verification_code_tv)
    public void onSendVerificationCodeTvClicked() {
        sendVerificationCode(phoneNumEdt.getText().toString());
    }

    @OnClick(R.id.verification_code_edt)
    public void onVerificationCodeEdtClicked() {

    }

    @OnClick(R.id.input_psw_et)
    public void onInputPswEtClicked() {

    }

    @OnClick(R.id.confirm_new_psw_btn)
    public void onConfirmNewPswBtnClicked() {
        // Both inputs are trimmed, so surrounding spaces never count toward the six-character
        // password length.
        resetPassword(verificationCodeEdt.getText().toString().trim(), inputPswEt.getText().toString().trim());
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(String phoneNum) {

        // The request body carries the current user id and the phone number as typed.
        JsonObject params = new JsonObject();
        params.a("user_id", UserSession.getInstance().getUserId());
        params.a("phone_number", phoneNum);

        super.addDisposable(ApiServiceManager.getInstance()
                .getStatService().requestVerificationCode(params)
                .compose(RxSchedulers.applySchedulers())
                .b(new Consumer<InvestmentWrapperBean<String>>() {
                    @Override
                    public void a(InvestmentWrapperBean<String> stringData) throws Exception {

                        // Only error_status 0 starts the countdown. Any other status shows the
                        // server's data string as a toast and leaves the link as it was.
                        int errorStats = stringData.getError_status();
                        if (errorStats == 0) {
                            timer.start();
                        } else {
                            ToastUtils.show(stringData.getData().toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        // Failures that reach this consumer are only logged, and no toast is
                        // shown.
                        LogUtils.error(LOG_TAG, throwable.toString());
                    }
                })
        );
    }

    /**
     * 重置投资密码
     */
    private void resetPassword(String verificationCode, String pwd) {

        // The password must have exactly six characters: "12345" or "1234567" shows the
        // confirm-password toast and sends nothing.
        if (6 == pwd.length()) {
            JsonObject params = new JsonObject();
            params.a("user_id", UserSession.getInstance().getUserId());
            params.a("verify_code", verificationCode);
            params.a("asset_pwd", pwd);

            // Same endpoint as the set-password dialog, here with verify_code added to the body.
            super.addDisposable(ApiServiceManager.getInstance()
                    .getStatService().setAssetPassword(params)
                    .compose(RxSchedulers.applySchedulers())
                    .b(new Consumer<InvestmentWrapperBean<String>>() {
                        @Override
                        public void a(InvestmentWrapperBean<String> stringData) throws Exception {
                            //成功
                            int errorStats = stringData.getError_status();
                            if (errorStats == 0) {
                                // The server's data string is shown on success and on failure
                                // alike, and only success dismisses the dialog.
                                ToastUtils.show(stringData.getData().toString());
                                dismissDialog();
                            } else {
                                ToastUtils.show(stringData.getData().toString());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void a(Throwable throwable) throws Exception {
                            LogUtils.error(LOG_TAG, throwable.toString());
                        }
                    }));
        } else {
            ToastUtils.show(getString(R.string.mine_confirm_your_psw));
        }
    }
}
