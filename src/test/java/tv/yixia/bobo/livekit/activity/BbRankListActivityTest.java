/*
 * Robolectric test of the reward strip in a live room and the ranking screen it opens. reward
 * writes candyLog entries straight into the server store, each a coin-5 reward to u4 in room l1.
 * The room's strip sums them, and a tap opens BbRankListActivity, which has one tab per coin and
 * the largest giver at the top. Here two rewards of 3 and 10 give a strip total of 13, and the
 * candy tab lists 老王 (10) before 小林.
 */
package tv.yixia.bobo.livekit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ReplacementServer;
import server.TestServer;
import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.fragment.VideoPreviewFragment;

@RunWith(RobolectricTestRunner.class)
public class BbRankListActivityTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /**
     * The amount is stored as a double; the strip and the ranking read it back as whole numbers,
     * such as "糖果  13" and "10糖果".
     */
    private static void reward(String from, double amount) {
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", "reward");
        entry.addProperty("from", from);
        entry.addProperty("to", "u4");
        entry.addProperty("amount", amount);
        entry.addProperty("coin_id", 5);
        entry.addProperty("live_id", "l1");
        server.store().candyLog.add(entry);
    }

    @Test
    public void theRewardStripOpensOneRankTabPerCoinWithTheLargestGiverFirst() throws Exception {
        // Reset comes before the rewards, so the log holds only these two entries and the total is
        // 3 + 10 = 13.
        server.reset();
        reward("u1", 3);
        reward("u3", 10);
        // Signs in as u2, who is neither of the two givers.
        BbPlayerActivityTest.login("13800000002");
        FragmentActivity room = BbPlayerActivityTest.openRoom("l1", "u4");
        TestServer.await(() -> BbPlayerActivityTest.page(room) instanceof VideoPreviewFragment
                && BbPlayerActivityTest.hasText(room.findViewById(R.id.id_reward_live_view), "糖果  13"));

        // The tap is repeated inside the wait, because a tap made before the coin list arrives
        // starts nothing.
        TestServer.await(() -> {
            // a tap opens the list once the coins have arrived too
            ((ViewGroup) room.findViewById(R.id.id_reward_live_view)).getChildAt(0).performClick();
            return shadowOf(room).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(BbRankListActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity ranks = Robolectric.buildActivity(BbRankListActivity.class, started).setup().get();
        List<Fragment> tabs = ranks.getSupportFragmentManager().getFragments();
        // Two tabs means two coins; only the first, candy, has rewards.
        assertEquals(2, tabs.size());
        RecyclerView candy = (RecyclerView) tabs.get(0).getView().findViewById(R.id.id_recyclerView);
        // Waits until the holder at position 1 is laid out as well as counted, since its view is
        // read below.
        TestServer.await(() -> candy.getAdapter().getItemCount() == 2 && candy.findViewHolderForAdapterPosition(1) != null);

        assertEquals("老王", BbPlayerActivityTest.text(candy.findViewHolderForAdapterPosition(0).itemView, R.id.id_rank_name_textView));
        assertEquals("10糖果", BbPlayerActivityTest.text(candy.findViewHolderForAdapterPosition(0).itemView, R.id.id_rank_count_textView));
        assertEquals("小林", BbPlayerActivityTest.text(candy.findViewHolderForAdapterPosition(1).itemView, R.id.id_rank_name_textView));
        // The second coin's tab shows its empty text because no rewards exist for it.
        TestServer.await(() -> tabs.get(1).getView().findViewById(R.id.id_empty_textView).getVisibility() == View.VISIBLE);
    }
}
