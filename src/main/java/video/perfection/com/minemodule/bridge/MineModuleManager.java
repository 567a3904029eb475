/*
 * Single shared entry point through which this module asks a registered MineModuleHandler to start
 * login, set the login type, share, open a page or report a login result. Each method forwards its
 * arguments to handleAction with a fixed code from 1 to 4, or to onLoginResult. With no handler
 * attached, every call does nothing.
 */
package video.perfection.com.minemodule.bridge;

import android.app.Activity;

import video.perfection.com.commonbusiness.presenter.BasePresenter;

public class MineModuleManager extends BasePresenter<MineModuleHandler> {

    /**
     * Returns the one shared instance, which the holder class creates when it is first accessed.
     */
    public static MineModuleManager getInstance() {
        if (SingletonHolder.instance == null) {
            synchronized (MineModuleManager.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new MineModuleManager();
                }
            }
        }
        return SingletonHolder.instance;
    }

    private MineModuleManager() {
        // no-op
    }

    /**
     * Forwards with action code 1 and the activity.
     */
    public void startLogin(Activity activity) {
        if (view != null) {
            view.handleAction(1, activity);
        }
    }

    /**
     * Forwards with action code 2 and the type.
     */
    public void setLoginType(int type) {
        if (view != null) {
            view.handleAction(2, type);
        }
    }

    public void share(Activity activity, String url, String title, int type, String play_url) {
        if (view != null) {
            view.handleAction(3, activity, url, title, type, play_url);
        }
    }

    public void launchPage(Activity activity, String host, String path) {
        if (view != null) {
            view.handleAction(4, activity, host, path);
        }
    }

    /**
     * Reported through onLoginResult, so the handler receives isAccepted as its result flag.
     */
    public void setPrivacyAccepted(Activity activity, boolean isAccepted) {
        if (view != null) {
            view.onLoginResult(activity, isAccepted);
        }
    }

    private static class SingletonHolder {

        static MineModuleManager instance = new MineModuleManager();
    }

}
