/*
 * Drives the account management page against the replacement server. Before each test, a new
 * WeChat-style user with no phone is signed in. Each test then reaches the account page through
 * the settings page. One test binds a phone through the login page, using an SMS code read from
 * the server's store, and then unbinds it again. The other checks that QQ binding ends in a
 * failure toast. The session is a process-wide singleton filled by the @Before method. Replies
 * arrive asynchronously, so the checks wait through TestServer.await before they assert.
 */
package video.perfection.com.minemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.smart.video.MainActivity;
import com.smart.video.UserPages;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.commonbusiness.model.MineDataWrapper;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.minemodule.R;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

    /**
     * Fetched again before each test; the assertions read the user records and SMS codes kept in
     * its store.
     */
    private ReplacementServer server;

    /** A user who signed up with a WeChat account and has no phone yet. */
    /** Before the app is created, so its start already talks to the replacement server. */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Before
    public void signedInWithoutPhone() throws Exception {
        server = TestServer.get();
        Map<String, String> auth = new HashMap<>();
        auth.put("source", "1");
        // The uid carries System.nanoTime(), so each test signs up as its own server-side user
        // rather than one an earlier test gave a phone.
        auth.put("uid", "wx-" + System.nanoTime());
        auth.put("userName", "微信用户");
        // handleResult unwraps the reply and blockingFirst waits on the test thread, so the
        // session below is filled before any activity is built.
        MineDataWrapper login = ApiServiceManager.getInstance().getUserService().login(auth)
                .compose(RxSchedulers.<MineDataWrapper>handleResult()).blockingFirst();
        // The token and user info go in before the login flag, so nothing that reads the flag sees
        // a logged-in session without them.
        UserSession.getInstance().setToken(login.getToken());
        UserSession.getInstance().updateUserInfo(login.getInfo());
        UserSession.getInstance().setLogin(true);
    }

    /**
     * Settings is opened by page tag 3, the same way SettingFragmentTest does. The account page is
     * then built from the exact intent the settings row started, so it gets whatever extras that
     * row put on it.
     */
    private AccountManageActivity openAccounts() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentActivity settings = SettingFragmentTest.open(main, 3);
        UserPages.tap(settings.findViewById(R.id.setting_account_manage_ly));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(AccountManageActivity.class, intent).setup().get();
    }

    @Test
    public void aPhoneIsBoundOnTheServerFromTheAccountPage() throws Exception {
        AccountManageActivity accounts = openAccounts();
        TextView phoneTip = (TextView) accounts.findViewById(R.id.account_manage_phone_bind_tip);
        assertEquals(accounts.getString(R.string.account_manage_not_binded_tip), phoneTip.getText().toString());

        UserPages.tap(accounts.findViewById(R.id.account_manage_phone_bind_ly));
        Intent bind = shadowOf(accounts).getNextStartedActivity();
        // The bind row is expected to start the login page with flag_user_business set to 359; the
        // default 0 would show the extra is missing.
        assertEquals(359, bind.getIntExtra("flag_user_business", 0));
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, bind).setup().get();
        ((TextView) login.findViewById(R.id.login_phone_edit)).setText("13900000077");
        UserPages.tap(login.findViewById(R.id.login_get_code_btn));
        // The code appears in the store only after the server has handled the captcha request, so
        // it is read only once it is there.
        TestServer.await(() -> server.store().smsCodes.containsKey("13900000077"));
        ((TextView) login.findViewById(R.id.login_code_edit)).setText(server.store().smsCodes.get("13900000077"));
        UserPages.tap(login.findViewById(R.id.login_submit_btn));

        // The tip text changing to the number shows that the app received the bind reply, not only
        // that the server stored it.
        TestServer.await(() -> "13900000077".contentEquals(phoneTip.getText()));
        // User records are keyed by the session's user id, so this is the same record the server
        // just changed.
        JsonObject user = server.store().users.get(UserSession.getInstance().getUserId());
        assertEquals("13900000077", user.get("phone").getAsString());

        // unbinding it again (WeChat stays bound) closes the waiting dialog once the server agrees
        LoginManager.getInstance().launchUnbindPhone(accounts);
        Intent unbind = shadowOf(accounts).getNextStartedActivity();
        UserLoginActivity unbindPage = Robolectric.buildActivity(UserLoginActivity.class, unbind).setup().get();
        TestServer.await(() -> server.store().smsCodes.containsKey("13900000077"));
        ((TextView) unbindPage.findViewById(R.id.login_code_edit)).setText(server.store().smsCodes.get("13900000077"));
        UserPages.tap(unbindPage.findViewById(R.id.login_submit_btn));
        // the app learns of it on the main looper, where the dialog is closed too
        TestServer.await(() -> UserSession.getInstance().getUserInfo().getUser().getPhone() == null);
        assertFalse(user.has("phone"));
        // reduce keeps the last matching element, so this is the most recently shown loading
        // dialog; get() throws if no such dialog was ever shown.
        Dialog waiting = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.common_loading_dialog_txt) != null).reduce((first, last) -> last).get();
        assertFalse(waiting.isShowing());
    }

    @Test
    public void bindingQqIsRefusedByTheSignInService() throws Exception {
        AccountManageActivity accounts = openAccounts();
        UserPages.tap(accounts.findViewById(R.id.account_manage_qq_bind_ly));
        TestServer.await(() -> ShadowToast.showedToast(accounts.getString(R.string.account_manage_bind_failed)));
        // Passes whether the app never got any binding data or got some without a QQ entry.
        assertTrue(UserSession.getInstance().getUserInfo().getAccountBindingWrap() == null
                || UserSession.getInstance().getUserInfo().getAccountBindingWrap().getQqBindBean() == null);
    }
}
