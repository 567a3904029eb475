/*
 * Exercises the message centre against the shared test server. open() fires
 * MessageCenterActivity's static start, takes the intent it produced and builds the activity from
 * it. page() turns the pager to a tab and waits until that tab's list shows a card of the given
 * class. The tests then tap parts of those cards and check which activity started or what the
 * store recorded. The last test checks that the main screen's red dot disappears once the centre
 * has opened.
 */
package com.smart.video.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.smart.video.MainActivity;
import com.smart.video.R;
import com.smart.video.UserPages;
import com.smart.video.maincard.cards.CommentCard;
import com.smart.video.maincard.cards.FavMsgCardItemView;
import com.smart.video.maincard.cards.GossipCardView;
import com.smart.video.ui.FavMsgMoreUserListFragment;
import com.smart.video.ui.PGCHomeActivityV1;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;
import video.perfection.com.commonbusiness.base.CommonWithTitleFullActivity;
import video.perfection.com.playermodule.player.PlayerActivityForSquare;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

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

    private static MessageCenterActivity open() {
        // start() is handed the application, so the launched intent is read from the application's
        // shadow. Building from that intent keeps whatever extras start() put in.
        MessageCenterActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
    }

    /** The list of the tab's page, once it shows a card of the type. */
    private static RecyclerView page(MessageCenterActivity center, int tab, Class<?> card) throws Exception {
        ViewPager pager = center.findViewById(R.id.msg_center_view_pager);
        pager.setCurrentItem(tab);
        // The tab's page is taken as the pager's child at the tab index. The wait covers both that
        // child existing and its list holding at least one card of the class, since the page fills
        // only after its data arrives.
        UserPages.await(() -> pager.getChildAt(tab) != null
                && UserPages.cards((RecyclerView) pager.getChildAt(tab).findViewById(R.id.lst_view), card) > 0);
        return pager.getChildAt(tab).findViewById(R.id.lst_view);
    }

    @Test
    public void theMessagesTabShowsCommentsAndFollowsWhoseCardsAct() throws Exception {
        UserPages.login("13800000002");
        MessageCenterActivity center = open();
        RecyclerView messages = page(center, 0, CommentCard.class);
        assertEquals(2, UserPages.items(messages, 5));
        assertEquals("真好看", ((TextView) messages.findViewById(R.id.news_comment_card_comment_content_tx)).getText().toString());

        UserPages.pause();
        // The signed-in user here is u2. Tapping the commenter's picture must open a user home
        // whose uid is u3.
        messages.findViewById(R.id.news_comment_card_user_img).performClick();
        assertEquals("u3", UserPages.started(center, PGCHomeActivityV1.class).getIntent().getStringExtra("uid"));

        UserPages.pause();
        messages.findViewById(R.id.news_comment_card_video_img).performClick();
        // The video picture only has to start the square player, and startedIntent finds it among
        // the started activities.
        UserPages.startedIntent(center, PlayerActivityForSquare.class);

        UserPages.pause();
        // Tapping the comment's time deletes the message. The list drops to one item, and u2's
        // deletedMessages in the store gains c:c1.
        messages.findViewById(R.id.news_comment_card_comment_time_tx).performClick();
        UserPages.await(() -> UserPages.items(messages, 10) == 1);
        assertTrue(TestServer.get().store().users.get("u2").get("deletedMessages").toString().contains("c:c1"));
    }

    @Test
    public void theNamesOfALikeByManyOpenItsUsers() throws Exception {
        // The extra favourite is stored before login, so the messages fetched after it already
        // count it.
        TestServer.get().store().favorites.add("u3:v3");
        UserPages.login("13800000004");
        MessageCenterActivity center = open();
        RecyclerView messages = page(center, 0, FavMsgCardItemView.class);
        UserPages.pause();
        messages.findViewById(R.id.fav_msg_name_txt).performClick();
        CommonWithTitleFullActivity users = UserPages.started(center, CommonWithTitleFullActivity.class);
        assertEquals(FavMsgMoreUserListFragment.class.getName(), users.getIntent().getStringExtra("page"));
        RecyclerView list = users.findViewById(R.id.lst_view);
        UserPages.await(() -> list.findViewById(R.id.user_name_txt) != null);
        // The adapter holds one row beyond the users, so two users give a count of 3, and 3 minus
        // 1 is 2.
        assertEquals(2, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void theGossipTabShowsWhatFollowedUsersLikedAndPlaysIt() throws Exception {
        // u2, whom u1 follows, gets a like of v4 before u1 logs in. The gossip tab should then
        // show one card for 阿美 with one liked video.
        TestServer.get().store().favorites.add("u2:v4");
        UserPages.login("13800000001");
        MessageCenterActivity center = open();
        RecyclerView gossip = page(center, 1, GossipCardView.class);
        assertEquals("阿美", ((TextView) gossip.findViewById(R.id.gossip_name_txt)).getText().toString());
        assertEquals("喜欢了1个视频", ((TextView) gossip.findViewById(R.id.gossip_tip_txt)).getText().toString());
        UserPages.pause();
        View thumbnail = gossip.findViewById(R.id.gossip_data_item);
        // Thumbnails are added inside the card's item view after it binds, so the first child is
        // awaited before it is tapped.
        UserPages.await(() -> ((android.view.ViewGroup) thumbnail).getChildCount() > 0);
        ((android.view.ViewGroup) thumbnail).getChildAt(0).performClick();
        UserPages.startedIntent(center, PlayerActivityForSquare.class);
    }

    @Test
    public void theRedDotShowsUnreadMessagesUntilTheCentreIsOpened() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserPages.login("13800000001");
        View dot = main.findViewById(R.id.main_tab_home_red);
        UserPages.await(() -> dot.getVisibility() == View.VISIBLE);
        // the app asks at its create and at each login; every answer is in before the centre opens
        UserPages.settle();
        // The returned activity is not needed here, only the act of opening the centre.
        open();
        UserPages.settle();
        assertFalse(dot.getVisibility() == View.VISIBLE);
    }
}
