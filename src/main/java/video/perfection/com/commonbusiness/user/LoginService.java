package video.perfection.com.commonbusiness.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * This is the contract for login, sharing and account requests, and T is the share payload type.
 * LoginManager forwards to one implementation of it.
 */
public interface LoginService<T> {

    void launchLogin(Activity activity);

    /**
     * The request code is returned with the result to the calling activity, so it must not clash
     * with its other requests.
     */
    void launchLoginForResult(Activity activity, int request, String origin, LoginStrategy strategy);

    void launchLoginWithStrategy(Activity activity, String origin, LoginStrategy strategy);

    void shareToPlatform(Activity activity, T shareBean);

    void openUrl(Activity activity, String url);

    void openPage(Activity activity, String url);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void initialize(Application application);

    void registerFragmentManager(FragmentActivity fragmentManager);

    void launchLoginFromFragment(Fragment fragment, int requestCode, String origin, LoginStrategy strategy);

    void onDestroy(Activity activity);

    void notifyEvent(Activity activity, String key, String value);

    void logout();

    void bindAccount(Activity activity, String type);

    /**
     * The returned value comes from the implementation. Through LoginManager it is null when no
     * delegate is set.
     */
    Disposable fetchData(String userId, UserInfoCallback userInfoCallback);

    void shareWeChat(Activity mActivity, T shareBean);

    void shareWeibo(Activity activity, T shareBean);

    void shareQzone(Activity activity, T shareBean);

    void shareCopyLink(Activity activity, T shareBean);

    void shareQq(Activity activity, T shareBean);

    void share(Activity activity, T shareBean);

    /**
     * Reusing a notificationid reaches the implementation unchanged.
     */
    void showNotification(Context context,String title, String content, String image, int notificationid);


    void reportEvent(String code);

    void requestLogin(String url, String authToken, PhoneBindCallback loginCallback);

    void requestStatus(String url, String authToken, PhoneUnbindCallback phoneUnbindCallback);

    void requestShare(String url, String pics, String typePlatform, String extra, UnbindCallback unbindCallback);

    void requestBind(String url, String params, String key, ThirdPartyUnbindCallback unbindCallback);

    void requestWithParams(String url, Map<String, String> params, BindCheckCallback callback);

    void requestUnbind(String platform, String userIds, LoginCallback callback);

    void uploadProgress(String origin, long authToken, int postId, FriendListCallback unbindCallback);

    void saveSetting(String name, String token);
}
