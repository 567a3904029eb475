package video.perfection.com.minemodule;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import video.perfection.com.minemodule.share.AuthListener;
import video.perfection.com.minemodule.share.ShareCallback;

/**
 * The third-party sign-in side of the app, on Umeng Social: authorisation for binding, login with
 * WeChat, QQ or Sina, whether their apps are there, and the activity results their SDKs wait for.
 */
public class ActivityResultDispatcher {

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    /** The listener of the authorisation under way; cleared when its page pauses. */
    private AuthListener authListener;

    private ActivityResultDispatcher() {
    }

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        UMShareAPI.get(application);
    }

    /**
     * Asks the platform for the account's data; the listener gets it in the keys the bind API
     * takes. A null listener starts nothing.
     */
    public void authorize(Activity activity, final SHARE_MEDIA platform, AuthListener listener) {
        setAuthListener(activity, listener);
        if (activity == null || listener == null) {
            return;
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                if (authListener != null) {
                    authListener.onComplete(toAccountParams(media, data));
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                if (authListener != null) {
                    authListener.onError(t == null ? null : t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                if (authListener != null) {
                    authListener.onCancel();
                }
            }
        });
    }

    public void setAuthListener(Activity activity, AuthListener listener) {
        this.authListener = listener;
    }

    public boolean isWechatInstalled(Activity activity) {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    public boolean isQqInstalled(Activity activity) {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);
    }

    public void loginWithWechat(Activity activity, ShareCallback callback) {
        login(activity, SHARE_MEDIA.WEIXIN, callback);
    }

    public void loginWithQQ(Activity activity, ShareCallback callback) {
        login(activity, SHARE_MEDIA.QQ, callback);
    }

    /** Sina, the third way of signing in. */
    public void loginWithOther(Activity activity, ShareCallback callback) {
        login(activity, SHARE_MEDIA.SINA, callback);
    }

    private void login(Activity activity, SHARE_MEDIA platform, final ShareCallback callback) {
        authorize(activity, platform, new AuthListener() {
            @Override
            public void onComplete(Map<String, String> authResultList) {
                callback.loginWithParams(authResultList);
            }

            @Override
            public void onError(String message) {
                callback.onLoginError(message);
            }

            @Override
            public void onCancel() {
                callback.onLoginCancel();
            }
        });
    }

    /** WeChat shares need its app. */
    public boolean canShareToWeChat(Activity activity) {
        return isWechatInstalled(activity);
    }

    /** QQ and Qzone shares need the QQ app. */
    public boolean canShareToQq(Activity activity) {
        return isQqInstalled(activity);
    }

    /** Sina shares through its web page when its app is not there. */
    public boolean canShareToSina(Activity activity) {
        return true;
    }

    /**
     * Hands a result on to the platform SDK that started the page for it.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The device's id as Umeng reports it: {"device_id": ...}.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (JSONException e) {
            return null;
        }
        return info.toString();
    }

    /**
     * The platform's answer in the keys the app's account APIs take.
     */
    private static Map<String, String> toAccountParams(SHARE_MEDIA platform, Map<String, String> data) {
        Map<String, String> params = new HashMap<>();
        if (data != null) {
            params.putAll(data);
        }
        params.put("source", platform == SHARE_MEDIA.WEIXIN ? "1" : platform == SHARE_MEDIA.QQ ? "2" : "3");
        if (data != null && data.get("name") != null) {
            params.put("userName", data.get("name"));
        }
        return params;
    }
}
