/*
 * Checks the feed pages against the replacement server: the recommend feed inside MainActivity's
 * home tab, taps on its live and video cards, paging by flinging, and the follow feed with its
 * database copy and empty tip. homeFeed finds the feed once the tab has a child fragment, and
 * Players.feedOf waits for its list. Tests that change the store wrap their work in try and
 * finally and reset the server, so later tests see the seed: one live room and six videos.
 */
package video.perfection.com.playermodule.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.daldevik.simpleplayer.FriendsPlayerActivitySimple;
import com.google.gson.JsonObject;
import com.smart.video.MainActivity;
import com.smart.video.UserPages;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import server.ReplacementServer;
import server.TestServer;
import tv.yixia.bobo.livekit.activity.BbPlayerActivity;
import video.perfection.com.commonbusiness.model.PerfectVideo;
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
        PlayerSquareDataFragment data = homeFeed(Robolectric.buildActivity(MainActivity.class).setup().get());
        // the live room on the air first (the feed asks for lives), then the six videos
        assertEquals(7, data.getPlayList().size());
        // Card type 14 is the type the live room's card gets at position 0.
        assertEquals(14, data.getPlayList().get(0).getCardType());
        assertEquals("v1", data.getPlayList().get(1).resolveVideo().getVideo().getVideoId());
    }

    private static PlayerSquareDataFragment homeFeed(MainActivity main) throws Exception {
        // The home tab is looked up by its tag in MainActivity's fragment manager.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_tab_home");
        // The tab adds its square page after setup, so the test waits for a child before reading
        // it.
        Players.await(() -> !home.getChildFragmentManager().getFragments().isEmpty());
        return Players.feedOf((PlayerFragmentForSquare) home.getChildFragmentManager().getFragments().get(0));
    }

    @Test
    public void aTapOnTheLiveCardOpensItsRoomAndOnThePlayingVideoOpensThatVideo() throws Exception {
        // Signing in before MainActivity starts builds the feed for u1.
        Players.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayerSquareDataFragment data = homeFeed(main);

        UserPages.pause();
        // Position 0 is the live card; its tap opens the room with the seeded id l1.
        UserPages.tap(data.mSquareRecyclerView.getLayoutManager().findViewByPosition(0));
        Intent room = UserPages.startedIntent(main, BbPlayerActivity.class);
        assertEquals("l1", room.getStringExtra("live_id"));

        // Wi-Fi is set only now: the live tap needs no playback, but the video card must play.
        Players.wifiAndMedia();
        View card = Players.playAt(main, data, 1);
        UserPages.pause();
        UserPages.tap(card.findViewById(R.id.video_container));
        // The tapped video reaches the player as a serialized extra.
        Intent player = UserPages.startedIntent(main, FriendsPlayerActivitySimple.class);
        PerfectVideo video = (PerfectVideo) player.getSerializableExtra(PerfectVideo.PARAMS_MEDIAITEM);
        assertEquals("v1", video.getVideo().getVideoId());
    }

    @Test
    public void eachLoadMoreBringsTheVideosAfterThoseGiven() throws Exception {
        ReplacementServer server = TestServer.get();
        try {
            // Thirty copies of v2 under the ids v7 to v36 raise the store to 36 videos.
            for (int i = 7; i <= 36; i++) {
                JsonObject video = server.store().videos.get("v2").deepCopy();
                video.addProperty("videoId", "v" + i);
                server.store().videos.put("v" + i, video);
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            PlayerSquareDataFragment data = homeFeed(main);
            // the live room and a page of ten videos, then three pages more, the last of six
            for (int size : new int[] {21, 31, 37}) {
                // a fling near the end of the list asks for more
                int last = data.getPlayList().size() - 1;
                // Scrolling to the last row and waiting for it to be laid out lets the fling start
                // at the list's end, where more is requested.
                data.mSquareRecyclerView.scrollToPosition(last);
                Players.await(() -> data.mSquareRecyclerView.getLayoutManager().findViewByPosition(last) != null);
                data.mSquareRecyclerView.fling(0, 5000);
                // The list grows from 11 (live plus ten) to 21, 31, then 37, as only six videos
                // remain for the last page.
                Players.await(() -> data.getPlayList().size() == size);
            }
            Set<String> ids = new HashSet<>();
            // Starting at 1 skips the live card; 36 distinct ids show no video repeats across
            // pages.
            for (int i = 1; i < data.getPlayList().size(); i++) {
                ids.add(data.getPlayList().get(i).resolveVideo().getVideo().getVideoId());
            }
            assertEquals(36, ids.size());
        } finally {
            // Removes the thirty added videos for later tests.
            server.reset();
        }
    }

    @Test
    public void followFeedHasTheFollowedUsersVideosAndIsKeptForTheNextStart() throws Exception {
        Players.signIn("13800000001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerSquareDataFragment data = Players.openFeed(activity, 19);

        // the live room, then the videos of u2, the one user u1 follows
        assertEquals(3, data.getPlayList().size());
        // The live room still comes first on the follow page.
        assertEquals(14, data.getPlayList().get(0).getCardType());
        assertEquals("v1", data.getPlayList().get(1).resolveVideo().getVideo().getVideoId());
        // v1 and v4 are u2's videos, the only user u1 follows.
        assertEquals("v4", data.getPlayList().get(2).resolveVideo().getVideo().getVideoId());
        assertTrue(data.isEmptyTipHidden());
        // The follow page's data is kept in the database under its page id, so the next start can
        // show it at once.
        IndexFollowPageDataModel kept = SQLite.select().from(IndexFollowPageDataModel.class)
                .where(IndexFollowPageDataModel_Table.pageId.eq(19)).querySingle();
        // The quoted id shows v4 is stored in the kept JSON.
        assertTrue(kept.getPageData().contains("\"v4\""));
    }

    @Test
    public void aUserWhoFollowsNobodyAndHasNoVideosGetsTheFollowFeedsEmptyTip() throws Exception {
        ReplacementServer server = TestServer.get();
        try {
            // Removing through the values view deletes u4's videos from the map itself.
            server.store().videos.values().removeIf(video -> "u4".equals(video.get("userId").getAsString()));
            Players.signIn("13800000004");
            // Taken before the page opens, since earlier tests may have hit the endpoint already.
            int asked = server.requestCount("video/follow");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // Built by hand because Players.openFeed waits for a non-empty list, which never comes
            // here.
            PlayerFragmentForSquare square = new PlayerFragmentForSquare();
            square.setPageConfig(19, null, 0, null);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();
            TextView message = activity.findViewById(R.id.player_module_tip_message);
            // isShown needs the tip and all its ancestors visible.
            assertTrue(message.isShown());
            assertEquals(activity.getString(R.string.player_module_tip_no_follow), message.getText().toString());
            // the tip comes without asking the server
            assertEquals(asked, server.requestCount("video/follow"));
        } finally {
            // Restores u4's removed videos.
            server.reset();
        }
    }
}
