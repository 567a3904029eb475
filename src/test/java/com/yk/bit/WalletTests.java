package com.yk.bit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import server.TestServer;
import video.perfection.com.commonbusiness.model.MineDataWrapper;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.UserService;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;

/** Steps the wallet tests share: a phone login against the server, dialogs, fields and clicks. */
public final class WalletTests {

    private WalletTests() {
    }

    /** Logs in with the phone's SMS code and keeps the session as the app's login does. */
    public static void login(String phone) {
        UserService users = ApiServiceManager.getInstance().getUserService();
        users.getCaptcha(phone).compose(RxSchedulers.handleResult()).blockingFirst();
        MineDataWrapper login = users.login(phone, "1234").compose(RxSchedulers.handleResult()).blockingFirst();
        UserSession.getInstance().setToken(login.getToken());
        UserSession.getInstance().updateUserInfo(login.getInfo());
        UserSession.getInstance().setLogin(true);
    }

    /** The dialog shown under tag, once its answers have arrived and it is on screen. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
        TestServer.await(() -> {
            DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return shown != null && shown.getView() != null && !shown.isRemoving();
        });
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static boolean gone(FragmentActivity activity, String tag) {
        DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return shown == null || shown.isRemoving();
    }

    public static TextView view(DialogFragment dialog, int id) {
        return dialog.getView().findViewById(id);
    }

    public static String text(DialogFragment dialog, int id) {
        return view(dialog, id).getText().toString();
    }

    public static void type(DialogFragment dialog, int id, String text) {
        view(dialog, id).setText(text);
    }

    /** Clicks, then lets the main looper run (ButterKnife takes one click per frame). */
    public static void click(DialogFragment dialog, int id) {
        view(dialog, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
