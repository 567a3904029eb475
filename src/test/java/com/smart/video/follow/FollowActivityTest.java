/*
 * Drives FollowActivity under Robolectric against the shared test server, after setUp resets the
 * pages and logs in one phone number. Each test opens a follow page, either from the mine tab or
 * by an intent that carries a page style and a user id. It waits for the list to bind, then taps a
 * row's follow toggle and checks the button's selected state and the follow pairs held in the
 * server's store. UserPages.pause() is called before every tap. The last test checks that a follow
 * made in the list shows up on a user home that is already open.
 */
package com.smart.video.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.smart.video.MainActivity;
import com.smart.video.R;
import com.smart.video.UserPages;
import com.smart.video.ui.PGCHomeActivityV1;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;
import video.perfection.com.commonbusiness.user.UserSession;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        UserPages.reset();
        UserPages.login("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        UserPages.forgetTaps();
    }

    @Test
    public void theProfilesFollowCountOpensTheFollowedListWhereAnUnfollowReachesTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        UserPages.idle();
        UserPages.pause();
        main.findViewById(R.id.user_follow_ly).performClick();
        FollowActivity follow = UserPages.started(main, FollowActivity.class);

        RecyclerView list = follow.findViewById(R.id.lst_view);
        // Rows bind after the list is filled, so the wait needs both a child and a title view
        // inside it.
        UserPages.await(() -> list.getChildCount() > 0 && list.findViewById(R.id.title_txt) != null);
        assertEquals("阿美", ((TextView) list.findViewById(R.id.title_txt)).getText().toString());
        TextView button = list.findViewById(R.id.add_follow_tx);
        // A selected button marks an existing follow. After the tap it must turn unselected, and
        // the store must no longer hold the pair u1 to u2.
        assertTrue(button.isSelected());

        UserPages.pause();
        list.findViewById(R.id.right_ly).performClick();
        UserPages.await(() -> !button.isSelected());
        assertFalse(TestServer.get().store().follows("u1", "u2"));
    }

    /**
     * Builds FollowActivity straight from an intent through Robolectric's setup, so the lifecycle
     * has reached resume before the caller looks at it. A null user id is put in as the extra as
     * it is.
     */
    private static FollowActivity open(int style, String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("key_page_style", style).putExtra("key_userid", userId);
        return Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
    }

    @Test
    public void theStylesNeedingAUserFinishWithoutOne() {
        // Styles 0 to 5 are each opened without a user, and only 1, 2 and 3 must be finishing. For
        // example, style 2 finishes while style 4 stays open.
        for (int style = 0; style <= 5; style++) {
            assertEquals(style >= 1 && style <= 3, open(style, null).isFinishing());
        }
    }

    @Test
    public void aRefusedFollowShowsTheErrorAndLeavesTheButtonAsItWas() throws Exception {
        FollowActivity recommend = open(0, null);
        RecyclerView list = recommend.findViewById(R.id.lst_view);
        UserPages.await(() -> list.findViewById(R.id.right_ly) != null);
        // With the session token replaced, the tap is expected to be refused. The page must then
        // show follow_err_tip, keep the button unselected and leave no u1 to u3 pair in the store.
        UserSession.getInstance().setToken("expired");
        UserPages.pause();
        list.findViewById(R.id.right_ly).performClick();
        UserPages.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(recommend.getString(R.string.follow_err_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(((TextView) list.findViewById(R.id.add_follow_tx)).isSelected());
        assertFalse(TestServer.get().store().follows("u1", "u3"));
    }

    @Test
    public void aFollowMadeOnOnePageShowsOnTheOthers() throws Exception {
        // u3's home is opened first, so it is already showing when the follow is made on another
        // page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PGCHomeActivityV1.class).putExtra("uid", "u3");
        PGCHomeActivityV1 home = Robolectric.buildActivity(PGCHomeActivityV1.class, intent).setup().get();
        TextView homeButton = home.findViewById(R.id.user_edit_one);
        FollowActivity recommend = open(0, null);
        RecyclerView list = recommend.findViewById(R.id.lst_view);
        // 老王 is the row for u3, the user whose home is open, so its follow button is the one
        // tapped.
        UserPages.await(() -> list.findViewById(R.id.title_txt) != null
                && "老王".equals(((TextView) list.findViewById(R.id.title_txt)).getText().toString()));
        UserPages.pause();
        list.findViewById(R.id.right_ly).performClick();
        // The home page is never reloaded, so its button can only become selected and show 已关注 if
        // the follow reaches it from the list page.
        UserPages.await(() -> homeButton.isSelected());
        assertEquals("已关注", homeButton.getText().toString());
    }
}
