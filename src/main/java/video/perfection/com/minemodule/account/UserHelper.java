/*
 * Implements the login service contract for the mine module. It opens the login screen in several
 * business modes, drives phone and third-party account binding, shows share dialogs, opens user
 * and wallet pages, and calls the user, stat and banner services. Screen flows build an Intent for
 * UserLoginActivity that carries a business flag and a LoginStrategy. Most network flows pass a
 * service Observable through RxSchedulers.handleResult and applySchedulers, then report to the
 * caller's callback, falling back to a string resource when the server gives no message. State
 * lives in the UserSession singleton, which loginByPhone and fetchData fill, logout clears and the
 * binding methods patch in place; one click timestamp on the instance throttles the gated
 * launches, and initialize must run before bindThirdParty, onPause or onDestroy reach
 * ActivityResultDispatcher.
 */
package video.perfection.com.minemodule.account;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;

import io.reactivex.functions.Consumer;

import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.wallet.WalletModule;
import com.google.gson.JsonObject;
import yixia.lib.core.util.AppContext;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import lab.com.commonview.toast.ToastUtils;
import video.perfection.com.commonbusiness.event.BaseEvent;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.ApiException;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.model.AccountBindingBean;
import video.perfection.com.commonbusiness.model.AccountBindingWrap;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.MineDataWrapper;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.model.SinaFriendListWrap;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.PhoneUnbindCallback;
import video.perfection.com.commonbusiness.user.BindCheckCallback;
import video.perfection.com.commonbusiness.user.FriendListCallback;
import video.perfection.com.commonbusiness.user.LoginCallback;
import video.perfection.com.commonbusiness.user.LoginService;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.PhoneBindCallback;
import video.perfection.com.commonbusiness.user.ThirdPartyUnbindCallback;
import video.perfection.com.commonbusiness.user.UnbindCallback;
import video.perfection.com.commonbusiness.user.UserInfoCallback;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.ActivityResultDispatcher;
import video.perfection.com.minemodule.share.AuthListener;
import video.perfection.com.minemodule.share.CommonAppShareDialog;
import video.perfection.com.minemodule.share.CommonShareDialog;
import video.perfection.com.minemodule.share.CommonTopShareDialog;
import video.perfection.com.minemodule.share.ShareUtils;
import video.perfection.com.minemodule.ui.UserLoginActivity;
import yixia.lib.core.util.Logger;

/**
 * {@link video.perfection.com.commonbusiness.user.LoginService} helper
 */

public class UserHelper implements LoginService<ShareBean> {
    /**
     * Tag for all Logger output in this class, including the output from the anonymous consumers,
     * which reach it as UserHelper.TAG.
     */
    private static final String TAG = "UserHelper";

    /**
     * These names are used as extra keys in both branches of openUserPage. They are not final,
     * so reassigning one changes the key used from then on.
     */
    public static  String KEY_UID = "uid";
    public static  String KEY_VIDEO_ID = "videoId";
    public static  String KEY_CONTENT_ID = "contentId";


    @Override
    public void initialize(Application context) {
        // The dispatcher set up here is the one that bindThirdParty, onPause and onDestroy reach through
        // getInstance.
        ActivityResultDispatcher.getInstance().init(context);
    }

    /**
     * Opens the login screen without expecting a result and without the click gate, so each call
     * starts an activity. Unlike the ForResult variants, the login_info key is left out when no
     * strategy is given rather than carrying null. Business flag 358 is shared with both ForResult
     * variants.
     */
    @Override
    public void launchLoginWithStrategy(Activity activity, String from, LoginStrategy loginStrategy) {
        // A null activity makes the call a no-op.
        if (activity != null) {
            Intent intent = new Intent(activity, UserLoginActivity.class);
            intent.putExtra("extra_login_from_source", from);
            if (loginStrategy != null) {
                intent.putExtra("login_info", loginStrategy);
            }
            intent.putExtra("flag_user_business", 358);
            activity.startActivity(intent);
            // The exit animation argument 0 means the current activity leaves with no animation
            // while the login screen enters with bottom_enter.
            activity.overridePendingTransition(R.anim.bottom_enter, 0);
        }
    }

