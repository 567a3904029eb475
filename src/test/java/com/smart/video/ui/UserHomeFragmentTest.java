/*
 * Checks the mine tab of MainActivity against the shared test server. mineTab() logs in, builds
 * the main screen, switches to the mine tab and waits until the social fee text equals the
 * expected value, which marks the profile as loaded. The tests then read the profile counts and
 * post a FollowEvent while the fee is showing. They also tap the wallet, invite and fee buttons to
 * check the web page each one opens, and check the login prompt when no one has logged in.
 */
package com.smart.video.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.smart.video.MainActivity;
import com.smart.video.R;
import com.smart.video.UserPages;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.minemodule.ui.UserRewardWebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class UserHomeFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        UserPages.reset();
    }

    @After
    public void tearDown() throws Exception {
        UserPages.forgetTaps();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The mine tab of the phone's user, once its social fee is shown. */
    private static MainActivity mineTab(String phone, String fee) throws Exception {
        UserPages.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        UserPages.await(() -> fee.equals(text(main, R.id.user_fav_txt)));
        return main;
    }

    @Test
    public void theMineTabShowsTheOwnProfileTheServerHolds() throws Exception {
        MainActivity main = mineTab("13800000002", "8.00");

        assertEquals("阿美", text(main, R.id.nav_user_name_txt));
        assertEquals("有矿ID：kd1002", text(main, R.id.tv_yk_id));
        assertEquals("2", text(main, R.id.user_fan_txt));
        assertEquals("1", text(main, R.id.user_follow_txt));
        assertEquals("作品 2", text(main, R.id.nav_item1));
    }

    @Test
    public void theSocialFeeStaysAfterTheCountsAreShownAgain() throws Exception {
        MainActivity main = mineTab("13800000004", "12.50");

        // The fee is read straight after the post with no wait, and it must still be 12.50.
        EventBus.getDefault().post(new FollowEvent(true, "u1"));
        assertEquals("12.50", text(main, R.id.user_fav_txt));
    }

    @Test
    public void theWalletInviteAndSocialFeeButtonsOpenTheirPagesOnTheServer() throws Exception {
        MainActivity main = mineTab("13800000002", "8.00");
        UserPages.settle();

        // buttons and pages are parallel arrays. The i-th button must open
        // UserRewardWebViewActivity with a webUrl made of the server's base URL plus the i-th
        // path, so the wallet button gives url() plus h5/wallet.
        int[] buttons = {R.id.user_edit_two, R.id.iv_invite_friend, R.id.user_fav_ly};
        String[] pages = {"h5/wallet", "h5/invite", "h5/social"};
        for (int i = 0; i < buttons.length; i++) {
            UserPages.pause();
            UserPages.tap(main.findViewById(buttons[i]));
            assertEquals(TestServer.get().url() + pages[i],
                    UserPages.startedIntent(main, UserRewardWebViewActivity.class).getBundleExtra("bundle").getString("webUrl"));
        }
    }

    @Test
    public void loggedOutTheMineTabPromptsForTheLogin() throws Exception {
        // No login is made in this test, so the mine tab must show its login prompt.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        UserPages.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.follow_login_tx).getVisibility());
    }
}
