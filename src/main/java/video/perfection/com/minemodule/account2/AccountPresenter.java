/*
 * Coordinates the account screen's phone, captcha, third-party and social login flows by calling
 * LoginManager, the user API and ActivityResultDispatcher, then reporting outcomes to the View2
 * callbacks and to host messages. Each request that opens the shared loading dialog closes it
 * again through dismissLoading, directly or through handleBindError, once the result arrives.
 * Social logins pass this presenter to ActivityResultDispatcher as a ShareCallback, so their
 * results come back through loginWithParams, onLoginError and onLoginCancel. Successful binds,
 * unbinds and phone changes post a BaseEvent on the default EventBus, and a finished social login
 * posts a LoginEvent. Most callbacks check isAttached before touching the view or host, because
 * they can arrive after detach.
 */
package video.perfection.com.minemodule.account2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import yixia.lib.core.util.AppContext;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.BaseView2;
import video.perfection.com.commonbusiness.event.BaseEvent;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.model.MineDataWrapper;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.ApiException;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.stat.StatTracker;
import video.perfection.com.commonbusiness.ui.ConfirmDialog;
import video.perfection.com.commonbusiness.ui.DialogHelper;
import video.perfection.com.commonbusiness.user.LoginCallback;
import video.perfection.com.commonbusiness.user.PhoneBindCallback;
import video.perfection.com.commonbusiness.user.PhoneUnbindCallback;
import video.perfection.com.commonbusiness.user.ThirdPartyUnbindCallback;
import video.perfection.com.commonbusiness.user.UnbindCallback;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.ActivityResultDispatcher;
import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.account2.AccountContract.View2;
import video.perfection.com.minemodule.share.ShareCallback;

/**
 * 账号管理类
 */
public class AccountPresenter extends AccountContract.Presenter implements ShareCallback {

    /**
     * Values accepted by loginWithType's switch; any other value falls through to the default
     * branch and starts no login.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_OTHER = 3;

    private static final String TAG = "LoginTag";

    /**
     * Records the type passed to the latest loginWithType call.
     */
    private int loginType;
    /**
     * Created lazily by the first showLoading, then reused by later calls, and dropped in detach.
     */
    private Dialog loadingDialog;
    /**
     * Entry-point tag from the caller; bindOrUnbindPhone compares it with
     * "bind_phone_from_my_wallet" to choose how a successful bind ends.
     */
    private String source;
    /**
     * Performs the server login and profile update for social logins started by loginWithType.
     */
    private AvatarUploader avatarUploader;

    public AccountPresenter(AccountContract.View2 view, BaseView2 host, String source) {
        super(view, host);
        this.source = source;
        this.avatarUploader = new AvatarUploader();
    }

