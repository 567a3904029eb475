/*
 * Declares every operation that LoginManager forwards, generic over T, the payload type of the
 * share methods, which LoginManager fixes to ShareBean. The methods fall into screen launchers
 * that take an Activity, Fragment or Context, lifecycle hooks, share calls, and asynchronous
 * requests that report through a callback interface, with fetchData alone returning a value.
 */
package video.perfection.com.commonbusiness.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

import io.reactivex.disposables.Disposable;

public interface LoginService<T> {

    void launchUnbindPhone(Activity activity);

    /**
     * request is the request code for the started screen, the same role that requestCode plays in
     * launchLoginFromFragment.
     */
    void launchLoginForResult(Activity activity, int request, String origin, LoginStrategy strategy);

    void launchLoginWithStrategy(Activity activity, String origin, LoginStrategy strategy);

    void shareToPlatform(Activity activity, T shareBean);

    void bindThirdParty(Activity activity, String platform);

    void launchUnbindThirdParty(Activity activity, String platform);

    void launchChangePhone(Activity activity);

    void onPause(Activity activity);

    /**
     * LoginManager forwards this call only once a delegate is set, so an implementation sees it
     * only if setDelegate preceded initialize.
     */
    void initialize(Application application);

    void openWallet(FragmentActivity activity);

    void launchLoginFromFragment(Fragment fragment, int requestCode, String origin, LoginStrategy strategy);

    void onDestroy(Activity activity);

    void openInvestPage(Activity activity, String userId, String userName);

    void logout();

    void bindAccount(Activity activity, String type);

    /**
     * Returns an RxJava Disposable so the caller can cancel the user-info request; LoginManager
     * returns null in its place when it has no delegate.
     */
    Disposable fetchData(String userId, UserInfoCallback userInfoCallback);

    void shareWeChat(Activity mActivity, T shareBean);

    void shareWeibo(Activity activity, T shareBean);

    void shareQzone(Activity activity, T shareBean);

    void shareCopyLink(Activity activity, T shareBean);

    void shareQq(Activity activity, T shareBean);

    void share(Activity activity, T shareBean);

    void openUserPage(Context context, String uid, String videoId, String contentId, int source);


    void setToken(String token);

    void bindPhone(String phone, String code, PhoneBindCallback callback);

    void unbindPhone(String phone, String code, PhoneUnbindCallback callback);

    void changePhone(String phone, String code, String newPhone, String newCode, UnbindCallback callback);

    void unbindThirdParty(String platform, String code, String target, ThirdPartyUnbindCallback callback);

    void checkThirdPartyAccount(String mode, Map<String, String> auth, BindCheckCallback callback);

    void loginByPhone(String phone, String code, LoginCallback callback);

    void getSinaFriendList(String accessToken, long openId, int cursor, FriendListCallback callback);

    void reportUserPhone(String userId, String phone);
}
