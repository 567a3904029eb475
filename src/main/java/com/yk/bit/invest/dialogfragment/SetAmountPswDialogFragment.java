/*
 * Lets the user set a six-character asset password and sends it with the session's user id to the
 * setAssetPassword endpoint. The keyboard opens on the password field on every resume and is
 * hidden in onDestroyView, and the title bar's right icon closes the dialog. On a success status
 * the dialog posts a FragmentHolder wrapping the activity's support fragment manager on the
 * default EventBus, shows the server's message and dismisses itself. A failed status only shows
 * the message, and an error is only logged.
 */
package com.yk.bit.invest.dialogfragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.yk.R;
import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;
import com.yk.bit.bridge.FragmentHolder;
import com.yk.bit.invest.common.TitleBar;
import com.yk.bit.invest.view.PswEditText;

import org.greenrobot.eventbus.EventBus;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.AutoWidthHeightDialogFragment;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * 设置资产密码页面
 */
public class SetAmountPswDialogFragment extends AutoWidthHeightDialogFragment {

    private static final String LOG_TAG = "SetAmountPswDialogFragm";
    private View rootView;
    private boolean submitting = false;


    @BindView(R.id.getui_time_headsup)
    PswEditText setPswEt;
    @BindView(R.id.ld)
    Button btnConfirm;

    @NonNull
    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(com.yk.bit.walletcomponent.R.layout.set_amount_password_dialog_fragment, null);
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
        // Only the middle title and the right close icon are shown; the reset dialog puts its
        // close control on the left instead.
        titleBar.setMiddleTextVisible(true).setRightIconVisible(true)
                .setMiddleTextContent(getString(com.yk.bit.walletcomponent.R.string.yk_set_amount_psw)).setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        }).bind();

    }

    @Override
    public void onDestroyView() {
        hideKeyboard(setPswEt);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the keyboard reopens when the user comes back from another
        // screen.
        showKeyboard(setPswEt);
    }

    @OnClick(R.id.getui_time_headsup)
    public void onSetPswEtClicked() {
    }

    @OnClick(R.id.ld)
    public void onBtnConfirmClicked() {
        // Trimmed before the length check, so "123456 " counts as six characters.
        submitPassword(setPswEt.getText().toString().trim());
    }

    /**
     * 确认设置密码
     */
    private void submitPassword(String setedPsw) {
        // Anything other than exactly six characters, including an empty field, shows the
        // confirm-password hint and sends nothing.
        if (6 == setedPsw.length()) {
            JsonObject json = new JsonObject();
            json.addProperty("user_id", UserSession.getInstance().getUserId());
            json.addProperty("asset_pwd", setedPsw);
            super.addDisposable(ApiServiceManager.getInstance().getStatService().setAssetPassword(json).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<InvestmentWrapperBean<String>>() {
                @Override
                public void accept(InvestmentWrapperBean<String> investmentWrapperBean) throws Exception {
                    if (investmentWrapperBean.getError_status() == 0) {
                        // Posted before the dismiss. getActivity() is dereferenced here, so this
                        // callback relies on the fragment still being attached when the response
                        // arrives.
                        EventBus.getDefault().post(new FragmentHolder(getActivity().getSupportFragmentManager()));
                        ToastUtils.show(investmentWrapperBean.getData().toString());
                        dismissAllowingStateLoss();
                    } else {
                        // A non-zero status keeps the dialog open and shows the server's data
                        // text.
                        ToastUtils.show(investmentWrapperBean.getData().toString());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network or parsing errors are only logged under LOG_TAG, and the user sees
                    // nothing.
                    Logger.e(LOG_TAG, throwable.toString());
                }
            }));
        } else {
            ToastUtils.show(getString(com.yk.bit.walletcomponent.R.string.yk_confirm_your_psw));
        }
    }

}
