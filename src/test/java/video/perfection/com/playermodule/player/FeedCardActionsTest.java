package video.perfection.com.playermodule.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.playermodule.R;

/** J12: the like and follow buttons of the playing feed card reach the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedCardActionsTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void likeAndFollowOnThePlayingCardChangeTheServersState() throws Exception {
        Players.wifiAndMedia();
        Players.signIn("13800000001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerSquareDataFragment data = Players.openFeed(activity, 18);
        View card = Players.playAt(activity, data, 1);
        assertTrue(server.store().follows("u1", "u2"));

        // card clicks closer than 200 ms (wall clock) are dropped, an earlier test's too
        Thread.sleep(250);
        card.findViewById(R.id.player_module_player_like_ly).performClick();
        Players.await(() -> server.store().favorites.contains("u1:v1"));
        assertTrue(card.findViewById(R.id.player_module_player_like_tx).isSelected());

        Thread.sleep(250);
        card.findViewById(R.id.head_focus).performClick();
        Players.await(() -> !server.store().follows("u1", "u2"));
        assertFalse(card.findViewById(R.id.head_focus).isSelected());
    }
}
