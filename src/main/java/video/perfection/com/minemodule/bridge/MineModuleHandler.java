/*
 * Receiver of actions forwarded by MineModuleManager, with login-type constants and a login-result
 * callback.
 */
package video.perfection.com.minemodule.bridge;

import android.app.Activity;

import video.perfection.com.commonbusiness.presenter.ActionHandler;

public interface MineModuleHandler extends ActionHandler {

    int TYPE_WECHAT = 1;
    int TYPE_QQ = 2;
    int TYPE_WEIBO = 3;
    int TYPE_PHONE = 4;

    void onLoginResult(Activity activity, boolean result);

}