    /**
     * Gated by isClickAllowed, so a call within a second of any gated call is dropped silently and
     * no result ever arrives for requestCode. The strategy is put even when it is null.
     */
    @Override
    public void launchLoginForResult(Activity activity, int requestCode, String from, LoginStrategy loginStrategy) {
        if (activity != null && isClickAllowed()) {
            Intent intent = new Intent(activity, UserLoginActivity.class);
            intent.putExtra("extra_login_from_source", from);
            intent.putExtra("flag_user_business", 358);
            intent.putExtra("login_info", loginStrategy);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.bottom_enter, 0);
        }
    }

    /**
     * Same as launchLoginForResult, but started from the fragment, so the result is delivered to
     * the fragment's onActivityResult. The transition is applied on the host activity.
     */
    @Override
    public void launchLoginFromFragment(Fragment fragment, int requestCode, String from, LoginStrategy loginStrategy) {
        if (fragment != null && isClickAllowed()) {
            Intent intent = new Intent(fragment.getActivity(), UserLoginActivity.class);
            intent.putExtra("extra_login_from_source", from);
            intent.putExtra("flag_user_business", 358);
            intent.putExtra("login_info", loginStrategy);
            fragment.startActivityForResult(intent, requestCode);
            fragment.getActivity().overridePendingTransition(R.anim.bottom_enter, 0);
        }
    }

    /**
     * One timestamp is shared by every gated method on this instance. A launch from
     * launchLoginForResult can therefore block a launchChangePhone or openInvestPage call made
     * less than a second later.
     */
    private long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starts at zero, so the first gated call passes, because the current time in milliseconds is
     * far above the 1000 ms interval.
     */
    private long lastClickTime = 0;

    /**
     * Returns true only when more than MIN_CLICK_INTERVAL milliseconds have passed since the
     * previous gated call, whether that call passed or not. The mark moves on rejection too, so
     * rapid taps keep blocking each other: after a pass at t=0, a call at t=600 is rejected and
     * moves the mark to 600, and a call at t=1500 then sees 900 and is rejected as well. A gap of
     * exactly 1000 ms is also rejected because the test is strict.
     */
    private boolean isClickAllowed() {
        long currentClick = System.currentTimeMillis();
        long interval = currentClick - lastClickTime;
        if (interval > MIN_CLICK_INTERVAL) {
            lastClickTime = currentClick;
            return true;
        }
        lastClickTime = currentClick;
        return false;
    }

    /**
     * Opens the login screen in business mode 359 to bind a phone. The wallet source string
     * selects DIALY_TASK_BIND_PHONE. Every other source, null included, selects BIND_PHONE,
     * because equals is called on the literal. Not gated by isClickAllowed.
     */
    @Override
    public void bindAccount(Activity activity, String from) {
        if (activity != null) {
            Intent intent = new Intent(activity, UserLoginActivity.class);
            intent.putExtra("extra_login_from_source", from);
            intent.putExtra("flag_user_business", 359);
            if ("bind_phone_from_my_wallet".equals(from))
                intent.putExtra("login_info", LoginStrategy.DIALY_TASK_BIND_PHONE);
            else
                intent.putExtra("login_info", LoginStrategy.BIND_PHONE);
            // The request code is the same number as the business flag, so onActivityResult sees
            // 359 for this flow. launchUnbindPhone, launchChangePhone and launchUnbindThirdParty
            // follow the same rule with 360, 361 and 363.
            activity.startActivityForResult(intent, 359);
            activity.overridePendingTransition(R.anim.bottom_enter, 0);
        }
    }

    /**
     * Starts the unbind flow with strategy UNBIND_THIRD_OR_PHINE and no source extra.
     * launchUnbindThirdParty uses the same strategy, so the two are told apart only by flag 360
     * versus 363 and by the extra_param_for_third_part value.
     */
    @Override
    public void launchUnbindPhone(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, UserLoginActivity.class);
            intent.putExtra("flag_user_business", 360);
            intent.putExtra("login_info", LoginStrategy.UNBIND_THIRD_OR_PHINE);
            activity.startActivityForResult(intent, 360);
            activity.overridePendingTransition(R.anim.bottom_enter, 0);
        }
    }

    /**
     * Gated, so a recent login launch or invest-page call can swallow it; otherwise it starts the
     * rebind flow with strategy REBIND.
     */
    @Override
    public void launchChangePhone(Activity activity) {
        if (activity != null && isClickAllowed()) {
            Intent intent = new Intent(activity, UserLoginActivity.class);
            intent.putExtra("flag_user_business", 361);
            intent.putExtra("login_info", LoginStrategy.REBIND);
            activity.startActivityForResult(intent, 361);
            activity.overridePendingTransition(R.anim.bottom_enter, 0);
        }
    }

    /**
     * Runs a three-step chain: platform authorization through the shared dispatcher, then
     * checkThirdPartyAccount in mode "third" with the returned auth map, then bindThirdPartAccount
     * with the method's source and that same map. A failure at any step ends in a toast on the
     * activity, and only a successful bind posts a BaseEvent.
     */
    @Override
    public void bindThirdParty(final Activity activity, final String source) {
        if (activity != null) {
            AuthListener authListener = new AuthListener() {
                @Override
                public void onComplete(final Map<String, String> authResultList) {
                    // The check must report success before the bind request is sent. Its onFailure
                    // shows the server or fallback text and stops the chain there.
                    checkThirdPartyAccount("third", authResultList, new BindCheckCallback() {
                        @Override
                        public void onSuccess() {
                            ApiServiceManager.getInstance().getUserService().bindThirdPartAccount(source, authResultList)
                                    .compose(RxSchedulers.handleResult())
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(new Consumer<ActionResult>() {

                                        @Override
                                        public void accept(@NonNull ActionResult result) throws Exception {
                                            if (Logger.isDebug()) {
                                                Logger.i(TAG, "bindThirdPartAccount succeed result:" + result.getResult());
                                            }
                                            // Success needs a result of 1, cached user info in the
                                            // session and a non-null auth map. Any other case,
                                            // including result 1 with no cached user, shows the
                                            // bind-failed toast.
                                            if (result != null && result.getResult() == 1 && UserSession.getInstance().getUserInfo() != null && authResultList != null) {
                                                AccountBindingWrap accountBindingWrap = UserSession.getInstance().getUserInfo().getAccountBindingWrap();
                                                if (accountBindingWrap == null) {
                                                    accountBindingWrap = new AccountBindingWrap();
                                                }
                                                // The platform for the new binding bean comes from
                                                // the auth map's "source" entry, not from the
                                                // method's source argument. The values "1", "2" and
                                                // "3" fill the WX, QQ and Sina slots; any other
                                                // value fills none, though the event is still
                                                // posted.
                                                String platform = authResultList.get("source");
                                                AccountBindingBean bean = new AccountBindingBean(authResultList.get("userName"), platform);
                                                if ("1".equals(platform)) {
                                                    accountBindingWrap.setWxBindBean(bean);
                                                } else if ("2".equals(platform)) {
                                                    accountBindingWrap.setQqBindBean(bean);
                                                } else if ("3".equals(platform)) {
                                                    accountBindingWrap.setSinaBindBean(bean);
                                                }
                                                // Subscribers to BaseEvent on the default EventBus
                                                // are notified once the slot has been written.
                                                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent());
                                            } else {
                                                ToastUtils.makeText(activity, AppContext.getContext().getString(R.string.account_manage_bind_failed)).show();
                                            }
                                        }
                                    }, new Consumer<Throwable>() {

                                        @Override
                                        public void accept(@NonNull Throwable result) throws Exception {
                                            if (Logger.isDebug()) {
                                                Logger.i(TAG, "bindThirdPartAccount failed result:" + result.getMessage());
                                            }
                                            if (result != null && result instanceof ApiException) {
                                                ApiException exception = (ApiException) result;
                                                // Server error text is preferred; an empty message
                                                // falls back to the bind-failed string.
                                                ToastUtils.makeText(activity, TextUtils.isEmpty(exception.getErrorMsg()) ? AppContext.getContext().getString(R.string.account_manage_bind_failed) : exception.getErrorMsg()).show();
                                            } else {
                                                ToastUtils.makeText(activity, AppContext.getContext().getString(R.string.account_manage_bind_failed)).show();

                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onFailure(String code, String errorMsg) {
                            ToastUtils.makeText(activity, errorMsg).show();
                        }
                    });
                }

                @Override
                public void onError(String s) {
                    // Authorization errors show the generic bind-failed text and drop the message
                    // that was passed in.
                    ToastUtils.makeText(activity, AppContext.getContext().getString(R.string.account_manage_bind_failed)).show();
                }

                @Override
                public void onCancel() {
                    ToastUtils.makeText(activity, AppContext.getContext().getString(R.string.account_manage_bind_canceled)).show();
                }
            };

            // Source "1", "2" and "3" map to SHARE_MEDIA.WEIXIN, QQ and SINA. For any other value
            // the listener is built but authorization never starts, so nothing visible happens.
            if ("1".equals(source)) {
                ActivityResultDispatcher.getInstance().authorize(activity, SHARE_MEDIA.WEIXIN, authListener);
            } else if ("2".equals(source)) {
                ActivityResultDispatcher.getInstance().authorize(activity, SHARE_MEDIA.QQ, authListener);
            } else if ("3".equals(source)) {
                ActivityResultDispatcher.getInstance().authorize(activity, SHARE_MEDIA.SINA, authListener);
            }
        }
    }

    /**
     * Passes the platform under extra_param_for_third_part so the screen knows which binding to
     * remove; request code 363 matches the flag. Not gated.
     */
    @Override
    public void launchUnbindThirdParty(Activity activity, String source) {
        if (activity != null) {
            Intent intent = new Intent(activity, UserLoginActivity.class);
            intent.putExtra("flag_user_business", 363);
            intent.putExtra("extra_param_for_third_part", source);
            intent.putExtra("login_info", LoginStrategy.UNBIND_THIRD_OR_PHINE);
            activity.startActivityForResult(intent, 363);
            activity.overridePendingTransition(R.anim.bottom_enter, 0);
        }
    }

    /**
     * Resets the session to logged out. The user id becomes an empty string rather than null, so
     * afterwards openUserPage never takes the own-page branch, and fetchData treats every
     * non-empty uid as another user.
     */
    @Override
    public void logout() {
        UserSession.getInstance().setLogin(false);
        UserSession.getInstance().setToken(null);
        UserSession.getInstance().setUserId("");
        UserSession.getInstance().clearUserInfo();
    }

    /**
     * Sets the dispatcher's auth listener for this activity to null; the cast makes the compiler
     * pick the AuthListener overload of setAuthListener for the null argument.
     */
    @Override
    public void onPause(Activity activity) {
        ActivityResultDispatcher.getInstance().setAuthListener(activity, (AuthListener) null);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Calls authorize for SHARE_MEDIA.SINA with a null listener, through the same dispatcher
        // entry that bindThirdParty uses for source "3".
        ActivityResultDispatcher.getInstance().authorize(activity, SHARE_MEDIA.SINA, null);
    }

    /**
     * Writes a fixed shareWay code, 13 here, into the caller's bean before ShareUtils.beginShare,
     * so the bean is changed in place. A null bean only logs a warning in debug builds. The four
     * methods below follow the same pattern.
     */
    @Override
    public void shareCopyLink(Activity activity, ShareBean shareBean) {
        if (shareBean == null) {
            if (Logger.isDebug()) {
                Logger.w(TAG, "invalid data to share");
            }
        } else {
            shareBean.shareWay = 13;
            ShareUtils.beginShare(activity, shareBean);
        }
    }

    @Override
    public void shareQzone(Activity activity, ShareBean shareBean) {
        if (shareBean == null) {
            if (Logger.isDebug()) {
                Logger.w(TAG, "invalid data to share");
            }
        } else {
            // Same null check and in-place write as shareCopyLink, with code 3.
            shareBean.shareWay = 3;
            ShareUtils.beginShare(activity, shareBean);
        }
    }

    @Override
    public void shareWeChat(Activity activity, ShareBean shareBean) {
        if (shareBean == null) {
            if (Logger.isDebug()) {
                Logger.w(TAG, "invalid data to share");
            }
        } else {
            // Same pattern, with code 12.
            shareBean.shareWay = 12;
            ShareUtils.beginShare(activity, shareBean);
        }
    }

    @Override
    public void shareQq(Activity activity, ShareBean shareBean) {
        if (shareBean == null) {
            if (Logger.isDebug()) {
                Logger.w(TAG, "invalid data to share");
            }
        } else {
            // Same pattern, with code 11.
            shareBean.shareWay = 11;
            ShareUtils.beginShare(activity, shareBean);
        }
    }

    @Override
    public void shareWeibo(Activity activity, ShareBean shareBean) {
        if (shareBean == null) {
            if (Logger.isDebug()) {
                Logger.w(TAG, "invalid data to share");
            }
        } else {
            // Same pattern, with code 4.
            shareBean.shareWay = 4;
            ShareUtils.beginShare(activity, shareBean);

        }
    }

    /**
     * Unlike the fixed-code methods, this leaves shareWay as the caller set it, so beginShare
     * receives whatever value the bean already holds.
     */
    @Override
    public void shareToPlatform(Activity activity, ShareBean shareBean) {
        if (shareBean == null) {
            if (Logger.isDebug()) {
                Logger.w(TAG, "invalid data to share");
            }
        } else {
            ShareUtils.beginShare(activity, shareBean);
        }
    }

    /**
     * The click gate is checked first, so even a call with a null userId or userName uses up the
     * gate and blocks other gated calls for a second. The activity is cast to FragmentActivity, so
     * a plain Activity throws ClassCastException; the wallet provider is fetched by name and cast
     * to WalletModule.
     */
    @Override
    public void openInvestPage(final Activity activity, final String userId, final String userName) {
        if (isClickAllowed()) {
            if (userId != null && userName != null) {
                ((WalletModule) ModuleManager.getInstance().getProvider("component.bobo.wallet")).openPage((FragmentActivity) activity, userId, userName);
            } else {
                if (Logger.isDebug()) {
                    Logger.w(TAG, "invalid data to enter com.yk.bit.investment");
                }
            }
        }
    }

    /**
     * The wallet provider is looked up under the same name as in openInvestPage, and its openWallet
     * receives the argument as given.
     */
    @Override
    public void openWallet(FragmentActivity fragmentActivity) {
        WalletModule walletModule = (WalletModule) ModuleManager.getInstance().getProvider("component.bobo.wallet");
        walletModule.openWallet(fragmentActivity);
    }

    /**
     * Does nothing for a null context or an empty uid. The logged-in user's own uid goes to
     * PageRouter page 2 with a Bundle. Any other uid opens the activity named by a class string,
     * with the same three keys as intent extras plus "source".
     */
    @Override
    public void openUserPage(Context context, String uid, String videoId, String contentId, int source) {
        if (context == null || TextUtils.isEmpty(uid)) {
            return;
        }

        if (UserSession.getInstance().isLogin() && TextUtils.equals(UserSession.getInstance().getUserId(), uid)) {
            //自己
            Bundle bundle = new Bundle();
            bundle.putInt("source", source);
            bundle.putString(KEY_UID, uid);
            bundle.putString(KEY_VIDEO_ID, videoId);
            bundle.putString(KEY_CONTENT_ID, contentId);
            PageRouter.getInstance().openPage(context, 2, bundle);
        } else {
            //他人
            Intent intent = new Intent();
            // The target is named by a string rather than a class reference, so it is resolved at
            // runtime inside the context's own package.
            intent.setClassName(context, "com.smart.video.ui.PGCHomeActivityV1");
            intent.putExtra(KEY_UID, uid);
            intent.putExtra(KEY_VIDEO_ID, videoId);
            intent.putExtra(KEY_CONTENT_ID, contentId);
            intent.putExtra("source", source);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context such as the Application.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // ActivityNotFoundException is swallowed, so if the named class is not declared in the
            // manifest the call quietly does nothing.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * The bean's gravity chooses the dialog: Gravity.TOP gives the top dialog, Gravity.CENTER the
     * app dialog, and any other value, including 0 or Gravity.BOTTOM, the default share dialog. A
     * null bean only logs in debug builds.
     */
    @Override
    public void share(Activity activity, ShareBean shareBean) {
        if (shareBean == null) {
            if (Logger.isDebug()) {
                Logger.w(TAG, "invalid data to share");
            }

        } else {
            if (shareBean.gravity == Gravity.TOP) {
                new CommonTopShareDialog.Builder(activity)
                        .setShareBean(shareBean)
                        .build()
                        .show();
            } else if (shareBean.gravity == Gravity.CENTER) {
                new CommonAppShareDialog.ShareDialogBuilder(activity)
                        .setShareBean(shareBean)
                        .build()
                        .show();
            } else {
                new CommonShareDialog.ShareDialogBuilder(activity)
                        .shareBean(shareBean)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Returns null without sending any request when uid is empty, so callers must check before
     * disposing; otherwise the returned Disposable cancels the request. A uid equal to the
     * session's user id fetches the self profile and writes it into the session. Any other uid
     * fetches by id and leaves the session alone.
     */
    @Override
    public io.reactivex.disposables.Disposable fetchData(String uid, final UserInfoCallback callback) {
        io.reactivex.disposables.Disposable disposableTask = null;
        if (!TextUtils.isEmpty(uid)) {
            if (TextUtils.equals(uid, UserSession.getInstance().getUserId())) {
                disposableTask = ApiServiceManager.getInstance().getUserService().getSelfUserInfo()
                        .compose(RxSchedulers.handleResult()).compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<UserInfo>() {

                            @Override
                            public void accept(@io.reactivex.annotations.NonNull UserInfo userInfo) throws Exception {
                                // The session is marked fresh and logged in, and given the new
                                // info, before callback.onSuccess, so the callback reads
                                // up-to-date session state.
                                UserSession.getInstance().setNeedRefresh(false);
                                UserSession.getInstance().setLogin(true);
                                UserSession.getInstance().updateUserInfo(userInfo);
                                Logger.d(TAG, "获取个人信息 usericon : " + userInfo.getUser().getUserIcon() + "  userName : " + userInfo.getUser().getUserName() + "  summary :" + userInfo.getUser().getSummary() );
                                if (callback != null)
                                    callback.onSuccess(userInfo);
                            }
                        }, new Consumer<Throwable>() {

                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                // The failure callback gets only the throwable's message, which
                                // may be null, and no error code.
                                if (callback != null)
                                    callback.onFailure(throwable.getMessage());
                            }
                        });
            } else {
                // The other-user request takes the id in a map under "userId" rather than as a
                // direct argument.
                Map<String, Object> data = new HashMap<>();
                data.put("userId", uid);
                disposableTask = ApiServiceManager.getInstance().getUserService().getUserInfo(data)
                        .compose(RxSchedulers.handleResult()).compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<UserInfo>() {

                            @Override
                            public void accept(@io.reactivex.annotations.NonNull UserInfo userInfo) throws Exception {
                                Logger.d(TAG, "获取他人信息 usericon : " + userInfo.getUser().getUserIcon() + "  userName : " + userInfo.getUser().getUserName() + "  summary :" + userInfo.getUser().getSummary() );

                                if (callback != null)
                                    callback.onSuccess(userInfo);
                            }
                        }, new Consumer<Throwable>() {

                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                if (callback != null)
                                    callback.onFailure(throwable.getMessage());
                            }
                        });
            }
        }
        return disposableTask;
    }

    /**
     * Sends the phone number and validation code to the login endpoint. On success it stores the
     * returned session and reports the user id and phone through reportUserPhone.
     */
    @Override
    public void loginByPhone(String phoneNo, String validateCode, final LoginCallback callback) {
        ApiServiceManager.getInstance().getUserService().login(phoneNo, validateCode)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<MineDataWrapper>() {

                    @Override
                    public void accept(@NonNull MineDataWrapper mineDataWrapper) throws Exception {
                        if (callback != null) {
                            if (mineDataWrapper != null) {
                                // An empty user icon is replaced by the wrapper's default icon
                                // before the info is stored, so this path never stores an empty
                                // icon in the session.
                                if(TextUtils.isEmpty(mineDataWrapper.getInfo().getUser().getUserIcon())) {
                                    if (Logger.isDebug()) Logger.d(TAG, "没有用户头像");
                                    mineDataWrapper.getInfo().getUser().setUserIcon(mineDataWrapper.getInfo().getDefaultIcon());
                                }
                                // The session is fully written here: the pending-sync flag from
                                // isRegister == 1, then the token, the user info and the login
                                // flag. Only after that are reportUserPhone and onSuccess called, so
                                // anything they trigger already sees the user as logged in.
                                UserSession.getInstance().setPendingSync(mineDataWrapper.getIsRegister() == 1);
                                UserSession.getInstance().setToken(mineDataWrapper.getToken());
                                UserSession.getInstance().updateUserInfo(mineDataWrapper.getInfo());
                                UserSession.getInstance().setLogin(true);
                                UserHelper.this.reportUserPhone(mineDataWrapper.getInfo().getUser().getUserId(), mineDataWrapper.getInfo().getUser().getPhone());
                                org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent(true));
                                callback.onSuccess();
                            } else {
                                // A null wrapper is reported with code "-1" and the generic login
                                // error text, and nothing is stored.
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.mine_login_error));
                            }


                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (callback != null) {
                            // An ApiException passes its own error code and message, with the
                            // message falling back to the login error string when empty. Any other
                            // throwable reports code "-1".
                            if (throwable != null && throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                callback.onFailure(exception.getErrorCode(), TextUtils.isEmpty(exception.getErrorMsg()) ? AppContext.getContext().getString(R.string.mine_login_error) : exception.getErrorMsg());
                            } else {
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.mine_login_error));
                            }
                        }
                    }
                });
    }

    /**
     * On a server result of 1, the bound number is written into the cached user, so the session
     * shows it without a refetch. Any other result reports "-1" with the bind-failed text, and
     * errors follow the same ApiException pattern as loginByPhone.
     */
    @Override
    public void bindPhone(final String phone, String code, final PhoneBindCallback callback) {
        ApiServiceManager.getInstance().getUserService().bindPhone(phone, code)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ActionResult>() {

                    @Override
                    public void accept(@NonNull ActionResult result) throws Exception {
                        if (callback != null) {
                            if (result != null && result.getResult() == 1) {
                                UserSession.getInstance().getUserInfo().getUser().setPhone(phone);
                                callback.onSuccess();
                            } else {
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.account_manage_bind_failed));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (callback != null) {
                            if (throwable != null && throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                callback.onFailure(exception.getErrorCode(), TextUtils.isEmpty(exception.getErrorMsg()) ? AppContext.getContext().getString(R.string.account_manage_bind_failed) : exception.getErrorMsg());
                            } else {
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.account_manage_bind_failed));

                            }
                        }
                    }
                });
    }

    /**
     * Reports success only for a result of 1, and unlike bindPhone it leaves the cached phone
     * number in the session as it is. All failures use the unbind-failed text unless the server
     * sends a message.
     */
    @Override
    public void unbindPhone(String phone, String code, final PhoneUnbindCallback callback) {
        ApiServiceManager.getInstance().getUserService().unbindPhone(phone, code)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ActionResult>() {

                    @Override
                    public void accept(@NonNull ActionResult result) throws Exception {
                        if (callback != null) {
                            if (result != null && result.getResult() == 1) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.account_manage_unbind_failed));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (callback != null) {
                            if (throwable != null && throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                callback.onFailure(exception.getErrorCode(), TextUtils.isEmpty(exception.getErrorMsg()) ? AppContext.getContext().getString(R.string.account_manage_unbind_failed) : exception.getErrorMsg());
                            } else {
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.account_manage_unbind_failed));
                            }
                        }
                    }
                });
    }

    @Override
    public void changePhone(String phone, String code, String newPhone, String newCode, final UnbindCallback callback) {
        // Four arguments pass straight to the service's changePhone. Only a result of 1 is a
        // success, and all other outcomes use the unbind-failed text unless the server supplies a
        // message.
        ApiServiceManager.getInstance().getUserService().changePhone(phone, code, newPhone, newCode)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ActionResult>() {

                    @Override
                    public void accept(@NonNull ActionResult result) throws Exception {
                        if (callback != null) {
                            if (result != null && result.getResult() == 1) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.account_manage_unbind_failed));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (callback != null) {
                            if (throwable != null && throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                callback.onFailure(exception.getErrorCode(), TextUtils.isEmpty(exception.getErrorMsg()) ? AppContext.getContext().getString(R.string.account_manage_unbind_failed) : exception.getErrorMsg());
                            } else {
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.account_manage_unbind_failed));
                            }
                        }
                    }
                });
    }

    /**
     * On a result of 1 with cached user info, the binding slot for platform "1", "2" or "3" is set
     * to null before onSuccess. The same result with no cached user info is reported as a failure.
     * Network and API errors fall back to the login error text rather than the unbind text.
     */
    @Override
    public void unbindThirdParty(final String platform, String code, String target,final ThirdPartyUnbindCallback callback) {
        ApiServiceManager.getInstance().getUserService().unbindThirdPartAccount(platform, code, target)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ActionResult>() {

                    @Override
                    public void accept(@NonNull ActionResult result) throws Exception {
                        if (callback != null) {
                            if (result != null && result.getResult() == 1 && UserSession.getInstance().getUserInfo() != null) {
                                AccountBindingWrap accountBindingWrap = UserSession.getInstance().getUserInfo().getAccountBindingWrap();
                                if (accountBindingWrap != null) {
                                    if ("1".equals(platform)) {
                                        accountBindingWrap.setWxBindBean(null);
                                    } else if ("2".equals(platform)) {
                                        accountBindingWrap.setQqBindBean(null);
                                    } else if ("3".equals(platform)) {
                                        accountBindingWrap.setSinaBindBean(null);
                                    }
                                }
                                callback.onSuccess();
                            } else {
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.account_manage_unbind_failed));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (callback != null) {
                            if (throwable != null && throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                callback.onFailure(exception.getErrorCode(), TextUtils.isEmpty(exception.getErrorMsg()) ? AppContext.getContext().getString(R.string.mine_login_error) : exception.getErrorMsg());
                            } else {
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.mine_login_error));
                            }
                        }
                    }
                });
    }


    /**
     * Asks the server whether the auth data may be bound in the given mode. Only a result of 1
     * calls onSuccess, which is what lets bindThirdParty go on to the bind request. Every other
     * outcome reports a failure with the check-bind error text unless the server supplies a
     * message.
     */
    @Override
    public void checkThirdPartyAccount(String mode, Map<String, String> auth, final BindCheckCallback callback) {
        ApiServiceManager.getInstance().getUserService().checkIfAccountHasBinded(mode, auth)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ActionResult>() {

                    @Override
                    public void accept(@NonNull ActionResult result) throws Exception {
                        if (Logger.isDebug()) {
                            Logger.i(TAG, "checkIfAccountHasBinded succeed result:" + result.getResult());
                        }
                        if (callback != null) {
                            if (result != null && result.getResult() == 1) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.account_manage_check_bind_error));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(@NonNull Throwable result) throws Exception {
                        if (Logger.isDebug()) {
                            Logger.i(TAG, "checkIfAccountHasBinded error result:" + result.getMessage());
                        }
                        if (callback != null) {
                            if (result != null && result instanceof ApiException) {
                                ApiException exception = (ApiException) result;
                                callback.onFailure(exception.getErrorCode(), TextUtils.isEmpty(exception.getErrorMsg()) ? AppContext.getContext().getString(R.string.account_manage_check_bind_error) : exception.getErrorMsg());
                            } else {
                                callback.onFailure("-1", AppContext.getContext().getString(R.string.account_manage_check_bind_error));
                            }
                        }
                    }
                });
    }

    /**
     * Writes the token straight into the session without touching the login flag or the user info.
     */
    @Override
    public void setToken(String token) {
        UserSession.getInstance().setToken(token);

    }

    /**
     * Like reportUserPhone, this skips RxSchedulers.handleResult, so the raw wrapper reaches the
     * consumer. The final observeOn(Schedulers.io()) means both consumers run on an io thread
     * rather than the main thread, so callers must switch threads before touching views.
     */
    @Override
    public void getSinaFriendList(String accessToken, long openId, int cursor, final FriendListCallback callback) {
        ApiServiceManager.getInstance()
                .getBannerService()
                .getSinaFriendList(accessToken, openId, cursor)
                .compose(RxSchedulers.applySchedulers())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<SinaFriendListWrap>() {

                    @Override
                    public void accept(SinaFriendListWrap sinaFriendListWrap) throws Exception {
                        try {
                            if (callback != null) {
                                if (sinaFriendListWrap != null) {
                                    // Any exception while building the success call, such as a
                                    // cursor value that Integer.valueOf cannot convert, is caught
                                    // and reported as code "401". A null wrapper gives "400".
                                    callback.onSuccess(sinaFriendListWrap.getSinaFriendBeanList(), Integer.valueOf(sinaFriendListWrap.getNext_cursor()));
                                } else {
                                    callback.onFailure("400", "retriveError");
                                }
                            }
                        } catch (Exception e) {
                            callback.onFailure("401", e.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the request itself are reported as code "402" with the
                        // throwable's message.
                        callback.onFailure("402", throwable.getMessage());
                    }
                });
    }

    /**
     * Sends the user id and phone as a JSON body under the keys user_id and phone_number. The
     * subscription is not kept, so the call cannot be cancelled, and both outcomes are only
     * logged; callers such as loginByPhone get no result back.
     */
    @Override
    public void reportUserPhone(String userId, String phone) {
        JsonObject object = new JsonObject();
        object.addProperty("user_id", userId);
        object.addProperty("phone_number", phone);

        ApiServiceManager.getInstance().getStatService()
                .reportUserPhone(object).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InvestmentWrapperBean<String>>() {
                    @Override
                    public void accept(InvestmentWrapperBean<String> investmentWrapperBean) throws Exception {
                        Logger.i(UserHelper.TAG, investmentWrapperBean.getData().toString());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.i(UserHelper.TAG, throwable.toString());


                    }
                });
    }


}
