/*
 * Drives the action controls of feed cards in a Robolectric-hosted recommend feed and checks each
 * action's effect in the replacement server's store. Before every test, the server is reset, the
 * device is put on Wi-Fi with 15 s media, a user signs in and page 18 is opened; after every test
 * the server is reset again so later tests see its seed data. Each test plays a card with
 * Players.playAt, taps its views through tap and picks dialog rows with choose. Results are
 * awaited on the store, since requests finish asynchronously.
 */
package video.perfection.com.playermodule.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.commonbusiness.base.CommonWithTitleFullActivity;
import video.perfection.com.minemodule.share.CommonShareDialog;
import video.perfection.com.minemodule.share.ShareProxyActivity;
import video.perfection.com.playermodule.R;

/** J12: the actions of a feed card (like, follow, menu, share sheet, badges) reach the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedCardActionsTest {

    /**
     * Shared singleton from TestServer.get, so its store outlives a single test and must be reset
     * on both sides of each one.
     */
    private ReplacementServer server;
    private FragmentActivity activity;
    /**
     * Feed under test; its play list starts with the live card at 0, so video cards start at
     * position 1.
     */
    private PlayerSquareDataFragment data;

    /** Signed in as u1 (who follows u2) on the recommend feed: live, v1 (u2's), ..., v5 (u1's), v6. */
    @Before
    public void feed() throws Exception {
        server = TestServer.get();
        // Earlier tests or classes may have changed the store, so the seed data is restored before
        // the feed is fetched.
        server.reset();
        // Set before the feed opens so the first play does not stop at the mobile-data prompt.
        Players.wifiAndMedia();
        Players.signIn("13800000001");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        data = Players.openFeed(activity, 18);
    }

    @After
    public void seed() {
        server.reset();
    }

    /** A tap on the card; card clicks closer than 200 ms (wall clock) are dropped, an earlier test's too. */
    private static void tap(View view) throws Exception {
        // The click filter uses the wall clock, not the looper's clock, so 250 ms of real sleep
        // clears the 200 ms window even when the last click came from a preceding test.
        Thread.sleep(250);
        view.performClick();
        // Advancing the paused looper by 50 ms runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Depth-first search for the first TextView whose characters equal the text, compared with
     * contentEquals so styled text still matches; returns null when no view matches.
     */
    private static View withText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item of the dialog shown last. */
    private void choose(int text) throws Exception {
        // The dialog must contain a view with that string: the search result is used without a
        // null check.
        View item = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(text));
        // The label itself often carries no listener, so the walk climbs to the first ancestor row
        // that does.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        tap(item);
    }

    private String videoAt(int position) {
        // Read again after a dislike or delete to see whether the card at that position now holds
        // another video.
        return data.getPlayList().get(position).resolveVideo().getVideo().getVideoId();
    }

    @Test
    public void likeAndFollowOnThePlayingCardChangeTheServersState() throws Exception {
        // Position 1 is v1, whose author is u2.
        View card = Players.playAt(activity, data, 1);
        // Seed precondition: the follow button starts in its followed state.
        assertTrue(server.store().follows("u1", "u2"));

        tap(card.findViewById(R.id.player_module_player_like_ly));
        // Favorites are stored as "user:video" keys.
        Players.await(() -> server.store().favorites.contains("u1:v1"));
        assertTrue(card.findViewById(R.id.player_module_player_like_tx).isSelected());

        TextView follow = card.findViewById(R.id.head_focus);
        // The label matches an author u1 already follows.
        assertEquals("取消关注", follow.getText().toString());
        tap(follow);
        // the button changes once the server's answer is back
        Players.await(() -> !server.store().follows("u1", "u2") && !follow.isSelected());
        assertEquals("关注", follow.getText().toString());
    }

    @Test
    public void anotherUsersCardShowsItsBadgesAndItsMenuReportsAndDislikesTheVideo() throws Exception {
        // v1 is another user's video, so the menu offers report and dislike instead of delete.
        View card = Players.playAt(activity, data, 1);
        // v1 holds candy and its author u2 takes investments: the candy button replaces share,
        // the invest button shows
        assertEquals(View.VISIBLE, card.findViewById(R.id.player_module_player_wallet).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.player_module_player_share_img).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.player_module_invest_tx).getVisibility());

        tap(card.findViewById(R.id.head_menu));
        choose(R.string.pv_report_video);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records started activities, so the report page is built from the
        // recorded intent.
        Activity report = Robolectric.buildActivity(CommonWithTitleFullActivity.class, page).setup().get();
        // The listener sits on the parent of the title bar's text, so the parent is tapped.
        View commit = (View) report.findViewById(R.id.nav_item_more_txt).getParent();
        // nothing chosen: nothing sent
        tap(commit);
        // A zero count shows that an empty form is stopped before any request goes out.
        assertEquals(0, server.requestCount("video/report"));
        tap(withText(report.getWindow().getDecorView(), "垃圾广告"));
        tap(commit);
        // The page finishes only once the server has answered, so the store is read after this
        // wait.
        Players.await(() -> report.isFinishing());
        JsonObject sent = server.store().reports.get(0);
        // The four sent fields are joined into one string so a single assertion checks them all,
        // type 1 included.
        assertEquals("u1 1 v1 垃圾广告", sent.get("userId").getAsString() + " " + sent.get("type").getAsString()
                + " " + sent.get("videoId").getAsString() + " " + sent.get("reason").getAsString());
        assertEquals(report.getString(R.string.pv_report_success), ShadowToast.getTextOfLatestToast());

        tap(card.findViewById(R.id.head_menu));
        choose(R.string.pv_dislike_video);
        // A dislike both records "u1:v1" and takes v1 out of position 1.
        Players.await(() -> server.store().disliked.contains("u1:v1") && !"v1".equals(videoAt(1)));
    }

    @Test
    public void theOwnCardsShareSheetSharesAndDeletesTheVideo() throws Exception {
        // Position 5 is u1's own v5, so the share button shows and its sheet offers delete.
        View card = Players.playAt(activity, data, 5);
        tap(card.findViewById(R.id.player_module_player_share_img));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof CommonShareDialog);
        // no platform app is installed: Sina, through its web page, is the only one; its sign-in
        // service (the Umeng stand-in) refuses and the share page closes
        RecyclerView platforms = (RecyclerView) sheet.findViewById(video.perfection.com.minemodule.R.id.share_recycler_view_row_1);
        // Frames are paused by wifiAndMedia, so the dialog's list is measured and laid out by hand
        // to get child views.
        platforms.measure(0, 0);
        platforms.layout(0, 0, 2000, 300);
        // With no platform app installed, the first entry is the only platform listed.
        tap(platforms.getChildAt(0));
        // The share starts its proxy activity asynchronously, so the test waits until one is
        // recorded.
        Players.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent proxy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareProxyActivity.class.getName(), proxy.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(ShareProxyActivity.class, proxy).setup().get();
        // The proxy finishes itself once the sign-in step refuses.
        Players.await(share::isFinishing);

        tap(card.findViewById(R.id.player_module_player_share_img));
        // The sheet shown again carries the delete row for the owner's video; a confirm dialog
        // follows.
        choose(R.string.kg_share_delete_video);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting drops v5 from the store and takes it out of position 5.
        Players.await(() -> !server.store().videos.containsKey("v5") && !"v5".equals(videoAt(5)));
    }
}
