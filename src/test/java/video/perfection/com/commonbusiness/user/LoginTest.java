/*
 * Tests phone login against the test server through UserService, with each result unwrapped by
 * RxSchedulers.handleResult. After login the token and user info are stored in UserSession, and
 * later follow calls run with that session. The other tests check the error codes for refused
 * logins and that a connectivity broadcast marks the session for refresh.
 */
package video.perfection.com.commonbusiness.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import server.TestServer;
import video.perfection.com.commonbusiness.model.MineDataWrapper;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.net.ApiException;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.net2.UserService;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() throws Exception {
        // The tests reach the server only through the API services, so this just starts it.
        TestServer.get();
    }

    @Test
    public void phoneLoginKeepsTheTokenThatLaterCallsCarry() {
        UserService users = ApiServiceManager.getInstance().getUserService();
        // A captcha is requested for the number first, and login then uses the code "1234".
        users.getCaptcha("13900000009").compose(RxSchedulers.handleResult()).blockingFirst();
        MineDataWrapper login = users.login("13900000009", "1234").compose(RxSchedulers.handleResult()).blockingFirst();
        // The session is filled before the follow calls, which run under it.
        UserSession.getInstance().setToken(login.getToken());
        UserSession.getInstance().updateUserInfo(login.getInfo());

        users.follow("u3").compose(RxSchedulers.handleResult()).blockingFirst();
        // The first followed user returned must be the one just followed.
        User followed = users.getFollowUsers(new HashMap<String, Object>())
                .compose(RxSchedulers.handleResult()).blockingFirst().getUsers().get(0);
        assertEquals("u3", followed.getUserId());
        // isRegister is 1 for this number on the test server.
        assertEquals(1, login.getIsRegister());
        assertEquals(login.getInfo().getUser().getUserId(), UserSession.getInstance().getUserId());
        assertTrue(UserSession.getInstance().isLogin());
    }

    @Test
    public void aWrongOrEmptyCodeIsRefusedWithTheServersCode() {
        UserService users = ApiServiceManager.getInstance().getUserService();
        // Each row holds a phone, a code and the expected error code: a wrong code gives "-3100"
        // and empty input gives "1002". handleResult turns these refusals into an ApiException
        // carrying the server's code.
        for (String[] input : new String[][]{{"13800000001", "9999", "-3100"}, {"", "", "1002"}}) {
            try {
                users.login(input[0], input[1]).compose(RxSchedulers.handleResult()).blockingFirst();
                fail("login accepted");
            } catch (ApiException e) {
                assertEquals(input[2], e.getErrorCode());
            }
        }
    }

    @Test
    public void goingOfflineMarksTheSessionForRefresh() {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is cleared first, so the final assertion proves that the broadcast set it.
        UserSession.getInstance().setNeedRefresh(false);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the app's receivers before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserSession.getInstance().isNeedRefresh());
    }
}
