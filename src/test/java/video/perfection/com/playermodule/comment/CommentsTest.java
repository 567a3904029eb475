/*
 * Checks the comment page of a playing card in the feed against the replacement server. The
 * Players helpers set up network and media, sign in, open feed tag 18 in a plain FragmentActivity,
 * and play a card at a position. The comment page container is found by tag in the square
 * fragment's child manager, and the list fragment by "commentList" inside it. The server adds to
 * its store while holding the store's lock, so the test holds the same lock while scanning the
 * comments.
 */
package video.perfection.com.playermodule.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.smart.video.UserPages;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lab.com.commonview.pulltorefresh.PullToRefreshListView;
import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.player.OuterSquarePlayFragment;
import video.perfection.com.playermodule.player.PlayerSquareDataFragment;
import video.perfection.com.playermodule.player.Players;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/** J13: the comment page of the playing card lists the video's comments and posts one. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void theCommentButtonOpensTheCommentsAndTheInputPostsOne() throws Exception {
        Players.wifiAndMedia();
        Players.signIn("13800000001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerSquareDataFragment data = Players.openFeed(activity, 18);
        // The card at position 1 plays v1, the video the posted comment must be stored against.
        View card = Players.playAt(activity, data, 1);

        card.findViewById(R.id.player_module_player_comment_tx).performClick();
        Fragment square = data.getParentFragment();
        // The container is added after the click is handled, so the lookup waits until it is
        // there.
        Players.await(() -> square.getChildFragmentManager().findFragmentByTag("tagInFragmentSquareCommentFragment") != null);
        Fragment container = square.getChildFragmentManager().findFragmentByTag("tagInFragmentSquareCommentFragment");
        CommentFragment comments = (CommentFragment) container.getChildFragmentManager().findFragmentByTag("commentList");
        ListView list = ((PullToRefreshListView) comments.getView().findViewById(R.id.player_module_comment_list)).getRefreshableView();
        // the two comments of v1 on the server, in the order it keeps them
        Players.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        assertEquals("真好看", ((CardDataItemForPlayer) list.getAdapter().getItem(0)).getComment().getComment());

        comments.getView().findViewById(R.id.player_module_comment_input_tx).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.player_module_comment_input)).setText("好美");
        dialog.findViewById(R.id.player_module_comment_send).performClick();
        // the server adds to its store under the store's lock, so the store is read under it too
        Players.await(() -> {
            synchronized (server.store()) {
                for (JsonObject comment : server.store().comments) {
                    if ("好美".equals(comment.get("comment").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Read as the newest comment in the store, which should be the one just posted.
        JsonObject posted = server.store().comments.get(server.store().comments.size() - 1);
        assertEquals("v1", posted.get("videoId").getAsString());
        assertEquals("u1", posted.get("userId").getAsString());
    }

    /** After one's own video's comments, another user's video's comments are not marked as one's own. */
    @Test
    public void anotherUsersCommentsAreNotMarkedMineAfterOnesOwnVideo() throws Exception {
        // Starts again from a signed-out state before the new sign-in.
        UserPages.reset();
        Players.wifiAndMedia();
        Players.signIn("13800000001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerSquareDataFragment data = Players.openFeed(activity, 18);
        Fragment square = data.getParentFragment();
        // v5 is the user's own video; without comments its button asks for the first one
        TextView own = Players.playAt(activity, data, 5).findViewById(R.id.player_module_player_comment_tx);
        own.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.player_module_comment_input)).setText("早");
        dialog.findViewById(R.id.player_module_comment_send).performClick();
        // The button's count changing to "1" shows that the first comment on v5 was accepted.
        Players.await(() -> "1".contentEquals(own.getText()));
        UserPages.pause();
        own.performClick();
        Players.await(() -> square.getChildFragmentManager().findFragmentByTag("tagInFragmentSquareCommentFragment") != null);
        CommentPageContainer container = (CommentPageContainer)
                square.getChildFragmentManager().findFragmentByTag("tagInFragmentSquareCommentFragment");
        CommentFragment comments = (CommentFragment) container.getChildFragmentManager().findFragmentByTag("commentList");
        ListView list = ((PullToRefreshListView) comments.getView().findViewById(R.id.player_module_comment_list)).getRefreshableView();
        // v5 now lists exactly the one comment just posted.
        Players.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        comments.getView().findViewById(R.id.player_module_comment_close).performClick();
        // Waits until the container is hidden and done animating, so the next click shows the page
        // again instead of racing the close.
        Players.await(() -> container.isHidden() && !container.isAnimating());

        // v1 is 阿美's, with two comments; the feed moves on once v5 gives way to it
        OuterSquarePlayFragment play = (OuterSquarePlayFragment)
                square.getChildFragmentManager().findFragmentByTag("tagInFragmentSquarePlayFragment");
        Players.playAt(activity, data, 1);
        // The play fragment must report v1 and a player must be playing before its comments are
        // opened.
        Players.await(() -> "v1".equals(play.getCurrentPlayVideoId()) && Players.playing(activity.getWindow().getDecorView()));
        UserPages.pause();
        Players.playAt(activity, data, 1).findViewById(R.id.player_module_player_comment_tx).performClick();
        // The same list view is reloaded with v1's comments; two rows are expected.
        Players.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        for (int i = 0; i < 2; i++) {
            // None of v1's comments is marked as the viewer's own video, even though v5 was the
            // viewer's own just before.
            assertFalse(((CardDataItemForPlayer) list.getAdapter().getItem(i)).getComment().isMineVideo());
        }
    }
}
