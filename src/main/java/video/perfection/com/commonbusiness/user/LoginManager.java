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

/**
 * This singleton facade forwards every call to a delegate supplied at runtime. Until setDelegate
 * is called, most methods do nothing.
 */
public class LoginManager implements LoginService<ShareBean> {

    /**
     * The field is volatile so the double-checked creation below publishes a fully built instance
     * to other threads.
     */
    private static volatile LoginManager instance = null;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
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
     * The delegate uses the raw type, so the share payload type is not checked at compile time.
     */
    LoginService delegate;

    /**
     * It returns this so setup can be chained. A later call replaces the delegate for every
     * following call.
     */
    public LoginService setDelegate(LoginService delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void initialize(Application application) {
        // Every method guarded this way is a silent no-op while no delegate is set.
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
    public void launchLogin(Activity activity) {
        if(delegate != null) {
            delegate.launchLogin(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if(delegate != null) {
            delegate.onResume(activity);
        }
    }

    @Override
    public void openUrl(Activity activity, String url) {
        if(delegate != null) {
            delegate.openUrl(activity, url);
        }
    }

    @Override
    public void openPage(Activity activity, String json) {
        if(delegate != null) {
            delegate.openPage(activity, json);
        }
    }

    @Override
    public void logout() {
        if(delegate != null) {
            delegate.logout();
        }
    }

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
    public void notifyEvent(Activity activity, String event, String value) {
        if(delegate != null) {
            delegate.notifyEvent(activity, event, value);
        }
    }

    @Override
    public void registerFragmentManager(FragmentActivity mainActivity) {
        if (delegate != null) {
            delegate.registerFragmentManager(mainActivity);
        }
    }

    @Override
    public void showNotification(Context context,String title, String content, String image, int notificationid) {
        if (delegate != null) {
            delegate.showNotification(context, title, content, image, notificationid);
        }
    }

    @Override
    public Disposable fetchData(String userId, UserInfoCallback userInfoCallback) {
        // With no delegate this returns null, so callers must handle null.
        return delegate != null ? delegate.fetchData(userId, userInfoCallback) : null;
    }

    @Override
    public void requestLogin(String url, String authToken, PhoneBindCallback loginCallback) {
        if (delegate != null) {
            delegate.requestLogin(url, authToken, loginCallback);
        }
    }

    @Override
    public void requestUnbind(String platform, String userIds, LoginCallback callback) {
        if (delegate != null) {
            delegate.requestUnbind(platform, userIds, callback);
        }
    }

    @Override
    public void requestStatus(String url, String authToken, PhoneUnbindCallback phoneUnbindCallback) {
        if (delegate != null) {
            delegate.requestStatus(url, authToken, phoneUnbindCallback);
        }
    }

    @Override
    public void requestShare(String url, String pics, String typePlatform, String extra, UnbindCallback unbindCallback) {
        if (delegate != null) {
            delegate.requestShare(url, pics, typePlatform, extra, unbindCallback);
        }
    }

    @Override
    public void requestBind(String url, String params, String key, ThirdPartyUnbindCallback unbindCallback) {
        if (delegate != null) {
            delegate.requestBind(url, params, key, unbindCallback);
        }
    }

    @Override
    public void requestWithParams(String url, Map<String, String> params, BindCheckCallback callback) {
        if (delegate != null) {
            delegate.requestWithParams(url, params, callback);
        }
    }

    @Override
    public void reportEvent(String code) {
        // This and the two methods below also check their arguments. Nothing is forwarded while
        // no delegate is set.
        if (delegate != null && !TextUtils.isEmpty(code)) {
            delegate.reportEvent(code);
        }
    }

    @Override
    public void uploadProgress(String origin, long authToken, int postId, FriendListCallback unbindCallback) {
        // Nothing is forwarded when origin is empty.
        if (delegate != null && !TextUtils.isEmpty(origin)) {
            delegate.uploadProgress(origin, authToken, postId, unbindCallback);
        }
    }

    @Override
    public void saveSetting(String name, String token) {
        // Both name and token must be non-empty, or the call is dropped.
        if (delegate != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(token)) {
            delegate.saveSetting(name, token);
        }
    }
}
