package com.smart.video.config;

import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import video.perfection.com.commonbusiness.model.MineDataWrapper;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LivePermissionCheckerTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    private static void login(String phone) {
        ApiServiceManager.getInstance().getUserService().getCaptcha(phone).blockingFirst();
        MineDataWrapper login = ApiServiceManager.getInstance().getUserService().login(phone, "1234")
                .compose(RxSchedulers.handleResult()).blockingFirst();
        UserSession.getInstance().setToken(login.getToken());
        UserSession.getInstance().updateUserInfo(login.getInfo());
        UserSession.getInstance().setLogin(true);
    }

    @Test
    public void theAnswerIsAskedForAndKeptForTheUserItWasGivenFor() throws Exception {
        login("13800000002");
        assertFalse(LivePermissionChecker.getInstance().isPermitted());
        TestServer.await(() -> LivePermissionChecker.getInstance().isPermitted());

        login("13800000003");
        assertFalse(LivePermissionChecker.getInstance().isPermitted());
        Thread.sleep(300);
        assertFalse(LivePermissionChecker.getInstance().isPermitted());
    }
}
