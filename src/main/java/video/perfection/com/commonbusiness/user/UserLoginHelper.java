/*
 * Gets the user's WeChat account data through Umeng Social and shares the outcome through EventBus
 * instead of a callback.
 */
package video.perfection.com.commonbusiness.user;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import video.perfection.com.commonbusiness.event.ToggleEvent;

/**
 * WeChat authorisation for the web pages that ask for it: the account's open id and nickname go
 * to the session, and a {@link ToggleEvent} tells whether they came (true) or not (false).
 */
public class UserLoginHelper {

    private static final UserLoginHelper INSTANCE = new UserLoginHelper();

    private UserLoginHelper() {
    }

    public static UserLoginHelper getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        // A null activity starts nothing and posts no event.
        if (activity == null) {
            return;
        }
        // The outcome arrives later on the listener; nothing is returned here.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The session is filled before the event is posted, so subscribers reading it see
                // the new id and nickname.
                UserSession.getInstance().setThirdPartyId(data.get("openid"));
                UserSession.getInstance().setNickname(data.get("name"));
                EventBus.getDefault().post(new ToggleEvent(true));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Error and cancel both post false, so subscribers cannot tell them apart.
                EventBus.getDefault().post(new ToggleEvent(false));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                EventBus.getDefault().post(new ToggleEvent(false));
            }
        });
    }
}
