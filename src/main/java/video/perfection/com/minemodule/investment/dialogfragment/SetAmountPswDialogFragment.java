/*
 * Sets the investment (asset) password in a non-full-screen dialog with a title and a close
 * button. Confirm trims the password field and sends it with the user id to setAssetPassword, but
 * only if it has exactly six characters. The subscription goes to the base class through
 * addDisposable. On a success status the dialog shows dialog 3, the same code the other-amount
 * dialog uses for its fixed-amount link, then the server's message, and then dismisses itself. The
 * keyboard opens on the password field on resume and is hidden when the view is destroyed.
 */
package video.perfection.com.minemodule.investment.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.InterpolatorRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;

import video.library.base.common.log.LogUtils;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.investment.manager.InvestmentDialogBuilder;
import video.perfection.com.minemodule.investment.manager.InvestmentManager;
import video.perfection.com.minemodule.investment.view.PswEditText;

/**
 * 设置金额密码
 */

public class SetAmountPswDialogFragment extends BaseInvestmentDialogFragment {

    private final static String LOG_TAG = "SetAmountPswDialogFragm";
    @BindView(R.id.set_psw_et)
    PswEditText setPswEt;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private View rootView;

    public SetAmountPswDialogFragment() {
    }

    @InterpolatorRes
    @Override
    public View createView() {
        // Kept in rootView for the header that setupDialog builds.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.set_amount_password_dialog_fragment, null);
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
        new InvestmentDialogBuilder<>(rootView).showTitle(true)
                .showClose(true).setTitle(getString(R.string.mine_set_amount_psw))
                .setOnCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCurrentDialog().dismiss();
                    }
                }).build();
    }

    @Override
    public void onDestroyView() {

        // The keyboard is hidden before the superclass runs, which pairs with showSoftInput in
        // onResume.
        hideSoftInput((View) setPswEt);

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this dialog reopens the keyboard on the password
        // field.
        showSoftInput(setPswEt);
    }

    @OnClick(R.id.set_psw_et)
    public void onSetPswEtClicked() {

    }

    @OnClick(R.id.btn_confirm)
    public void onBtnConfirmClicked() {
        setPassword(setPswEt.getText().toString().trim());
    }


    /**
     * 设置金额密码
     */
    private void setPassword(String pwd) {
        // Only the length is checked: "123456" is sent, while "12345" shows the confirm-password
        // toast and no request is made.
        if (6 == pwd.length()) {
            JsonObject params = new JsonObject();
            params.a("user_id", UserSession.getInstance().getUserId());
            // Unlike the reset flow, no verification code goes in the body.
            params.a("asset_pwd", pwd);

            super.addDisposable(ApiServiceManager.getInstance()
                    .getStatService().setAssetPassword(params)
                    .compose(RxSchedulers.applySchedulers())
                    .b(new Consumer<InvestmentWrapperBean<String>>() {
                        @Override
                        public void a(InvestmentWrapperBean<String> stringData) throws Exception {

                            //成功
                            int errorStats = stringData.getError_status();
                            // On status 0 the next dialog is requested first, then the toast is
                            // shown, then this dialog is dismissed. Any other status only shows
                            // the toast and keeps the dialog open for another try.
                            if (errorStats == 0) {
                                InvestmentManager.getInstance().showDialog(getActivity(), 3);
                                ToastUtils.show(stringData.getData().toString());
                                dismissDialog();
                            } else {
                                ToastUtils.show(stringData.getData().toString());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void a(Throwable throwable) throws Exception {
                            // Failures are only logged, and the dialog stays open with no message.
                            LogUtils.error(LOG_TAG, throwable.toString());
                        }
                    }));

        } else {
            ToastUtils.show(getString(R.string.mine_confirm_your_psw));
        }
    }
}