    /**
     * Validates the number, then requests a captcha asynchronously. The outcome reaches the view
     * only through onCaptchaResult, and the returned value is false on both paths.
     */
    public boolean sendCaptcha(String phone) {

        Analytics.onEvent("login_tel_captcha_again");

        if (isPhoneInvalid(phone)) {
            return false;
        }

        Disposable subscription = ApiServiceManager.getInstance().getUserService()
                .getCaptcha(phone)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.main())
                .subscribe(new Consumer<ActionResult>() {
                    @Override
                    public void accept(@NonNull ActionResult actionResult) throws Exception {

                        Analytics.onEvent("login_tel_captcha_success");

                        // The response can arrive after the screen has detached, when view and
                        // host are no longer usable.
                        if (!isAttached()) {
                            return;
                        }
                        // Only a result code of 1 reports success to the view; any other code ends
                        // without a view callback.
                        if (actionResult.getCode() == 1) {
                            ((View2) view).onCaptchaResult(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (!isAttached()) {
                            return;
                        }

                        // Only ApiException carries a server message worth showing; other errors
                        // just report failure to the view.
                        if (throwable != null && throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            if (!TextUtils.isEmpty(apiException.getErrorMsg())) {
                                host.showMsg(apiException.getErrorMsg());
                            }
                        }
                        ((View2) view).onCaptchaResult(false);

                    }
                });
        // Hands the subscription to the host so its lifetime follows the host.
        host.addRxDestroy(subscription);
        return false;
    }

    /**
     * Accepts only numbers whose trimmed length is exactly 11. For example " 13800000000 " trims
     * to 11 and passes, while "138 0000 0000" keeps its inner spaces and has length 13, so it
     * fails. On failure it also shows a message, so callers only need to return.
     */
    private boolean isPhoneInvalid(String phone) {
        boolean isInvalid = false;
        if (TextUtils.isEmpty(phone) || TextUtils.getTrimmedLength(phone) != 11) {
            isInvalid = true;
            host.showMsg("手机号不合法");
        }
        return isInvalid;
    }

    /**
     * Logs in with a phone number and captcha through LoginManager.loginByPhone; the view sees
     * both onBindResult and onSuccess on success.
     */
    public void bindPhone(final String phone, String captcha) {
        if (isPhoneInvalid(phone)) {
            return;
        }
        // Stops before any request, and before the loading dialog opens, when no captcha was
        // entered.
        if (TextUtils.isEmpty(captcha)) {
            host.showMsg("");
            return;
        }
        // Opened before the request; both callbacks below close it, but only while attached.
        showLoading();
        LoginManager.getInstance().loginByPhone(phone, captcha, new LoginCallback() {
            @Override
            public void onSuccess() {
                if (isAttached()) {
                    dismissLoading();
                    ((View2) view).onBindResult(true);
                    ((View2) view).onSuccess();
                    host.showMsg(getContext().getString(R.string.mine_login_succeed));
                }

                // Statistics are sent even if the screen has detached, since they do not touch the
                // view.
                new StatTracker()
                        .put("phone", phone)
                        .setEvent("login_tel_success")
                        .send();

                Analytics.trackLoginType(4);
            }

            @Override
            public void onFailure(String code, String error) {
                if (isAttached()) {
                    dismissLoading();
                    handleBindError(code, TextUtils.isEmpty(error) ? getContext().getString(R.string.account_manage_bind_failed) : error);
                    ((View2) view).onBindResult(false);
                }

                Analytics.trackLoginType(4);
            }
        });
    }

    /**
     * 绑定或解绑手机号
     */
    public void bindOrUnbindPhone(final String phone, String captcha, final boolean isBind) {
        // The same phone and captcha checks as bindPhone run before either branch opens the
        // loading dialog.
        if (isPhoneInvalid(phone)) {
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            host.showMsg("");
            return;
        }
        showLoading();

        if (isBind) {
            LoginManager.getInstance().bindPhone(phone, captcha, new PhoneBindCallback() {
                @Override
                public void onSuccess() {
                    // Posted before the attach check, so other listeners learn of the bind even
                    // when this screen is gone.
                    EventBus.getDefault().post(new BaseEvent());
                    if (!isAttached()) {
                        return;
                    }

                    dismissLoading();

                    // 从钱包页跳转
                    if ("bind_phone_from_my_wallet".equals(source)) {
                        // From the wallet entry the flow finishes at once without a dialog;
                        // otherwise onSuccess waits until the user taps the confirmation dialog's
                        // button.
                        HashMap<String, String> props = new HashMap<>();
                        props.put("phone", phone);
                        Analytics.onEvent("tel_binding_withdraw", props);
                        ((View2) view).onSuccess();
                    } else {
                        // 弹框
                        ConfirmDialog.show((Activity) getContext(), "绑定成功！你可以通过绑定的手机号进行登录了", getContext().getString(R.string.common_dialog_known),
                                "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        HashMap<String, String> props = new HashMap<>();
                                        props.put("phone", phone);
                                        Analytics.onEvent("tel_binding_account", props);
                                        ((View2) view).onSuccess();
                                    }
                                }, null);
                    }
                }

                // handleBindError closes the loading dialog and ends the request only if the
                // presenter is still attached.
                @Override
                public void onFailure(String code, String error) {
                    // 绑定手机号失败
                    handleBindError(code, TextUtils.isEmpty(error) ? getContext().getString(R.string.account_manage_bind_failed) : error);
                }
            });
        } else {
            LoginManager.getInstance().unbindPhone(phone, captcha, new PhoneUnbindCallback() {
                @Override
                public void onSuccess() {
                    if (isAttached()) {
                        // The cached session phone is cleared before the event is posted, so
                        // listeners reading UserSession see the unbound state.
                        UserSession.getInstance().getUserInfo().getUser().setPhone(null);
                        EventBus.getDefault().post(new BaseEvent());
                    } else {
                        return;
                    }
                    dismissLoading();

                    // The dialog goes through host.getContext(), and the attach check above
                    // ensures host has not been nulled by detach.
                    ConfirmDialog.show((Activity) host.getContext(),
                            "解绑手机号成功！",
                            host.getContext().getString(R.string.common_dialog_known), "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog can outlive the presenter, so the click handler
                                    // checks again before calling the view.
                                    if (isAttached()) {
                                        ((View2) view).onSuccess();
                                    }
                                }
                            }, null);
                }

                @Override
                public void onFailure(String code, String error) {
                    // 解绑手机号失败
                    handleBindError(code, TextUtils.isEmpty(error) ? getContext().getString(R.string.account_manage_bind_failed) : error);
                }
            });
        }
    }

    /**
     * Unbinds a third-party account without opening the loading dialog; success posts a BaseEvent
     * and then shows a confirmation whose button leads to onSuccess.
     */
    public void unbindThirdParty(String platform, String code, String target) {
        LoginManager.getInstance().unbindThirdParty(platform, code, target, new ThirdPartyUnbindCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new BaseEvent());
                ConfirmDialog.show((Activity) getContext(),
                        "解除绑定成功！",
                        getContext().getString(R.string.common_dialog_known),
                        "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Checked at click time because the user may tap after the screen
                                // has detached.
                                if (isAttached()) {
                                    ((View2) view).onSuccess();
                                }
                            }
                        }, null);
            }

            @Override
            public void onFailure(String code, String error) {
                // 解除绑定失败
                handleBindError(code, TextUtils.isEmpty(error) ? getContext().getString(R.string.account_manage_bind_failed) : error);
            }
        });
    }

    /**
     * Opens the loading dialog first. When WeChat or QQ is missing it shows an install tip and
     * closes the dialog at once. Otherwise the dispatcher receives this presenter as its callback,
     * so the dialog closes in loginWithParams, onLoginError or onLoginCancel.
     */
    public void loginWithType(int type) {
        Activity activity = (Activity) getContext();

        loginType = type;

        showLoading();
        switch (type) {
            case TYPE_WECHAT:
                Analytics.trackLoginType(1);
                if (ActivityResultDispatcher.getInstance().isWechatInstalled(activity)) {
                    ActivityResultDispatcher.getInstance().loginWithWechat(activity, this);
                } else {
                    host.showMsg(getContext().getString(R.string.mine_tip_install_wechat));
                    dismissLoading();
                }
                break;
            case TYPE_QQ:
                if (ActivityResultDispatcher.getInstance().isQqInstalled(activity)) {
                    ActivityResultDispatcher.getInstance().loginWithQQ(activity, this);
                } else {
                    host.showMsg(getContext().getString(R.string.mine_tip_install_qq));
                    dismissLoading();
                }
                break;
            case TYPE_OTHER:
                Analytics.trackLoginType(3);
                ActivityResultDispatcher.getInstance().loginWithOther(activity, this);
                break;
            default:
                break;
        }

    }


    /**
     * Uses the phone currently cached in UserSession as the old number, so the session must hold a
     * logged-in user with that phone.
     */
    public void changeBindPhone(final String newPhone, String oldCaptcha, String newCaptcha) {

        LoginManager.getInstance().changePhone(UserSession.getInstance().getUserInfo().getUser().getPhone(), oldCaptcha, newPhone, newCaptcha, new UnbindCallback() {
            @Override
            public void onSuccess() {
                // The session is updated before the event is posted, so listeners read the new
                // number.
                UserSession.getInstance().getUserInfo().getUser().setPhone(newPhone);
                EventBus.getDefault().post(new BaseEvent());

                // 更改成功...
                ConfirmDialog.show((Activity) getContext(),
                        "更改绑定手机号成功！",
                        getContext().getString(R.string.common_dialog_known),
                        "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isAttached()) {
                                    ((View2) view).onSuccess();
                                }
                            }
                        }, null);
            }

            @Override
            public void onFailure(String code, String error) {
                // 修改手机号
                handleBindError(code, TextUtils.isEmpty(error) ? getContext().getString(R.string.account_manage_change_phone_failed) : error);
            }
        });
    }

    /**
     * The message is shown only when the code is exactly "-3100" and the presenter is attached;
     * for any other code the request just ends. An empty message falls back to the generic
     * bind-failed string.
     */
    private void handleBindError(String errorCode, String errorMsg) {
        if (errorCode.equals("-3100") && isAttached()) {
            host.showMsg(TextUtils.isEmpty(errorMsg) ? getContext().getString(R.string.account_manage_bind_failed) : errorMsg);
        }
        if (isAttached()) {
            ((View2) view).onRequestFinished();
            dismissLoading();
        }

    }

    /**
     * Called back by the dispatcher with the social platform's parameters; AvatarUploader logs in
     * with them and updates UserSession before the success consumer runs.
     */
    @Override
    public void loginWithParams(Map<String, String> params) {
        avatarUploader.updateUserInfo(params, new Consumer<MineDataWrapper>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull MineDataWrapper mineDataWrapper) throws Exception {

                if (Logger.isDebug()) {
                    Logger.e(TAG, "用户信息 mineDataWrapper : " + mineDataWrapper.toString() + " currentThread: " + Thread.currentThread());
                }

                // The LoginEvent is posted before the activity check, so other listeners learn of
                // the login even if this screen is gone.
                EventBus.getDefault().post(new LoginEvent(true));
                // Unlike the other callbacks, this success path guards with host.isActive rather
                // than isAttached.
                if (!host.isActive()) {
                    return;
                }
                dismissLoading();

                host.showMsg(getContext().getString(R.string.mine_login_succeed));

                ((View2) view).onSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

                if (Logger.isDebug()) {
                    Logger.e(TAG, "用户信息获取失败 :   info : " + throwable.toString());
                }

                if (isAttached()) {
                    dismissLoading();

                    // Shows the server's message when it has one; any other error falls back to
                    // the generic login-error string.
                    if (throwable != null && throwable instanceof ApiException) {
                        host.showMsg(TextUtils.isEmpty(((ApiException) throwable).getErrorMsg()) ? getContext().getString(R.string.mine_login_error) : ((ApiException) throwable).getErrorMsg());
                    } else {
                        host.showMsg(getContext().getString(R.string.mine_login_error));
                    }
                }
            }
        });
    }

    /**
     * Dispatcher callback for a failed social login; it closes the dialog that loginWithType
     * opened.
     */
    @Override
    public void onLoginError(String message) {

        if (Logger.isDebug()) {
            Logger.e(TAG, "onLoginError : " + message);
        }

        if (!isAttached()) {
            return;
        }
        host.showMsg(getContext().getString(R.string.mine_login_error));
        dismissLoading();

    }

    /**
     * Dispatcher callback when the user cancels the social login; it also closes the loading
     * dialog.
     */
    @Override
    public void onLoginCancel() {

        if (Logger.isDebug()) {
            Logger.e(TAG, "onLoginCancel : ");
        }

        if (!isAttached()) {
            return;
        }
        host.showMsg(getContext().getString(R.string.mine_login_cancel));
        dismissLoading();
    }

    /**
     * Does nothing after detach, because the dialog reference has been dropped.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The Activity cast requires the presenter to be attached to an Activity context.
     */
    private void showLoading() {
        Activity activity = (Activity) getContext();
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance().showLoading(activity, AppContext.getContext().getString(R.string.mine_login_waiting), false);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Runs the base detach first, which also clears host in AccountContract.Presenter, then drops
     * the dialog so a later showLoading builds a new one.
     */
    @Override
    public void detach() {
        super.detach();

        loadingDialog = null;
    }

}
