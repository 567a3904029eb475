/*
 * Logs in from the mine tab's login prompt against the replacement server. The tests cover a
 * successful phone-and-code login, a wrong code that shows the server's message, a short number
 * refused with no request sent, and WeChat login without WeChat installed. Each test starts logged
 * out through UserPages.reset. The helpers chain together: openLogin reaches the phone form,
 * askCode reads the code the server stored for the number, and submit enters the code and sends
 * it.
 */
package video.perfection.com.minemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.R;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    /**
     * Set once per class; askCode reads its SMS codes and the short-number test reads its request
     * counts.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @Before
    public void loggedOut() throws Exception {
        UserPages.reset();
    }

    /** The login page as the mine tab's login prompt opens it. */
    private static UserLoginActivity openLogin() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.smart.video.R.id.main_tab_mine).performClick();
        UserPages.idle();
        main.findViewById(com.smart.video.R.id.follow_login_tx).performClick();
        UserLoginActivity login = UserPages.started(main, UserLoginActivity.class);
        // The login page first shows its choice page; the phone button switches it to the phone
        // form the helpers fill in.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_first_page).getVisibility());
        login.findViewById(R.id.login_phone_btn).performClick();
        return login;
    }

    /** Asks for the phone's code on the page; the code the server sent. */
    private static String askCode(UserLoginActivity login, String phone) throws Exception {
        ((TextView) login.findViewById(R.id.login_phone_edit)).setText(phone);
        login.findViewById(R.id.login_get_code_btn).performClick();
        // The code exists in the store only after the server has handled the request, so the read
        // waits for it.
        UserPages.await(() -> server.store().smsCodes.containsKey(phone));
        return server.store().smsCodes.get(phone);
    }

    private static void submit(UserLoginActivity login, String code) {
        ((TextView) login.findViewById(R.id.login_code_edit)).setText(code);
        login.findViewById(R.id.login_submit_btn).performClick();
    }

    @Test
    public void aUserLogsInByPhoneAndCodeFromTheMineTab() throws Exception {
        UserLoginActivity login = openLogin();
        submit(login, askCode(login, "13800000002"));
        // The login page finishing marks a successful login; the server's user for this number is
        // expected to be u2.
        UserPages.await(login::isFinishing);
        assertTrue(UserSession.getInstance().isLogin());
        assertEquals("u2", UserSession.getInstance().getUserId());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        UserLoginActivity login = openLogin();
        askCode(login, "13800000002");
        // A fixed code is sent instead of the one the server stored for the number.
        submit(login, "0000");
        UserPages.await(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(UserSession.getInstance().isLogin());
    }

    @Test
    public void aShortPhoneNumberIsRefusedBeforeAskingTheServer() throws Exception {
        UserLoginActivity login = openLogin();
        // The counts of both endpoints are summed before the taps; an unchanged sum afterwards
        // shows that neither request went out.
        int asked = server.requestCount("user/captcha") + server.requestCount("user/login/phone");
        ((TextView) login.findViewById(R.id.login_phone_edit)).setText("1380000");
        login.findViewById(R.id.login_get_code_btn).performClick();
        login.findViewById(R.id.login_submit_btn).performClick();
        UserPages.idle();
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requestCount("user/captcha") + server.requestCount("user/login/phone"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void withoutWechatInstalledItsLoginSaysSoAndLeavesNoWaitingDialog() {
        UserLoginActivity login = openLogin();
        login.findViewById(R.id.login_wechat_btn).performClick();
        UserPages.idle();
        assertEquals(login.getString(R.string.mine_tip_install_wechat), ShadowToast.getTextOfLatestToast());
        // A dialog must have been shown, or getLatestDialog gives nothing to check, and it must be
        // closed by now.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
