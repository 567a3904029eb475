package com.smart.video.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.smart.video.MainActivity;
import com.smart.video.R;
import com.smart.video.UserPages;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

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

    @Test
    public void theProfilesFollowCountOpensTheFollowedListWhereAnUnfollowReachesTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        UserPages.idle();
        main.findViewById(R.id.user_follow_ly).performClick();
        FollowActivity follow = UserPages.started(main, FollowActivity.class);

        RecyclerView list = follow.findViewById(R.id.lst_view);
        UserPages.await(() -> list.getChildCount() > 0 && list.findViewById(R.id.title_txt) != null);
        assertEquals("阿美", ((TextView) list.findViewById(R.id.title_txt)).getText().toString());
        TextView button = list.findViewById(R.id.add_follow_tx);
        assertTrue(button.isSelected());

        UserPages.pause();
        list.findViewById(R.id.right_ly).performClick();
        UserPages.await(() -> !button.isSelected());
        assertFalse(TestServer.get().store().follows("u1", "u2"));
    }
}
