package video.perfection.com.playermodule.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.smart.video.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.playermodule.R;
import video.perfection.com.commonbusiness.db.IndexFollowPageDataModel;
import video.perfection.com.commonbusiness.db.IndexFollowPageDataModel_Table;

/** J09: the recommend feed of the main screen's home tab (page 18) and the follow feed (page 19), from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Test
    public void theMainScreensHomeTabShowsTheRecommendFeedFromTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_tab_home");
        PlayerFragmentForSquare square = (PlayerFragmentForSquare) home.getChildFragmentManager().getFragments().get(0);
        PlayerSquareDataFragment data = (PlayerSquareDataFragment)
                square.getChildFragmentManager().findFragmentByTag("tagInFragmentSquareDataFragment");
        Players.await(() -> data.getPlayList() != null && !data.getPlayList().isEmpty());
        // the live room on the air first (the feed asks for lives), then the six videos
        assertEquals(7, data.getPlayList().size());
        assertEquals(14, data.getPlayList().get(0).getCardType());
        assertEquals("v1", data.getPlayList().get(1).resolveVideo().getVideo().getVideoId());
    }

    @Test
    public void followFeedHasTheFollowedUsersVideosAndIsKeptForTheNextStart() throws Exception {
        Players.signIn("13800000001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerSquareDataFragment data = Players.openFeed(activity, 19);

        // the live room, then the videos of u2, the one user u1 follows
        assertEquals(3, data.getPlayList().size());
        assertEquals(14, data.getPlayList().get(0).getCardType());
        assertEquals("v1", data.getPlayList().get(1).resolveVideo().getVideo().getVideoId());
        assertEquals("v4", data.getPlayList().get(2).resolveVideo().getVideo().getVideoId());
        assertTrue(data.isEmptyTipHidden());
        IndexFollowPageDataModel kept = SQLite.select().from(IndexFollowPageDataModel.class)
                .where(IndexFollowPageDataModel_Table.pageId.eq(19)).querySingle();
        assertTrue(kept.getPageData().contains("\"v4\""));
    }

    @Test
    public void aUserWhoFollowsNobodyAndHasNoVideosGetsTheFollowFeedsEmptyTip() throws Exception {
        ReplacementServer server = TestServer.get();
        try {
            server.store().videos.values().removeIf(video -> "u4".equals(video.get("userId").getAsString()));
            Players.signIn("13800000004");
            int asked = server.requestCount("video/follow");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PlayerFragmentForSquare square = new PlayerFragmentForSquare();
            square.setPageConfig(19, null, 0, null);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();
            TextView message = activity.findViewById(R.id.player_module_tip_message);
            assertTrue(message.isShown());
            assertEquals(activity.getString(R.string.player_module_tip_no_follow), message.getText().toString());
            // the tip comes without asking the server
            assertEquals(asked, server.requestCount("video/follow"));
        } finally {
            server.reset();
        }
    }
}
