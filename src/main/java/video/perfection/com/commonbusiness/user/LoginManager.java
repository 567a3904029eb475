/*
 * Routes every login, account-binding, sharing and user-data call of the app through one
 * process-wide object, which forwards each call to a LoginService implementation installed at run
 * time. Until setDelegate is called, every void method does nothing and fetchData returns null.
 * The delegate therefore has to be set before initialize and before any later call, or those calls
 * are lost without notice. The manager keeps no state of its own beyond the delegate reference;
 * the work and any callbacks belong entirely to the delegate.
 */
package video.perfection.com.commonbusiness.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import java.util.Map;

import io.reactivex.disposables.Disposable;
import video.perfection.com.commonbusiness.model.ShareBean;

public class LoginManager implements LoginService<ShareBean> {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile LoginManager instance = null;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Package-private and raw-typed, so ShareBean arguments reach the delegate without any check
     * against its own type parameter; null means no implementation is installed yet.
     */
    LoginService delegate;

    /**
     * Replaces any earlier delegate, and passing null switches forwarding off again. It returns
     * the manager itself, not the delegate, so calls can be chained on the result.
     */
    public LoginService setDelegate(LoginService delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Forwarded like the rest, so initialization only happens if setDelegate ran first; a later
     * setDelegate does not replay it.
     */
    @Override
    public void initialize(Application application) {
        if(delegate != null) {
            delegate.initialize(application);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(delegate != null) {
            delegate.onPause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if(delegate != null) {
            delegate.onDestroy(activity);
        }
    }

    @Override
    public void launchLoginWithStrategy(Activity activity, String origin, LoginStrategy loginStrategy) {
        if(delegate != null) {
            delegate.launchLoginWithStrategy(activity, origin, loginStrategy);
        }
    }

    /**
     * The request code and strategy pass through untouched; LoginManager does not look at them.
     */
    @Override
    public void launchLoginForResult(Activity activity, int requestCode, String origin, LoginStrategy strategy) {
        if(delegate != null) {
            delegate.launchLoginForResult(activity, requestCode, origin, strategy);
        }
    }

    @Override
    public void launchLoginFromFragment(Fragment fragment, int requestCode, String origin, LoginStrategy strategy) {
        if(delegate != null) {
            delegate.launchLoginFromFragment(fragment, requestCode, origin, strategy);
        }
    }

    @Override
    public void bindAccount(Activity context, String type) {
        if(delegate != null) {
            delegate.bindAccount(context, type);
        }
    }

    @Override
    public void launchUnbindPhone(Activity activity) {
        if(delegate != null) {
            delegate.launchUnbindPhone(activity);
        }
    }

    @Override
    public void launchChangePhone(Activity activity) {
        if(delegate != null) {
            delegate.launchChangePhone(activity);
        }
    }

    @Override
    public void bindThirdParty(Activity activity, String platform) {
        if(delegate != null) {
            delegate.bindThirdParty(activity, platform);
        }
    }

    @Override
    public void launchUnbindThirdParty(Activity activity, String platform) {
        if(delegate != null) {
            delegate.launchUnbindThirdParty(activity, platform);
        }
    }

    /**
     * With no delegate set, logout does nothing here and UserSession is left as it is.
     */
    @Override
    public void logout() {
        if(delegate != null) {
            delegate.logout();
        }
    }

    /**
     * The share methods pass the ShareBean as given; a null bean is forwarded as null, not
     * filtered.
     */
    @Override
    public void shareToPlatform(Activity activity, ShareBean param) {
        if(delegate != null) {
            delegate.shareToPlatform(activity, param);
        }
    }

    @Override
    public void shareWeibo(Activity activity, ShareBean shareBean) {
        if(delegate != null) {
            delegate.shareWeibo(activity, shareBean);
        }
    }

    @Override
    public void shareWeChat(Activity activity, ShareBean shareBean) {
        if(delegate != null) {
            delegate.shareWeChat(activity, shareBean);
        }
    }

    @Override
    public void shareQq(Activity activity, ShareBean shareBean) {
        if(delegate != null) {
            delegate.shareQq(activity, shareBean);
        }
    }

    @Override
    public void shareQzone(Activity activity, ShareBean shareBean) {
        if(delegate != null) {
            delegate.shareQzone(activity, shareBean);
        }
    }

    @Override
    public void shareCopyLink(Activity activity, ShareBean shareBean) {
        if(delegate != null) {
            delegate.shareCopyLink(activity, shareBean);
        }
    }

    @Override
    public void share(Activity activity, ShareBean shareBean) {
        if(delegate != null) {
            delegate.share(activity, shareBean);
        }
    }

    @Override
    public void openInvestPage(Activity activity, String userId, String userName) {
        if(delegate != null) {
            delegate.openInvestPage(activity, userId, userName);
        }
    }

    @Override
    public void openWallet(FragmentActivity activity) {
        if (delegate != null) {
            delegate.openWallet(activity);
        }
    }

    /**
     * source is an int code forwarded as is; its meaning lies with the delegate.
     */
    @Override
    public void openUserPage(Context context,String uid, String videoId, String contentId, int source) {
        if (delegate != null) {
            delegate.openUserPage(context, uid, videoId, contentId, source);
        }
    }

    /**
     * The only call with a return value: the delegate's Disposable, or null when no delegate is
     * set, so callers must check for null before disposing.
     */
    @Override
    public Disposable fetchData(String userId, UserInfoCallback userInfoCallback) {
        return delegate != null ? delegate.fetchData(userId, userInfoCallback) : null;
    }

    /**
     * Phone and code are forwarded without the emptiness check that setToken applies; any
     * validation is the delegate's.
     */
    @Override
    public void bindPhone(String phone, String code, PhoneBindCallback callback) {
        if (delegate != null) {
            delegate.bindPhone(phone, code, callback);
        }
    }

    @Override
    public void loginByPhone(String phone, String code, LoginCallback callback) {
        if (delegate != null) {
            delegate.loginByPhone(phone, code, callback);
        }
    }

    @Override
    public void unbindPhone(String phone, String code, PhoneUnbindCallback callback) {
        if (delegate != null) {
            delegate.unbindPhone(phone, code, callback);
        }
    }

    @Override
    public void changePhone(String phone, String code, String newPhone, String newCode, UnbindCallback callback) {
        if (delegate != null) {
            delegate.changePhone(phone, code, newPhone, newCode, callback);
        }
    }

    @Override
    public void unbindThirdParty(String platform, String code, String target, ThirdPartyUnbindCallback callback) {
        if (delegate != null) {
            delegate.unbindThirdParty(platform, code, target, callback);
        }
    }

    @Override
    public void checkThirdPartyAccount(String mode, Map<String, String> auth, BindCheckCallback callback) {
        if (delegate != null) {
            delegate.checkThirdPartyAccount(mode, auth, callback);
        }
    }

    @Override
    public void setToken(String token) {
        // This and the two methods below also check their arguments. Nothing is forwarded while
        // no delegate is set.
        if (delegate != null && !TextUtils.isEmpty(token)) {
            delegate.setToken(token);
        }
    }

    @Override
    public void getSinaFriendList(String accessToken, long openId, int cursor, FriendListCallback callback) {
        // Nothing is forwarded when accessToken is empty.
        if (delegate != null && !TextUtils.isEmpty(accessToken)) {
            delegate.getSinaFriendList(accessToken, openId, cursor, callback);
        }
    }

    @Override
    public void reportUserPhone(String userId, String phone) {
        // Both userId and phone must be non-empty, or the call is dropped.
        if (delegate != null && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(phone)) {
            delegate.reportUserPhone(userId, phone);
        }
    }
}
